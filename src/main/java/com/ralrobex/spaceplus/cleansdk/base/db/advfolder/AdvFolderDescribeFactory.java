package com.ralrobex.spaceplus.cleansdk.base.db.advfolder;

/** The describer of the ad-folder description table's columns (path, description). */
class AdvFolderDescribeFactory {
}
