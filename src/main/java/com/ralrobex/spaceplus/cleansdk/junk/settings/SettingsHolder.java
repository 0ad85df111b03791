/*
 * Builds the shared SettingsStore from SettingsStore.appContext when first loaded.
 */
package com.ralrobex.spaceplus.cleansdk.junk.settings;

class SettingsHolder {
  static final SettingsStore INSTANCE = new SettingsStore(SettingsStore.appContext);
}
