/*
 * A plain holder that the boost scan fills through setters. Only some fields are read back here:
 * the package name, label, pids, checked state, mark, memory size, kill level and the ignored
 * flag. The rest are only stored. toString gives a short summary for logs.
 */
package com.ralrobex.spaceplus.cleansdk.boost.engine.data;

import android.content.ComponentName;

import java.util.ArrayList;

/**
 * One app's running processes as the boost scan reports them: its package, pids, memory and the
 * marks that decide whether it is offered for cleaning.
 */
public class ProcessModel {
    /**
     * WITH_ROOT makes shouldKill return false; NORMAL, the default, makes it return true.
     */
    public enum KILL_LEVEL {NORMAL, WITH_ROOT}

    /** Not shown and not cleaned. */
    public boolean ignored = false;
    /** 4 for a system app, 2 for another app. */
    public int processType = 0;

    private String pkgName;
    private String appName;
    private boolean labelValid = true;
    private int uid;
    private int realUid;
    private int appFlags;
    /**
     * Filled by addPid in call order; duplicates are kept, and getPids hands out this same list,
     * so a caller's changes show in the model.
     */
    private final ArrayList<Integer> pids = new ArrayList<Integer>();
    private boolean checked;
    private int priority;
    private int mark;
    private long memorySize;
    private ComponentName foregroundService;
    private KILL_LEVEL killLevel = KILL_LEVEL.NORMAL;
    private int serviceCount;
    private long lastActivityTime;
    private boolean account;
    /**
     * Only setAccount writes this, always together with the account flag.
     */
    private int accountValue;
    private boolean unusedService;
    private boolean abnormalMemory;
    private boolean cloudControlled;
    private int adviceKeep;
    private int socialType;
    private boolean dependUid;
    private boolean forceSelected = false;

    public String getPkgName() {
        return pkgName;
    }

    /** The same value as {@link #getPkgName()}. */
    public String getPackageName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /** The app's label, or its package when it has none. */
    public String getTitle() {
        // Only a null label falls back to the package name.
        return appName != null ? appName : pkgName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setLabelValid(boolean labelValid) {
        this.labelValid = labelValid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setRealUid(int realUid) {
        this.realUid = realUid;
    }

    public void setAppFlags(int appFlags) {
        this.appFlags = appFlags;
    }

    public void addPid(int pid) {
        pids.add(pid);
    }

    /**
     * This returns the live list, not a copy.
     */
    public ArrayList<Integer> getPids() {
        return pids;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    /** Memory in bytes (the processes' PSS). */
    public long getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    public void setForegroundService(ComponentName service) {
        this.foregroundService = service;
    }

    public void setKillLevel(KILL_LEVEL killLevel) {
        this.killLevel = killLevel;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public void setLastActivityTime(long lastActivityTime) {
        this.lastActivityTime = lastActivityTime;
    }

    /**
     * The flag and its value are set in one call, so they cannot be updated separately.
     */
    public void setAccount(boolean account, int value) {
        this.account = account;
        this.accountValue = value;
    }

    public void setUnusedService(boolean unusedService) {
        this.unusedService = unusedService;
    }

    public void setAbnormalMemory(boolean abnormalMemory) {
        this.abnormalMemory = abnormalMemory;
    }

    public void setCloudControlled(boolean cloudControlled) {
        this.cloudControlled = cloudControlled;
    }

    public void setAdviceKeep(int adviceKeep) {
        this.adviceKeep = adviceKeep;
    }

    public void setSocialType(int socialType) {
        this.socialType = socialType;
    }

    public void setDependUid(boolean dependUid) {
        this.dependUid = dependUid;
    }

    /**
     * This reads the public ignored field directly, so a caller that sets ignored to true hides
     * the model at once.
     */
    public boolean shouldHide() {
        return ignored;
    }

    /** Whether the process can be stopped without root. */
    public boolean shouldKill() {
        // For example, a new model gives true, and after setKillLevel(KILL_LEVEL.WITH_ROOT) it
        // gives false.
        return killLevel != KILL_LEVEL.WITH_ROOT;
    }

    public boolean isForceSelected() {
        return forceSelected;
    }

    @Override
    public String toString() {
        // This leaves out the label, uid, priority and the other marks, so two models can print
        // alike.
        return "ProcessModel{" + pkgName + ", pids=" + pids + ", memory=" + memorySize + ", checked=" + checked
                + ", mark=" + mark + ", ignored=" + ignored + '}';
    }
}
