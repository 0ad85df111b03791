/*
 * Wraps the private junk_settings SharedPreferences behind one process-wide instance. getInstance
 * stores the application context before touching SettingsHolder, whose class initialization builds
 * the store from that context, so the first call's context decides which preferences are opened.
 * Long values are read and written only when FeatureGate reports it available.
 */
package com.ralrobex.spaceplus.cleansdk.junk.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.cleansdk.util.PrefUtil;

import java.util.ArrayList;

import space.meter.util.FeatureGate;

public class SettingsStore {
  static Context appContext = null;
  private SharedPreferences prefs;
  private final ArrayList<Object> pending = new ArrayList(2);
  private String cachedKey;

  SettingsStore(Context context) {
    prefs = context.getSharedPreferences("junk_settings", Context.MODE_PRIVATE);
    cachedKey = null;
  }

  public static SettingsStore getInstance(Context context) {
    // Must run before SettingsHolder is first used; later calls replace appContext, but the
    // existing store keeps the preferences it opened first.
    appContext = context.getApplicationContext();
    return SettingsHolder.INSTANCE;
  }

  public void addPhotoCompressHistorySize(long size) {
    // Adds to the stored total: with 100 stored, adding 50 stores 150; when FeatureGate is
    // unavailable the read yields 0 and the write is dropped.
    putLong("photo_compress_history_size", getPhotoCompressHistorySize() + size);
  }

  public void clearFilterListVersion() {
    setFilterListVersion("");
  }

  public Boolean getDefaultFlag() {
    return Boolean.valueOf(false);
  }

  public int getPhotoCompressAverageRate() {
    return this.getInt("photo_compress_average_rate", 0);
  }

  public long getPhotoCompressHistorySize() {
    return this.getLong("photo_compress_history_size", 0L);
  }

  private int getInt(String key, int defaultValue) {
    return 0;
  }

  private boolean getBoolean(String key, boolean defaultValue) {
    return false;
  }

  public long getLong(String key, long defaultValue) {
    long value = defaultValue;
    // When FeatureGate is not available this returns defaultValue.
    if (FeatureGate.isAvailable())
      value = getPrefs().getLong(key, defaultValue);
    return value;
  }

  private SharedPreferences getPrefs() {
    FeatureGate.prepare();
    return this.prefs;
  }

  public boolean isEnabled() {
    return true;
  }

  public boolean isJunkScanMemorySwitchOn() {
    return getBoolean("setting_junk_scan_memory_switch", true);
  }

  public boolean isNotAvailable() {
    return false;
  }

  private void putBoolean(String key, boolean value) {
  }

  private void putString(String key, String value) {
  }

  private void putInt(String key, int value) {
  }

  public void putLong(String key, long value) {
    // With FeatureGate unavailable the write is skipped without notice, just as getLong then falls
    // back to the default.
    if (FeatureGate.isAvailable()) {
      SharedPreferences.Editor editor = getPrefs().edit();
      editor.putLong(key, value);
      PrefUtil.apply(editor);
    }
  }

  public void setFilterListVersion(String version) {
    putString("filter_list_version", version);
  }

  public void setJunkStdSwitchIntoBgClean(boolean enabled) {
    putBoolean("junk_std_switch_into_bg_clean", enabled);
  }

  public void setJunkTagNeedScanAfterWifiEnabled(boolean needScan) {
    putBoolean("junk_tag_need_scan_after_wifi_enabled", needScan);
  }

  public void setPhotoCompressAverageRate(int rate) {
    putInt("photo_compress_average_rate", rate);
  }
}
