/*
 * Holds one PrefsManager built with PrefsManager.DEFAULT, created on first class use.
 */
package com.ralrobex.spaceplus.cleansdk.base.prefs;

class DbPrefsHolder {
    static final PrefsManager instance = new PrefsManager(PrefsManager.DEFAULT);
}
