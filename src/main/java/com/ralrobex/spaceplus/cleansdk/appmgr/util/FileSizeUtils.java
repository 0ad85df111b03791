/*
 * Computes the byte size of a directory tree. getDirSize sums its entries through getSize, which
 * recurses into subdirectories; entries detected as symbolic links are skipped, and missing files
 * count as 0 and are logged.
 */
package com.ralrobex.spaceplus.cleansdk.appmgr.util;

import com.ralsadex.framework.log.NLog;

import java.io.File;
import java.io.IOException;

public class FileSizeUtils {
  private static final String TAG = FileSizeUtils.class.getSimpleName();
  
  @SuppressWarnings("unused")
  public static long getDirSize(File dir) {
    // checkFile only logs, so a missing or non-directory path still goes on, and a null listFiles
    // result gives 0.
    checkFile(dir);
    long size = 0;
    File[] files = dir.listFiles();
    if (files == null) {
      return size;  
    }
    for (File file : files) {
      try {
        boolean isLink = isSymbolicLink(file);
        if(!isLink){
          size += getSize(file);
          // A negative total means the long sum overflowed, so the walk stops and returns that
          // value.
          if(size < 0){
            break;
          }
        }
      } catch (Exception e) {
        // An entry whose link check or size lookup throws is skipped and not counted.
        continue;
      }
    }
    return size;
  }

  private static boolean isWindowsSeparator() {
    return (File.separatorChar == '\\');
  }

  public static long getSize(File file) {
    long ret = 0;
    if (!file.exists()) {
      String message = file + " does not exist";
      NLog.e(TAG, message);
    } else {
      if (file.isDirectory()) {
        ret = getDirSize(file);
      } else {
        ret = file.length();
      }
    }
    return ret;
  }

  public static boolean isSymbolicLink(File file) throws IOException {
    if (isWindowsSeparator()) {
      return false;
    }
    File fileInCanonicalDir;
    if (file.getParent() == null) {
      fileInCanonicalDir = file;
    } else {
      // Only the parent is resolved first, so links earlier in the path are ignored and only a
      // link in the last component is detected. Example: /a/b linking to /c gives canonical /c
      // against absolute /a/b, so the method returns true.
      File canonicalDir = file.getParentFile().getCanonicalFile();
      fileInCanonicalDir = new File(canonicalDir, file.getName());
    }
    File canonicalFile = fileInCanonicalDir.getCanonicalFile();
    File absoluteFile = fileInCanonicalDir.getAbsoluteFile();
    if (canonicalFile.equals(absoluteFile)) {
      return false;
    }
    return true;
  }
  private static void checkFile(File file) throws IllegalArgumentException {
    if (!file.exists()) {
      String message = "错误：" + file + " 不存在";
      NLog.e(TAG, message);
    } else {
      if (!file.isDirectory()) {
        String message = "错误：" + file + " 不是一个目录";
        NLog.e(TAG, message);
      }
    }
  }
}
