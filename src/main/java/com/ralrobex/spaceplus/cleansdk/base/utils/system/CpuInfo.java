/*
 * Reports how many processors the Java runtime says it can use.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.system;

/** The device's processor cores. */
public class CpuInfo {
    public static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
