/*
 * Pairs a Rule with the Pattern compiled from its regex in RuleMatcher.loadRules.
 */
package com.ralrobex.spaceplus.cleansdk.junk.rule;

import java.util.regex.Pattern;

class CompiledRule {
  Rule rule;
  Pattern pattern;
}
