/*
 * Rule record holding an id, a regular expression and its keywords.
 */
package com.ralrobex.spaceplus.cleansdk.junk.rule;

public class Rule {
  public int id;
  public String regex;
  public String[] keywords;
}
