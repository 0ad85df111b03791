package com.ralrobex.spaceplus.cleansdk.junk.rule;

import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FileNameAcceptor;

class ExcludeFilter implements FileNameAcceptor {
  @Override
  public boolean accept(String dir, String name, boolean isDirectory) {
    // Accepts exactly when isDirectory is false. dir and name are ignored.
    return !isDirectory;
  }
}
