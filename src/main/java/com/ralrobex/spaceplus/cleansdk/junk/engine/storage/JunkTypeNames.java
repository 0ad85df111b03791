/*
 * Maps junk type codes 0 to 3 to fixed display labels. Any other code gets a default label.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

public class JunkTypeNames {
  public static String getTypeName(int junkType) {
    String junkTypeStr = "unkonw";
    if (junkType == 0) {
      junkTypeStr = "残留文件";
    } else if (junkType == 1) {
      junkTypeStr = "临时文件";
    } else if (junkType == 2) {
      junkTypeStr = "广告文件";
    } else if (junkType == 3) {
      junkTypeStr = "大文件";
    }
    return junkTypeStr;
  }
}
