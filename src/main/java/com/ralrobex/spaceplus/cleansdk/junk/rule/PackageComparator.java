package com.ralrobex.spaceplus.cleansdk.junk.rule;

import java.util.Comparator;

import space.meter.PackageItem;

class PackageComparator implements Comparator<PackageItem> {
  /**
   * Orders by key, then by subKey. Objects that are equal give 0 before either field is read.
   */
  public int comparePackages(PackageItem pakages1, PackageItem packages2) {
    int i = 0;
    if (!pakages1.equals(packages2)) {
      int j = pakages1.key.compareTo(packages2.key);
      if (j != 0) {
        i = j;
      } else {
        int k = pakages1.subKey.compareTo(packages2.subKey);
        if (k != 0)
          i = k;
      }
    }
    return i;
  }

  @Override
  public int compare(PackageItem packageItem1, PackageItem packageItem2) {
    return comparePackages((PackageItem) packageItem1, (PackageItem) packageItem2);
  }
}
