-- The ad-folder rule table (CleanPathContentProvider, the junk scan's PathFilter): folder paths
-- relative to a storage volume, lower case.
PRAGMA user_version = 1;
CREATE TABLE adv_clean_path (path TEXT);
INSERT INTO adv_clean_path (path) VALUES ('.adcache');
INSERT INTO adv_clean_path (path) VALUES ('ad/cache');
