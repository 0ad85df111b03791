/*
 * Asks a cloud file query which scan results under a path are valid, and reports whether any of
 * them is not labelled as a backup. A single shared instance is reached through getInstance, which
 * reads the holder class's field. Each instance builds its query client once, at construction.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

import android.text.TextUtils;

import com.ralrobex.spaceplus.cleansdk.junk.init.JunkSdkInit;
import com.ralrobex.spaceplus.cleansdk.util.StringUtil;

import space.cloud.query.EntryDescription;
import space.meter.FileEntry;
import space.meter.TransferController;

public class ApkFileChecker {
  /**
   * Cloud query client made by the SDK initializer. Each hasNonBackupApk call reuses it, together
   * with its current session id.
   */
  private final TransferController query;

  ApkFileChecker() {
    query = JunkSdkInit.createCloudQuery(false);
  }

  public static ApkFileChecker getInstance() {
    return ApkFileCheckerHolder.instance;
  }

  /**
   * A record counts only when it has a zero status, a non-null result and a result type of 2. Any
   * other record is skipped.
   */
  private boolean isValidRecord(FileEntry entry) {
    if (null == entry) return false;
    if (0 != entry.status) return false;
    if (null == entry.result) return false;
    return entry.result.type == 2;
  }

  /**
   * Returns true at the first valid record whose description is missing, has an empty label, or
   * has a label that does not contain "backup" in any letter case. Returns false when the query
   * gives null or no records, or when every valid record is labelled as a backup.
   */
  public boolean hasNonBackupApk(String path) {
    FileEntry[] all = query.queryFiles(path, true, true, query.getSessionId());

    if (null == all || all.length == 0) {
      return false;
    }

    for (FileEntry entry : all) {
      if (isValidRecord(entry)) {
        EntryDescription desc = entry.result.description;

        if (null == desc
            || TextUtils.isEmpty(desc.label)
            || !StringUtil.toLowerCase(desc.label).contains("backup")) {
          return true;
        }
      }
    }

    return false;
  }
}
