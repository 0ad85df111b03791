package com.ralrobex.spaceplus.cleansdk.junk.rule;

import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FilterBuilder;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.StringList;

/**
 * Both factories pass the string to FilterBuilder. They differ only in whether a flagged name is
 * kept or dropped.
 */
public class FilterFactory {
  public static StringList createIncludeFilter(String paramString) {
    return FilterBuilder.build(paramString, new IncludeFilter());
  }

  public static StringList createExcludeFilter(String paramString) {
    return FilterBuilder.build(paramString, new ExcludeFilter());
  }
}
