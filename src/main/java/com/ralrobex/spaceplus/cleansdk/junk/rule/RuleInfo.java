/*
 * Holder pairing a Rule with a list of names.
 */
package com.ralrobex.spaceplus.cleansdk.junk.rule;

import java.util.ArrayList;

class RuleInfo {
  Rule rule;
  ArrayList<String> names;
}
