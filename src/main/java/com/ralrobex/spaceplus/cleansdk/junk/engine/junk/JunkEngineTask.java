package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;

import java.util.List;

/**
 * Lets a task read what the engine found of another kind, by its number (7: the APK files).
 */
public interface JunkEngineTask {
    List<BaseJunkBean> getJunkList(int type);
}
