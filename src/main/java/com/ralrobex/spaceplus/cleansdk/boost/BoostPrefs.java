/*
 * Lazily created singleton over the private SharedPreferences file named boost_pref, with typed
 * getters that fall back to the caller's default and a putLong that writes through commitEditor.
 */
package com.ralrobex.spaceplus.cleansdk.boost;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ralsadex.mig.commonframework.base.BaseApplication;

public class BoostPrefs {

	private static BoostPrefs instance = null;
	private String prefName = null;
	private SharedPreferences prefs = null;

	/**
	 * The context argument is not used; the preferences always come from the application context
	 * returned by BaseApplication.
	 */
	private BoostPrefs(Context context) {
		this.prefName = new String("boost_pref");
		this.prefs = BaseApplication.getContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	private SharedPreferences getPrefs() {
		return prefs;
	}
	/**
	 * 获取实例
	 */
	synchronized public static BoostPrefs getInstance(Context context) {

		// getInstance is synchronized, so concurrent first calls still create one instance;
		// context arguments on later calls are ignored.
		if (instance == null) {
			instance = new BoostPrefs(context);
		}

		return instance;
	}
    @SuppressLint("NewApi")
    public static void commitEditor(SharedPreferences.Editor editor) {
        // apply writes to disk asynchronously while commit blocks until written; the version check
        // keeps apply off platforms before API 9, where it does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

      /**
       * 获取键值为int的对象
       */

      public int getInt(String key, int defaultValue) {
          return getPrefs().getInt(key, defaultValue);
      }

      /**
       * 获取键值为long的对象
       */

      public long getLong(String key, long defaultValue) {
          return getPrefs().getLong(key, defaultValue);
      }

      /**
       * 获取键值为boolean的对象
       */

      public boolean getBoolean(String key, boolean defaultValue) {
          return getPrefs().getBoolean(key, defaultValue);
      }
      /**
       * 保存一个long类型的键值对
       */
      public void putLong(String key, long value) {
          SharedPreferences.Editor editor = getPrefs().edit();
          editor.putLong(key, value);
          commitEditor(editor);
      }

}
