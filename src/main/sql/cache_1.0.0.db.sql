-- The app-cache rule table (the junk scan's SdCardCacheScanTask): for an installed package, the
-- folders relative to a storage volume that hold its cache, how to clean them (delete_type 0
-- empties the folder, 1 deletes it) and the days a file must be older than (0: all files).
PRAGMA user_version = 1;
CREATE TABLE pkg_cache (id INTEGER, pkg TEXT, path TEXT, description TEXT, delete_type INTEGER, clean_time INTEGER);
INSERT INTO pkg_cache VALUES (1, 'com.tencent.mm', 'tencent/MicroMsg/sns', 'Moments cache', 0, 0);
INSERT INTO pkg_cache VALUES (2, 'com.tencent.mm', 'tencent/MicroMsg/xlog', 'Log files', 1, 0);
INSERT INTO pkg_cache VALUES (3, 'com.whatsapp', 'WhatsApp/.Shared', 'Shared files cache', 0, 0);
INSERT INTO pkg_cache VALUES (4, 'com.whatsapp', 'WhatsApp/.trash', 'Deleted files', 1, 0);
INSERT INTO pkg_cache VALUES (5, 'com.UCMobile', 'UCDownloads/cache', 'Browser cache', 0, 0);
INSERT INTO pkg_cache VALUES (6, 'com.baidu.searchbox', 'baidu/searchbox/cache', 'Search cache', 0, 0);
