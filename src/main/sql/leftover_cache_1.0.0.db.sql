-- The leftover rule table (the junk scan's AppLeftoverScanTask): folders relative to a storage
-- volume that an app leaves behind, with the package that owns them and its name.
PRAGMA user_version = 1;
CREATE TABLE residual (path TEXT, pkg TEXT, name TEXT);
INSERT INTO residual VALUES ('tencent/MicroMsg', 'com.tencent.mm', 'WeChat');
INSERT INTO residual VALUES ('WhatsApp', 'com.whatsapp', 'WhatsApp');
INSERT INTO residual VALUES ('UCDownloads', 'com.UCMobile', 'UC Browser');
INSERT INTO residual VALUES ('baidu/searchbox', 'com.baidu.searchbox', 'Baidu');
INSERT INTO residual VALUES ('netease/cloudmusic', 'com.netease.cloudmusic', 'NetEase Music');
