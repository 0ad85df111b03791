package com.ralrobex.spaceplus.cleansdk.junk.rule;

import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FileNameAcceptor;

class IncludeFilter implements FileNameAcceptor {
  @Override
  public boolean accept(String str1, String str2, boolean paramBoolean) {
    // Accepts exactly when the flag is true. Both strings are ignored.
    return paramBoolean;
  }
}
