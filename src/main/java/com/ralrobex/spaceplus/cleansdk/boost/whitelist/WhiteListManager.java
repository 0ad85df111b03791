/*
 * Serialises access to one lazily created ProcessWhiteList behind a private lock; call load to
 * fill it from the database, otherwise getMark returns 0.
 */
package com.ralrobex.spaceplus.cleansdk.boost.whitelist;

import com.ralrobex.spaceplus.cleansdk.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.cleansdk.boost.memory.ProcessLevelUtil;

public class WhiteListManager {

	public static final WhiteListManager getInstance() {
		return WhiteListConstants.MANAGER;
	}

	private Object lock = new Object();
	private ProcessWhiteList whiteList;
	/**
	 * Stores an adjusted copy of the saved mark, but returns ProcessLevelUtil's adjustment of the
	 * model's own mark, not of the stored one.
	 */
	public int updateProcess(ProcessModel model, boolean notify) {
		synchronized (lock) {
			ProcessWhiteList plist = getWhiteList();
			int mark = plist.getMark(model.getPackageName());
			mark = ProcessLevelUtil.adjustMark(mark, notify);
			plist.addProcess(model.getPackageName(), model.getTitle(), mark);

			mark = model.getMark();
			mark = ProcessLevelUtil.adjustMark(mark, notify);
			return mark;
		}
	}

	public int getMark(String target) {
		synchronized (lock) {
			ProcessWhiteList plist = getWhiteList();
			return plist.getMark(target);
		}
	}

	public ProcessWhiteList getWhiteList() {
		if(whiteList == null) {
			whiteList = new ProcessWhiteList();
		}
		return whiteList;
	}

	public void load() {
		synchronized (lock) {
			getWhiteList().load();
		}
	}
}
