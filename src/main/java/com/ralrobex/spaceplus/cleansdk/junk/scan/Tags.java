/*
 * Holds a log tag equal to the simple class name, "Tags".
 */
package com.ralrobex.spaceplus.cleansdk.junk.scan;

public class Tags {
  public static final String TAG = Tags.class.getSimpleName();
}
