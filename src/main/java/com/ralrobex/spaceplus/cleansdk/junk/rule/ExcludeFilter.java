package com.ralrobex.spaceplus.cleansdk.junk.rule;

import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FileNameAcceptor;

class ExcludeFilter implements FileNameAcceptor {
  @Override
  public boolean accept(String str1, String str2, boolean paramBoolean) {
    // Accepts exactly when the flag is false. Both strings are ignored.
    return !paramBoolean;
  }
}
