package com.ralrobex.spaceplus.cleansdk.junk.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.cleansdk.util.PrefUtil;

import java.util.ArrayList;

import space.meter.util.FeatureGate;

/**
 * Settings access, shared through SettingsHolder.INSTANCE. Long values are read and written only
 * while FeatureGate reports available.
 */
public class SettingsStore {
  static Context appContext = null;
  private SharedPreferences prefs;
  private final ArrayList<Object> pending = new ArrayList(2);
  private String cachedKey;

  SettingsStore(Context paramContext) {
    prefs = paramContext.getSharedPreferences("junk_settings", Context.MODE_PRIVATE);
    cachedKey = null;
  }

  /**
   * Each call overwrites appContext. The single instance is built on the first access of
   * SettingsHolder, with whatever context is set at that moment.
   */
  public static SettingsStore getInstance(Context paramContext) {
    appContext = paramContext.getApplicationContext();
    return SettingsHolder.INSTANCE;
  }

  public void addPhotoCompressHistorySize(long paramLong) {
    // Read, add, write: a stored 100 plus 50 saves 150.
    putLong("photo_compress_history_size", getPhotoCompressHistorySize() + paramLong);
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

  private int getInt(String key, int paramInt) {
    return 0;
  }

  private boolean getBoolean(String key, boolean defaultValue) {
    return false;
  }

  public long getLong(String paramString, long paramLong) {
    long lo = paramLong;
    // When FeatureGate is not available this returns paramLong.
    if (FeatureGate.isAvailable())
      lo = getPrefs().getLong(paramString, paramLong);
    return lo;
  }

  private SharedPreferences getPrefs() {
    // FeatureGate.prepare runs before every access to the preferences.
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

  private void putBoolean(String paramString, boolean paramBoolean) {
  }

  private void putString(String paramString1, String paramString2) {
  }

  private void putInt(String paramString, int paramInt) {
  }

  public void putLong(String paramString, long paramLong) {
    // When FeatureGate is not available the value is not written.
    if (FeatureGate.isAvailable()) {
      SharedPreferences.Editor localEditor = getPrefs().edit();
      localEditor.putLong(paramString, paramLong);
      PrefUtil.apply(localEditor);
    }
  }

  public void setFilterListVersion(String version) {
    putString("filter_list_version", version);
  }

  public void setJunkStdSwitchIntoBgClean(boolean paramBoolean) {
    putBoolean("junk_std_switch_into_bg_clean", paramBoolean);
  }

  public void setJunkTagNeedScanAfterWifiEnabled(boolean paramBoolean) {
    putBoolean("junk_tag_need_scan_after_wifi_enabled", paramBoolean);
  }

  public void setPhotoCompressAverageRate(int paramInt) {
    putInt("photo_compress_average_rate", paramInt);
  }
}
