/*
 * Plain holder pairing a PackageItem with a timestamp, count and route text.
 */
package com.ralrobex.spaceplus.cleansdk.junk.rule;

import space.meter.PackageItem;

class PackageEntry
{
  PackageItem pkg;
  long timestamp;
  int count;
  String routeText;
}
