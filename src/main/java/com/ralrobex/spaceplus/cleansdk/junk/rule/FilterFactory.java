/*
 * Builds a StringList filter for a directory by handing FilterBuilder an acceptor: the include
 * variant accepts only directory entries and the exclude variant only non-directories.
 */
package com.ralrobex.spaceplus.cleansdk.junk.rule;

import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FilterBuilder;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.StringList;

public class FilterFactory {
  public static StringList createIncludeFilter(String dir) {
    return FilterBuilder.build(dir, new IncludeFilter());
  }

  public static StringList createExcludeFilter(String dir) {
    return FilterBuilder.build(dir, new ExcludeFilter());
  }
}
