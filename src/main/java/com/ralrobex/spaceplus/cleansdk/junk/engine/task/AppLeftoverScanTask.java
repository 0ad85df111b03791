/*
 * Scans each mounted storage volume in up to three passes, chosen by bits of scanFlags. The passes
 * are leftover folders of uninstalled apps, ad folders through AdFileScanTask, and temp files with
 * empty folders in a single walk. rootPath holds the volume being scanned and is read by accept,
 * refactorPath and reportResults, so it is set before each volume's passes. The leftover pass
 * reports the Android/data and Android/obb folders directly, then runs CloudResidualQuery, whose
 * answers pass through handleQueryResult and reportResults. Every result goes to the event
 * listener; start itself only returns true.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralrobex.spaceplus.cleansdk.R;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.AbstractTask;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.Task;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.SDcardRubbishResult;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.StorageList;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkConfig;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.SelectableItemWrapper;
import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FilterBuilder;
import com.ralrobex.spaceplus.cleansdk.util.ResUtil;
import com.ralrobex.spaceplus.cleansdk.util.dirs.DirectorySource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import space.meter.FileEntry;
import space.meter.TaskRequest;

/**
 * Finds on the storage what apps leave behind: the folders of uninstalled apps (their
 * Android/data and Android/obb folders, and the folders that the leftover query, answered from
 * the rule database, names), the ad
 * folders, temp files and empty folders. Events: 3/4/5 progress of a slot, 1 the path looked at,
 * 6 an item found (arg1 0 leftover, 1 temp, 2 ad), 7 an item replaced, 10 leftovers done, 11 ads
 * done, 2 done.
 */
public class AppLeftoverScanTask extends AbstractTask {

    public static final String TAG = AppLeftoverScanTask.class.getSimpleName();
    /**
     * Bits of scanFlags that start tests one by one, so a mask of 7 runs all three passes on every
     * volume.
     */
    public static final int SCAN_LEFTOVER = 1;
    public static final int SCAN_AD = 2;
    public static final int SCAN_TEMP = 4;
    /**
     * Sizes the empty folders found.
     */
    public static final int SIZE_EMPTY_FOLDERS = 64;
    private static final String[] TEMP_SUFFIXES = {".tmp", ".temp"};
    /**
     * Folders deeper than this are skipped by walk and so count as not empty; depth 0 is a direct
     * child of the volume root, so depths 0 to 8, nine levels, are walked.
     */
    private static final int MAX_DEPTH = 8;

    private final Context context;
    private final SelectableItemWrapper wrapper;
    TaskEventListener progressListener;
    String rootPath;
    /**
     * With the default of 64, none of bits 1, 2 or 4 is set, so start runs no pass until
     * setScanMask adds them.
     */
    int scanFlags = SIZE_EMPTY_FOLDERS;
    /**
     * Package names taken as installed; while this set is empty, every folder under Android/data
     * and Android/obb counts as a leftover, so setInstalledPackages needs to come before start.
     */
    private Set<String> installed = new HashSet<>();
    private Task cachedTask;
    /**
     * The id of an earlier query's answer to drop before querying again; none is kept.
     */
    Map.Entry<String, String> queryExtra;
    /**
     * The folders that the leftover query asks about.
     */
    TaskRequest queryTarget;

    public AppLeftoverScanTask(Context context, SelectableItemWrapper wrapper) {
        this.context = context;
        this.wrapper = wrapper;
    }

    @Override
    public String getName() {
        return TAG;
    }

    Context getContext() {
        return context;
    }

    public void setInstalledPackages(List<PackageInfo> packages) {
        // A fresh set replaces the old one, so packages from an earlier call are dropped, not
        // merged.
        installed = new HashSet<>();
        for (PackageInfo info : packages) {
            installed.add(info.packageName);
        }
    }

    /**
     * Whether the leftover query may go to the network; this engine answers it from the local rule
     * database either way.
     */
    public void setEnabled(boolean enabled) {
    }

    public int getScanMask() {
        return scanFlags;
    }

    public void setScanMask(int mask) {
        scanFlags = mask;
    }

    public void attachCachedTask(Task task) {
        cachedTask = task;
    }

    /**
     * Whether a walk goes into path: not into hidden folders nor the apps' own Android folder.
     */
    boolean accept(String path) {
        String name = new File(path).getName();
        // Only the exact path root/Android is excluded; an Android folder deeper down is still
        // walked.
        return !name.startsWith(".") && !path.equals(new File(rootPath, "Android").getPath());
    }

    /**
     * The path relative to the storage root.
     */
    String refactorPath(String path) {
        // Example: with rootPath /storage/emulated/0, the path /storage/emulated/0/Android/data/x
        // becomes /Android/data/x, keeping the leading slash; a path on another volume comes back
        // unchanged.
        if (rootPath != null && path.startsWith(rootPath)) {
            return path.substring(rootPath.length());
        }
        return path;
    }

    @Override
    public boolean start(TaskControl control) {
        progressListener = eventListener;
        try {
            for (String root : new StorageList().getMountedVolumePaths()) {
                // Set per volume before any pass, since accept, refactorPath and reportResults
                // read it.
                rootPath = root;
                if ((scanFlags & SCAN_LEFTOVER) != 0) {
                    scanLeftovers(root, control);
                    eventListener.onEvent(10, 0, 0, null);
                }
                if ((scanFlags & SCAN_AD) != 0) {
                    new AdFileScanTask(this, control).scan(root);
                    // Event 11 carries 2 in arg1, the same number as the SCAN_AD bit.
                    eventListener.onEvent(11, 2, 0, null);
                }
                if ((scanFlags & SCAN_TEMP) != 0) {
                    scanTempFiles(root, control);
                }
            }
        } finally {
            // In finally, so the done event 2 fires once even when a pass throws or a stop is
            // requested.
            eventListener.onEvent(2, 0, 0, null);
        }
        return true;
    }

    private void scanLeftovers(String root, TaskControl control) {
        eventListener.onEvent(3, 0, 0, null);
        List<File> folders = new ArrayList<>();
        // Each entry pairs the name used as apk name with the display name; here both are the
        // folder name.
        List<String[]> owners = new ArrayList<>();
        for (String parent : new String[]{"Android/data", "Android/obb"}) {
            File[] children = new File(root, parent).listFiles();
            if (children != null) {
                for (File child : children) {
                    // The folder name is taken as the package name, so a package with both a data
                    // and an obb folder is reported twice, once per folder.
                    if (child.isDirectory() && !installed.contains(child.getName())) {
                        folders.add(child);
                        owners.add(new String[]{child.getName(), child.getName()});
                    }
                }
            }
        }
        // arg2 is the number of folders found, each handled one followed by one event 5 below.
        eventListener.onEvent(4, 0, folders.size(), null);
        for (int i = 0; i < folders.size() && !control.isStopRequested(); i++) {
            File folder = folders.get(i);
            eventListener.onEvent(1, 1, 0, refactorPath(folder.getPath()));
            SDcardRubbishResult result = newResult(EM_JUNK_DATA_TYPE.APPLEFTOVER, folder, owners.get(i)[1]);
            result.setApkName(owners.get(i)[0]);
            eventListener.onEvent(6, 0, 0, result);
            eventListener.onEvent(5, 0, 0, null);
        }
        // The rule-database query for this volume runs after the direct pass; queryTarget is
        // assigned first so it covers the same root.
        queryTarget = new DirectoryProvider(new DirectorySource(root));
        CloudResidualQuery query = new CloudResidualQuery(this, root, control, true);
        query.cloudQuery.applyFilter(0, null, query.callback, false, false);
        query.finish(control);
    }

    /**
     * The folders that the leftover query looks at.
     */
    void refreshDirs(Collection<String> dirs) {
        for (String dir : dirs) {
            eventListener.onEvent(1, 1, 0, dir);
        }
    }

    /**
     * Keeps the answered folders that are there and whose packages are all uninstalled.
     */
    void handleQueryResult(Collection<FileEntry> entries, String root, TaskControl control, boolean checkEnabled,
                           boolean queryComplete, CloudResidualQuery query) {
        if (entries == null) {
            return;
        }
        for (FileEntry entry : entries) {
            if (control.isStopRequested()) {
                return;
            }
            // An entry counts only if its rule result has type 1, it carries package info, and the
            // folder exists under this root.
            boolean leftover = entry.result != null && entry.result.type == 1 && entry.info != null
                    && new File(root, entry.path).isDirectory();
            // Every listed package must be uninstalled: with packages [a, b] and b installed,
            // leftover ends false; an empty package list leaves it true.
            for (String pkg : leftover ? entry.info.packages : Collections.<String>emptyList()) {
                leftover &= !installed.contains(pkg);
            }
            if (leftover) {
                // Locked because resultsByPath belongs to the query object; keying by path means a
                // second answer for the same folder replaces the first.
                synchronized (query.resultsByPath) {
                    query.resultsByPath.put(entry.path, entry);
                }
            }
        }
    }

    /**
     * Reports each leftover folder that the query found.
     */
    void reportResults(TreeMap<String, FileEntry> found, TaskControl control, boolean checkEnabled,
                       List<SDcardRubbishResult> results) {
        for (FileEntry entry : found.values()) {
            // On a stop, results already added to the list stay there.
            if (control.isStopRequested()) {
                return;
            }
            // Built against rootPath, the volume that start set last, so entry.path is read as
            // relative to it.
            SDcardRubbishResult result = newResult(EM_JUNK_DATA_TYPE.APPLEFTOVER, new File(rootPath, entry.path), entry.name);
            // The first listed package becomes the apk name, or null when none is listed.
            result.setApkName(entry.info.packages.isEmpty() ? null : entry.info.packages.get(0));
            results.add(result);
            eventListener.onEvent(6, 0, 0, result);
        }
    }

    /**
     * A result for one folder, sized, checked.
     */
    SDcardRubbishResult newResult(EM_JUNK_DATA_TYPE type, File folder, String name) {
        // computeSize fills the byte total, file count and folder count into slots 0, 1 and 2; the
        // counts are narrowed to int.
        long[] sizes = new long[3];
        FilterBuilder.computeSize(folder.getPath(), sizes, null);
        SDcardRubbishResult result = new SDcardRubbishResult(type);
        result.setStrDirPath(folder.getPath());
        result.setChineseName(name);
        result.setSize(sizes[0]);
        result.setFilesCount((int) sizes[1]);
        result.setFoldersCount((int) sizes[2]);
        result.setFileType(BaseJunkBean.FileType.Folder);
        result.setScanType(1);
        // Every folder result built here starts checked.
        result.setCheck(true);
        return result;
    }

    /**
     * One walk of the storage: the temp files, and the empty folders through EmptyFolderVisitor.
     */
    private void scanTempFiles(String root, TaskControl control) {
        // One aggregate result gathers every temp folder and temp file of the volume, each added
        // path growing its size and file count.
        SDcardRubbishResult temp = new SDcardRubbishResult(EM_JUNK_DATA_TYPE.TEMPFOLDER);
        temp.setChineseName(ResUtil.getString(R.string.junk_tag_RF_TempFiles));
        temp.setFileType(BaseJunkBean.FileType.File);
        temp.setScanType(1);
        temp.setCheck(true);
        for (String path : JunkConfig.tempFolderPaths) {
            File folder = new File(root, path);
            // An empty path would resolve to the volume root itself, so it is skipped.
            if (!path.isEmpty() && folder.isDirectory()) {
                addTemp(temp, folder);
            }
        }
        EmptyFolderVisitor visitor = new EmptyFolderVisitor(this, control);
        File[] children = new File(root).listFiles();
        eventListener.onEvent(3, 1, 0, null);
        // arg1 1 marks the temp slot; arg2 is the number of top-level entries, each followed by
        // visitor.onProgress(0) once walked.
        eventListener.onEvent(4, 1, children == null ? 0 : children.length, null);
        if (children != null) {
            for (File child : children) {
                if (control.isStopRequested()) {
                    break;
                }
                walk(child, 0, temp, visitor, control);
                visitor.onProgress(0);
            }
        }
        visitor.onFinish();
        // The temp result and the empty-folder result are each reported only when they hold at
        // least one path.
        if (!temp.getPathList().isEmpty()) {
            eventListener.onEvent(6, 1, 0, temp);
        }
        if (!visitor.getResult().getPathList().isEmpty()) {
            visitor.reportResult();
        }
    }

    private void addTemp(SDcardRubbishResult temp, File file) {
        long[] sizes = new long[3];
        FilterBuilder.computeSize(file.getPath(), sizes, null);
        temp.addPathList(file.getPath());
        // Totals are added to, not replaced; the folder count from computeSize is not kept.
        temp.setSize(temp.getSize() + sizes[0]);
        temp.setFilesCount(temp.getFilesCount() + (int) sizes[1]);
    }

    /**
     * Walks file; returns the number of folders in it when it holds no file, else -1.
     */
    private int walk(File file, int depth, SDcardRubbishResult temp, EmptyFolderVisitor visitor, TaskControl control) {
        // Any non-directory returns -1, so a folder holding any file, temp or not, is never empty;
        // a name ending in .tmp or .temp is also added to the temp result.
        if (!file.isDirectory()) {
            String name = file.getName().toLowerCase();
            for (String suffix : TEMP_SUFFIXES) {
                if (name.endsWith(suffix)) {
                    addTemp(temp, file);
                }
            }
            return -1;
        }
        // Too deep, rejected by the visitor, or stopped: the folder is passed to onSkip and
        // treated as not empty.
        if (depth > MAX_DEPTH || !visitor.accept(file.getPath()) || control.isStopRequested()) {
            visitor.onSkip(file.getPath());
            return -1;
        }
        File[] children = file.listFiles();
        // An unreadable folder also counts as not empty, without an onSkip call.
        if (children == null) {
            return -1;
        }
        // Counts this folder plus every folder in its empty subtrees; one non-empty child drops it
        // to -1, and it stays there for the rest of the loop.
        int folders = 1;
        List<File> empty = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        for (File child : children) {
            int count = walk(child, depth + 1, temp, visitor, control);
            if (count < 0) {
                folders = -1;
            } else {
                empty.add(child);
                counts.add(count);
                if (folders > 0) {
                    folders += count;
                }
            }
        }
        // Empty trees are reported at their largest root: a non-empty folder reports each empty
        // child with its count, and an empty top-level folder reports itself. Example: top-level A
        // holding empty B and a file gives onFound(B, 1); A holding only empty B and C gives 3 and
        // onFound(A, 3). Deeper empty folders report nothing and just return their count to the
        // parent.
        if (folders < 0 || depth == 0) {
            for (int i = 0; folders < 0 && i < empty.size(); i++) {
                visitor.onFound(empty.get(i).getPath(), counts.get(i));
            }
            if (depth == 0 && folders > 0) {
                visitor.onFound(file.getPath(), folders);
            }
        }
        return folders;
    }
}
