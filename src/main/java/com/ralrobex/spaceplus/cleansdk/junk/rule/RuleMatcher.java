/*
 * Compiles each rule's regular expression once in loadRules and later tests input strings against
 * that compiled list in matchRules, returning copies of the matched rules rather than the stored
 * objects. Until loadRules succeeds the list is empty and matching returns null. Loading is
 * one-shot: once loaded is set, later calls return true without reading their argument.
 */
package com.ralrobex.spaceplus.cleansdk.junk.rule;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RuleMatcher
{
  private volatile boolean loaded = false;
  private ArrayList<CompiledRule> compiledRules = new ArrayList();

  /**
   * Copies id and regex and gives the copy its own keywords array; a null keywords array stays
   * null in the copy.
   */
  Rule copyRule(Rule rule) {
    Rule copy = new Rule();
    copy.id = rule.id;
    copy.regex = rule.regex;
    if (rule.keywords != null) {
      copy.keywords = new String[rule.keywords.length];
      System.arraycopy(rule.keywords, 0, copy.keywords, 0, rule.keywords.length);
    }
    return copy;
  }

  /**
   * Returns null, not an empty list, for empty input, no loaded rules or no match; otherwise
   * results follow load order. A rule counts only if it has at least one keyword and its pattern
   * matches the whole input, since matches() rejects a mere substring hit.
   */
  public LinkedList<Rule> matchRules(String input) {
    LinkedList<Rule> result = null;
    if (!TextUtils.isEmpty(input)) {
      if (this.compiledRules.isEmpty())
        return result;
      Iterator<CompiledRule> iterator = this.compiledRules.iterator();
      while (true) {
        if (!iterator.hasNext())
          break;
        CompiledRule compiledRule = iterator.next();
        if ((compiledRule.rule.keywords != null) && (compiledRule.rule.keywords.length != 0)) {
          Matcher matcher = compiledRule.pattern.matcher(input);
          if ((matcher != null) && (matcher.matches())) {
            if (result == null)
              result = new LinkedList();
            result.add(copyRule(compiledRule.rule));
          }
        }
      }
    }
    return result;
  }

  public boolean isLoaded() {
    return this.loaded;
  }

  /**
   * A null collection returns false and leaves the matcher unloaded, so a later call can still
   * load; rules with an empty regex are dropped.
   */
  public boolean loadRules(Collection<Rule> rules) {
    synchronized (this) {
      boolean result;
      if (this.loaded) {
        result = true;
      } else if (rules == null) {
        result = false;
      } else if (rules.isEmpty()) {
        this.loaded = true;
        result = true;
      } else {
        this.compiledRules.ensureCapacity(rules.size());
        Iterator<Rule> iterator = rules.iterator();
        while (iterator.hasNext()) {
          Rule rule = iterator.next();
          if (!TextUtils.isEmpty(rule.regex)) {
            Pattern pattern;
            try
            {
              pattern = Pattern.compile(rule.regex);
            }
            catch (Exception e)
            {
              // Rules with an invalid expression are ignored.
              pattern = null;
            }
            if (pattern != null) {
              CompiledRule compiledRule = new CompiledRule();
              compiledRule.rule = rule;
              compiledRule.pattern = pattern;
              this.compiledRules.add(compiledRule);
            }
          }
        }
        this.loaded = true;
        result = true;
      }
      return result;
    }
  }
}
