/*
 * Plain record tying a route, its alias and label to an id and a FileEntry.
 */
package com.ralrobex.spaceplus.cleansdk.junk.rule;

import space.meter.FileEntry;

class RouteEntry {
  public int id;
  public String route;
  public String alias;
  public String label;
  public FileEntry entry;
}
