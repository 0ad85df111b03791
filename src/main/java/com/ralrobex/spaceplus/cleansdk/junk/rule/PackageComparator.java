/*
 * Orders PackageItem values by key and then by subKey, returning 0 at once when equals reports the
 * two equal; compare only delegates to comparePackages.
 */
package com.ralrobex.spaceplus.cleansdk.junk.rule;

import java.util.Comparator;

import space.meter.PackageItem;

class PackageComparator implements Comparator<PackageItem> {
  public int comparePackages(PackageItem a, PackageItem b) {
    int result = 0;
    if (!a.equals(b)) {
      int byKey = a.key.compareTo(b.key);
      if (byKey != 0) {
        result = byKey;
      } else {
        int bySubKey = a.subKey.compareTo(b.subKey);
        if (bySubKey != 0)
          result = bySubKey;
      }
    }
    return result;
  }

  @Override
  public int compare(PackageItem a, PackageItem b) {
    return comparePackages(a, b);
  }
}
