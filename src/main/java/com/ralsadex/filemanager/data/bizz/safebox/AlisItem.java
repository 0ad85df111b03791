/*
 * Holds one safe-box file id and its alias name. Gson stores and reads these fields as JSON, and
 * equality by safe id keeps repeats out of AlisConfigHelper's list.
 */
package com.ralsadex.filemanager.data.bizz.safebox;

import android.text.TextUtils;

public class AlisItem {
    private String safe_id;

    private String alis_name;

    /**
     * Gson can build instances through this constructor when it reads the stored list.
     */
    public AlisItem(){

    }

    public AlisItem(String safe_id, String alis_name){
        this.safe_id = safe_id;
        this.alis_name  = alis_name;
    }

    public String getSafe_id() {
        return safe_id;
    }

    /**
     * The setters return this so calls can be chained.
     */
    public AlisItem setSafe_id(String safe_id) {
        this.safe_id = safe_id;
        return this;
    }

    public String getAlis_name() {
        return alis_name;
    }

    public AlisItem setAlis_name(String alis_name) {
        this.alis_name = alis_name;
        return this;
    }

    /**
     * True when this safe_id is non-empty and equals the other item's safe_id. Otherwise this
     * falls back to identity.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof AlisItem && !TextUtils.isEmpty(safe_id)
                && safe_id.equals(((AlisItem)o).getSafe_id())){
            return true;
        }
        return super.equals(o);
    }
}
