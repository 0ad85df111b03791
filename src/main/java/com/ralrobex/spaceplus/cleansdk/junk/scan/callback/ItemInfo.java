/*
 * Pairs a ScanItem with the label read for it from the query cursor.
 */
package com.ralrobex.spaceplus.cleansdk.junk.scan.callback;

import space.meter.ScanItem;

class ItemInfo {
  ScanItem item;
  String label;
}
