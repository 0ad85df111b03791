/*
 * Gathers ad folder paths, first from JunkConfig.advPaths and then from every row of the
 * adv_clean_path rule table. It checks each path under root. Every path is announced to the
 * owner's event listener, and each one that exists as a directory becomes an ADVERTISEMENT result.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskControl;
import com.ralrobex.spaceplus.cleansdk.base.prefs.DbVersionPrefs;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.SDcardRubbishResult;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkConfig;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad part of the leftover scan: the folders that the ad-folder rule table names, found on a
 * storage volume, each reported as an ad item of its leftover task.
 */
public class AdFileScanTask {

    final AppLeftoverScanTask owner;
    private final CancelableTaskHolder cancelCheck;

    AdFileScanTask(AppLeftoverScanTask owner, TaskControl control) {
        this.owner = owner;
        cancelCheck = new CancelableTaskHolder(this, control);
    }

    void scan(String root) {
        List<String> paths = new ArrayList<>();
        for (String path : JunkConfig.advPaths) {
            // Empty config entries are skipped. Rows from the rule table are added without this
            // check, and duplicates stay.
            if (!path.isEmpty()) {
                paths.add(path);
            }
        }
        for (String[] rule : RuleTables.query(owner.getContext(), DbVersionPrefs.getInstance().getAdvPathDbName(),
                "SELECT path FROM adv_clean_path")) {
            paths.add(rule[0]);
        }
        for (String path : paths) {
            // Checked before each path, so a cancelled scan stops between folders and reports
            // nothing more.
            if (cancelCheck.isCancelled()) {
                return;
            }
            File folder = new File(root, path);
            // Sent for every path whether or not it exists; only directories also get the result
            // event.
            owner.eventListener.onEvent(1, 2, 0, path);
            if (folder.isDirectory()) {
                SDcardRubbishResult result = owner.newResult(EM_JUNK_DATA_TYPE.ADVERTISEMENT, folder, path);
                owner.eventListener.onEvent(6, 2, 0, result);
            }
        }
    }
}
