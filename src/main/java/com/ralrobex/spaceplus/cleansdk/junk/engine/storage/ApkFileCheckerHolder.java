/*
 * Holds the one ApkFileChecker, which the JVM builds when this class is first initialized by
 * getInstance.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.storage;

final class ApkFileCheckerHolder {
  static final ApkFileChecker instance = new ApkFileChecker();
}
