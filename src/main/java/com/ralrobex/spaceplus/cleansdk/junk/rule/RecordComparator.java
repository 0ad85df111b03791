package com.ralrobex.spaceplus.cleansdk.junk.rule;

import java.util.Comparator;

import space.meter.FileEntry;

class RecordComparator implements Comparator<FileEntry> {
  /**
   * Orders by key, then by language. Objects that are equal give 0 before either field is read.
   */
  public int compareRecords(FileEntry records1, FileEntry records2) {
    int i = 0;
    if (!records1.equals(records2)) {
      int j = records1.key.compareTo(records2.key);
      if (j != 0) {
        i = j;
      } else {
        int k = records1.language.compareTo(records2.language);
        if (k != 0) {
          i = k;
        }
      }
    }
    return i;
  }

  @Override
  public int compare(FileEntry fileEntry1, FileEntry fileEntry2) {
    return compareRecords(fileEntry1, fileEntry2);
  }
}
