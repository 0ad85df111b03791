/*
 * Pairs a root-only cache folder path with the package it belongs to. The constructor fixes the
 * junk data type to ROOTCACHE, so callers only set the path and the package.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.bean;

import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;

/**
 * A cache folder that only root may read, of one package.
 */
public class RootCacheInfo extends BaseJunkBean {

    private String path;
    private String pkgName;

    public RootCacheInfo() {
        super(EM_JUNK_DATA_TYPE.ROOTCACHE);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
