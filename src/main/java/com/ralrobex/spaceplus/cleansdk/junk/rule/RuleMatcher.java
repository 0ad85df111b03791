package com.ralrobex.spaceplus.cleansdk.junk.rule;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compiles rule expressions once. Returns copies of the rules whose expression matches a whole
 * input string.
 */
public class RuleMatcher
{
  /**
   * Volatile so isLoaded can read it without taking the lock used by loadRules.
   */
  private volatile boolean loaded = false;
  private ArrayList<CompiledRule> compiledRules = new ArrayList();

  Rule copyRule(Rule paramRule) {
    Rule localRule = new Rule();
    localRule.id = paramRule.id;
    localRule.regex = paramRule.regex;
    if (paramRule.keywords != null) {
      localRule.keywords = new String[paramRule.keywords.length];
      System.arraycopy(paramRule.keywords, 0, localRule.keywords, 0, paramRule.keywords.length);
    }
    return localRule;
  }

  /**
   * Returns null, not an empty list, for empty input, when no rules were compiled, or when nothing
   * matches.
   */
  public LinkedList<Rule> matchRules(String paramString) {
    LinkedList<Rule> localLinkedList = null;
    if (!TextUtils.isEmpty(paramString)) {
      if (this.compiledRules.isEmpty())
        return localLinkedList;
      Iterator<CompiledRule> iterator = this.compiledRules.iterator();
      while (true) {
        if (!iterator.hasNext())
          break;
        CompiledRule localCompiledRule = (CompiledRule)iterator.next();
        // Rules without keywords are never returned, even when their expression matches.
        if ((localCompiledRule.rule.keywords != null) && (localCompiledRule.rule.keywords.length != 0)) {
          Matcher matcher = localCompiledRule.pattern.matcher(paramString);
          // matches() needs the whole string to match. Pattern "ab" matches "ab" but not "abc".
          if ((matcher != null) && (matcher.matches())) {
            if (localLinkedList == null)
              localLinkedList = new LinkedList();
            // Returns a copy with its own keywords array, so callers can change results without
            // touching the loaded rules.
            localLinkedList.add(copyRule(localCompiledRule.rule));
          }
        }
      }
    }
    return localLinkedList;
  }

  public boolean isLoaded() {
    return this.loaded;
  }

  public boolean loadRules(Collection<Rule> paramCollection) {
    synchronized (this) {
      boolean bool;
      // Loading happens once, and later calls return true and ignore their argument. A null
      // collection returns false and leaves the matcher unloaded.
      if (this.loaded) {
        bool = true;
      } else if (paramCollection == null) {
        bool = false;
      } else if (paramCollection.isEmpty()) {
        // An empty collection still counts as loaded, so later loads are ignored and nothing ever
        // matches.
        this.loaded = true;
        bool = true;
      } else {
        this.compiledRules.ensureCapacity(paramCollection.size());
        Iterator<Rule> iterator = paramCollection.iterator();
        while (iterator.hasNext()) {
          Rule localRule = (Rule)iterator.next();
          // Rules with an empty expression are dropped.
          if (!TextUtils.isEmpty(localRule.regex)) {
            Pattern localPattern;
            try
            {
              localPattern = Pattern.compile(localRule.regex);
            }
            catch (Exception localException)
            {
              // Rules with an invalid expression are ignored.
              localPattern = null;
            }
            if (localPattern != null) {
              CompiledRule localCompiledRule = new CompiledRule();
              localCompiledRule.rule = localRule;
              localCompiledRule.pattern = localPattern;
              this.compiledRules.add(localCompiledRule);
            }
          }
        }
        this.loaded = true;
        bool = true;
      }
      return bool;
    }
  }
}
