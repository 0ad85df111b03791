package com.ralrobex.spaceplus.cleansdk.junk.rule;

import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FileNameAcceptor;

class IncludeFilter implements FileNameAcceptor {
  @Override
  public boolean accept(String dir, String name, boolean isDirectory) {
    // Accepts exactly when isDirectory is true. dir and name are ignored.
    return isDirectory;
  }
}
