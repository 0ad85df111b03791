-- The app-cache rule database (CacheManager, for the junk scan's SdCardCacheScanTask).
-- pkg_rule: the packages it has rules for, by the MD5 hex digest of the package name (digest),
-- with the rule set (result), the app's name (label) and flags (bit 0 primary, bit 1 secondary).
-- path_rule: the rules of each set. type 1 a folder relative to a storage volume, type 2
-- "folder//regex" for the folders below it whose lower-case path matches; flags bit 0 lists them
-- the fast way; sign below 0 marks a test rule; entry_type 1 is for installed apps; level 1 is
-- safe to clean. delete_type 0 empties the folder, 1 deletes it; clean_time is the days a file
-- must be older than (0: all files).
PRAGMA user_version = 1;
CREATE TABLE pkg_rule (digest TEXT, result INTEGER, label TEXT, flags INTEGER);
CREATE TABLE path_rule (result INTEGER, id INTEGER, type INTEGER, pattern TEXT, flags INTEGER, sign INTEGER,
    category INTEGER, level INTEGER, entry_type INTEGER, description TEXT, delete_type INTEGER, clean_time INTEGER);
INSERT INTO pkg_rule VALUES ('e39d2c7de19156b0683cd93e8735f348', 1, 'WeChat', 1); -- com.tencent.mm
INSERT INTO pkg_rule VALUES ('6012fa4d4ddec268fc5c7112cbb265e7', 2, 'WhatsApp', 1); -- com.whatsapp
INSERT INTO pkg_rule VALUES ('11d59881ebb69c15251b128bef75a7ea', 3, 'UC Browser', 1); -- com.UCMobile
INSERT INTO pkg_rule VALUES ('f873a713f3f3d5709dc764418741c4f2', 4, 'Baidu', 1); -- com.baidu.searchbox
INSERT INTO path_rule VALUES (1, 1, 1, 'tencent/MicroMsg/sns', 0, 0, 1, 1, 1, 'Moments cache', 0, 0);
INSERT INTO path_rule VALUES (1, 2, 1, 'tencent/MicroMsg/xlog', 0, 0, 1, 1, 1, 'Log files', 1, 0);
INSERT INTO path_rule VALUES (2, 3, 1, 'WhatsApp/.Shared', 0, 0, 1, 1, 1, 'Shared files cache', 0, 0);
INSERT INTO path_rule VALUES (2, 4, 1, 'WhatsApp/.trash', 0, 0, 1, 1, 1, 'Deleted files', 1, 0);
INSERT INTO path_rule VALUES (2, 7, 2, 'WhatsApp/Media//[^/]+/\.cache', 0, 0, 1, 1, 1, 'Media cache', 0, 0);
INSERT INTO path_rule VALUES (3, 5, 1, 'UCDownloads/cache', 0, 0, 1, 1, 1, 'Browser cache', 0, 0);
INSERT INTO path_rule VALUES (4, 6, 1, 'baidu/searchbox/cache', 0, 0, 1, 1, 1, 'Search cache', 0, 0);
