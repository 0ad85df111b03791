package com.ralrobex.spaceplus.cleansdk.main.bean.string2_cache;

/** A row of the ad-folder description table. */
public class AdvFolderDescribeInfo {
}
