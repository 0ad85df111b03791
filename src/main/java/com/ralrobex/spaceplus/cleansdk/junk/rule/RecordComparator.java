/*
 * Orders FileEntry records by key and then by language, returning 0 at once when equals holds;
 * compare only delegates to compareRecords.
 */
package com.ralrobex.spaceplus.cleansdk.junk.rule;

import java.util.Comparator;

import space.meter.FileEntry;

class RecordComparator implements Comparator<FileEntry> {
  public int compareRecords(FileEntry a, FileEntry b) {
    int result = 0;
    if (!a.equals(b)) {
      int byKey = a.key.compareTo(b.key);
      if (byKey != 0) {
        result = byKey;
      } else {
        int byLanguage = a.language.compareTo(b.language);
        if (byLanguage != 0) {
          result = byLanguage;
        }
      }
    }
    return result;
  }

  @Override
  public int compare(FileEntry a, FileEntry b) {
    return compareRecords(a, b);
  }
}
