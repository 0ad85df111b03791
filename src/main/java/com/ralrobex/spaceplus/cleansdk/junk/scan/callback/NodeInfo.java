/*
 * Plain holder pairing a FileNode with a label.
 */
package com.ralrobex.spaceplus.cleansdk.junk.scan.callback;

import space.meter.FileNode;

class NodeInfo {
  public FileNode node;
  public String label;
}
