/*
 * Keeps package-to-record whitelist entries in a HashMap backed by the process_white_list database
 * table. load copies every row into the map, with a later row for the same package replacing an
 * earlier one; addProcess writes the map first and then inserts or updates the matching row.
 * getMark reads only the map, so it sees nothing from the table until load has run.
 */
package com.ralrobex.spaceplus.cleansdk.boost.whitelist;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralrobex.spaceplus.cleansdk.base.db.process.DatabaseManager;
import com.ralrobex.spaceplus.cleansdk.base.db.process.ProcessRecord;
import com.ralrobex.spaceplus.cleansdk.util.IoUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessWhiteList {
	private Map<String, ProcessRecord> whiteList = new HashMap<String, ProcessRecord>();
	private DatabaseManager database = DatabaseManager.getInstance(BaseApplication.getContext());
	public ProcessWhiteList() {
	}

	/**
	 * Unknown packages get mark 0.
	 */
	public int getMark(String target) {
		int mark = 0;
		ProcessRecord r = whiteList.get(target);
		if(r != null) {
			mark = r.mark;
		}
		return mark;
	}

	public void load() {
		Cursor c = null;

		List<ProcessRecord> allProcess = new ArrayList<ProcessRecord>();
        try {
        	// Rows gathered before any failure are still merged into the map after the cursor is
        	// closed.
        	c = database.rawQuery("select * from process_white_list", null);

            if (c != null && c.getCount() != 0) {
                ProcessRecord opm;
                while (c.moveToNext()) {
                	opm = new ProcessRecord();
                	opm.mark = c.getInt(c.getColumnIndex("mark"));
                	opm.packageName = c.getString(c.getColumnIndex("pkgname"));
                	opm.title = c.getString(c.getColumnIndex("title"));

                	allProcess.add(opm);
                }
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
        	IoUtils.closeQuietly(c);
        }

        if(allProcess != null) {
        	for(ProcessRecord item : allProcess) {
        		whiteList.put(item.getPackageName(), item);
        	}
        }
	}

	public void addProcess(String target, String label, int mark) {
		Cursor c = null;
		ProcessRecord opm = new ProcessRecord(mark, target, label);
		// The map is updated even if the database write below fails, so memory and table can then
		// differ.
		whiteList.put(target, opm);
		String whereClause = String.format("select %s from %s where %s = ?", "pkgname", "process_white_list", "pkgname");
        try {
        	c = database.rawQuery(whereClause, new String[] { target });

			ContentValues values = new ContentValues();
			values.put("mark", Integer.valueOf(opm.mark));
			values.put("pkgname", opm.packageName);
			values.put("title", opm.title);


			String clause = "pkgname = ?";
            // Inserts when no row has this package name yet, otherwise overwrites mark and title
            // on the existing row.
            if (c == null || c.getCount() == 0) {
                database.insert("process_white_list", null, values);
            } else {
                database.update("process_white_list", values, clause, new String[] { target });
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
        	IoUtils.closeQuietly(c);
        }
	}

}
