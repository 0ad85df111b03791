/*
 * Scans running processes into per-package process models for the boost engine. Raw entries become
 * ProcessInfo holders that pass through the configured filters. Siblings that share a package, or
 * a uid before API 17, get their advice and priority reconciled. Holders are then folded into one
 * model per first package and marked from the whitelist and from the holders' extras. Events run
 * in this order: start, progress for each non-ignored model, result before memory is measured,
 * then finish. When the options are enabled, the batch is also stored in DataManager.
 */
package com.ralrobex.spaceplus.cleansdk.boost.engine.scan;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.ralrobex.spaceplus.cleansdk.boost.engine.data.DataManager;
import com.ralrobex.spaceplus.cleansdk.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.cleansdk.boost.engine.process.MemoryScanOptions;
import com.ralrobex.spaceplus.cleansdk.boost.engine.process.ProcessBatch;
import com.ralrobex.spaceplus.cleansdk.boost.engine.process.ProcessExtra;
import com.ralrobex.spaceplus.cleansdk.boost.engine.process.ProcessInfo;
import com.ralrobex.spaceplus.cleansdk.boost.engine.process.ScanGuard;
import com.ralrobex.spaceplus.cleansdk.boost.engine.process.filter.AliveProcessFilter;
import com.ralrobex.spaceplus.cleansdk.boost.engine.process.filter.BaseProcessFilter;
import com.ralrobex.spaceplus.cleansdk.boost.engine.process.filter.ExtraProcessFilter;
import com.ralrobex.spaceplus.cleansdk.boost.engine.process.filter.NiceProcessFilter;
import com.ralrobex.spaceplus.cleansdk.boost.engine.process.filter.ProcessFilter;
import com.ralrobex.spaceplus.cleansdk.boost.memory.MemoryUtils;
import com.ralrobex.spaceplus.cleansdk.boost.memory.ProcessLevelUtil;
import com.ralrobex.spaceplus.cleansdk.boost.memory.ProcessUidHelper;
import com.ralrobex.spaceplus.cleansdk.boost.memory.RunningProcessHelper;
import com.ralrobex.spaceplus.cleansdk.boost.whitelist.WhiteListManager;
import com.ralrobex.spaceplus.cleansdk.util.AppInfoUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.debug.TestHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProcessScanTask extends ScanTask<MemoryScanOptions> {
	/**
	 * Applied in insertion order to every holder; the base filter always comes first.
	 */
	private ArrayList<ProcessFilter> handlers = new ArrayList<>();
	/**
	 * Holder cap, where 0 means no cap; it is set only when filterLevel is 0.
	 */
	private int limit = 0;
	/**
	 * Copied from scanMemorySize; when false, no memory is measured.
	 */
	private boolean memorySize = false;
	private DataManager dataManager;

	public ProcessScanTask(Context context, final MemoryScanOptions option) {
		super(context, option);
		handlers.add(new BaseProcessFilter(context));
		// A nonzero filterLevel adds the alive and nice filters, plus the extra filter if asked,
		// and leaves no cap. Level 0 keeps only the base filter but caps the holders at maxCount.
		if (option.filterLevel != 0) {
			AliveProcessFilter alive = new AliveProcessFilter(context);
			NiceProcessFilter nicely = new NiceProcessFilter(context);
			handlers.add(alive);
			handlers.add(nicely);
			if (option.extraFilter) {
				handlers.add(new ExtraProcessFilter(context));
			}
		} else {
			limit = option.maxCount;
		}
		// Stored results must carry memory sizes. Debug builds fail fast on this mismatch, while
		// release builds let it through.
		if (option.enabled && !option.scanMemorySize) {
			if (TestHelper.isDebug()) {
				throw new IllegalArgumentException(
						"Using DataManager must scan memory size!!");
			}
		}
		memorySize = option.scanMemorySize;
		if (option.enabled) {
			dataManager = DataManager.getInstance();
		}
	}

	/**
	 * Skips every process that shares this app's uid. The returned list keeps all holders, since
	 * merging only changes their fields.
	 */
	private ArrayList<ProcessInfo> collectProcesses(
			final List<RunningAppProcessInfo> rps) {

		ArrayList<ProcessInfo> holders = new ArrayList<ProcessInfo>();
		final int self = context.getApplicationInfo().uid;
		for (final RunningAppProcessInfo rpi : rps) {
			// skip your self
			if (rpi.uid == self) {
				continue;
			}

			ProcessInfo holder = new ProcessInfo();
			holder.pid = rpi.pid;
			holder.uid = rpi.uid;
			holder.processName = rpi.processName;
			holder.importance = rpi.importance;
			holder.realUid = ProcessUidHelper.getUid(rpi.pid);
			if (rpi.pkgList != null) {
				holder.pkgList.addAll(Arrays.asList(rpi.pkgList));
			}

			// Filters change the holder in place and cannot drop it, and each filter sees the
			// changes made by the ones before it.
			for (final ProcessFilter eh : handlers) {
				eh.filter(holder);
			}
			holders.add(holder);

			// The cap is checked after adding, so a limit of 3 stops once the third kept holder is
			// in; skipped own-uid entries do not count.
			if (limit != 0 && holders.size() >= limit) {
				break;
			}

		}
		groupDuplicates(holders);
		return holders;
	}

	/**
	 * Returns the model for the holder's first package, creating and registering it on first sight
	 * and adding the pid either way. Null means missing input, no package, or a package unknown to
	 * PackageManager. In that case nothing is stored, so a later holder of the same package tries
	 * again.
	 */
	private ProcessModel buildProcessModel(ArrayMap<String, ProcessModel> pms,
			ProcessInfo pi) {
		ProcessModel pm = null;

		// Missing inputs or an empty package list give null.
		if (null == pms || pi == null || pi.pkgList == null || pi.pkgList
						.size() <= 0) {
			return null;
		}
		final String pkgName = pi.pkgList.get(0);
		pm = pms.get(pkgName);
		if (pm == null) {
			pm = new ProcessModel();
			pm.setPkgName(pkgName);
			pm.setUid(pi.uid);

			try {
				PackageManager pkgMgr = context.getPackageManager();
				PackageInfo pkgInfo = context.getPackageManager()
						.getPackageInfo(pkgName, 0);
				if (null != pkgInfo) {
					final ApplicationInfo ai = pkgInfo.applicationInfo;
					try {
						if (ai != null) {
							final CharSequence csName = ai.loadLabel(pkgMgr);
							if (csName != null) {
								String name = csName.toString();
								pm.setAppName(name);
								// A label starting with "com.", or a zero label resource, marks
								// the label invalid, though the name is still kept.
								if (name.startsWith("com.")) {
									pm.setLabelValid(false);
								}
							}
						}
						if (0 == ai.labelRes) {
							pm.setLabelValid(false);
						}
					} catch (Resources.NotFoundException e) {
					}
				}
			} catch (NameNotFoundException e) {
				// Unknown packages yield no model; other exceptions are only logged, and the model
				// is still kept.
				pm.setLabelValid(false);
				return null;
			} catch (Exception e) {
				NLog.printStackTrace(e);
			}

			ApplicationInfo appInfo = AppInfoUtils.getAppInfo(context, pkgName);
			if (appInfo != null) {
				pm.setAppFlags(appInfo.flags);
				// System apps get processType 4 and others get 2; without app info, both values
				// stay unset here.
				pm.processType = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
						? 4
						: 2;
			}
			pms.put(pkgName, pm);
		}
		// A reused model gathers the pids of every process in its package. realUid is overwritten
		// each time, so the last holder wins.
		pm.addPid(pi.pid);
		pm.setRealUid(pi.realUid);
		return pm;
	}

	private void fillMemoryInfo(ActivityManager am, ProcessModel model) {
		if (memorySize) {
			model.setMemorySize(MemoryUtils.getProcessesPss(am, model.getPids()));
		}
	}

	/**
	 * Reconciles each holder's group against a shrinking copy, so a holder already taken as a
	 * sibling is not regrouped by later holders.
	 */
	private void groupDuplicates(ArrayList<ProcessInfo> holders) {
		ArrayList<ProcessInfo> _holders = new ArrayList<ProcessInfo>(holders);
		for (final ProcessInfo holder : holders) {

			mergeSameProcess(holder, _holders);
		}
	}

	/**
	 * Groups the holder with the remaining copy entries that match it and removes them from the
	 * copy. Example: packages [a, b] and [b] share b, so both join one group.
	 */
	private void mergeSameProcess(ProcessInfo holder,
			ArrayList<ProcessInfo> holders) {
		boolean mergeUid = false;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mergeUid = true;
		}
		boolean mergePkg = true;
		if (holder.pkgList.size() <= 0) {
			mergePkg = false;
		}
		boolean same = false;
		ArrayList<ProcessInfo> siblings = new ArrayList<ProcessInfo>();
		siblings.add(holder);

		// Walking backwards keeps the unvisited indices valid during removal.
		for (int i = holders.size() - 1; i >= 0; i--) {
			ProcessInfo ph = holders.get(i);
			if (holder.pid == ph.pid) {
				holders.remove(i);
				continue;
			}
			same = false;

			if (mergeUid && ph.uid == holder.uid) {
				same = true;
			}

			if (!same && mergePkg) {
				for (final String pkgName : holder.pkgList) {
					for (final String skgNameNext : ph.pkgList) {
						if (pkgName.equals(skgNameNext)) {
							same = true;
							break;
						}
					}
				}
			}

			if (same) {
				siblings.add(ph);
				holders.remove(i);
			}
		}

		reconcileAdvice(siblings);
	}

	/**
	 * The highest advice and priority are both floored at 0. With mergeAdvice, advices 0 and 2
	 * with priorities 3 and 1 both become advice 2 and priority 3, and the former 0 gains a
	 * DependUid extra of 1.
	 */
	private void reconcileAdvice(ArrayList<ProcessInfo> siblings) {
		int highestPid = 0;
		int highestAdvice = 0;
		for (final ProcessInfo ph : siblings) {
			if (ph.advice > highestAdvice) {
				highestAdvice = ph.advice;
			}
			if (ph.priority > highestPid) {
				highestPid = ph.priority;
			}
		}

		if (config.mergeAdvice) {
			for (final ProcessInfo ph : siblings) {
				if (ph.advice < highestAdvice) {
					ProcessExtra pe = new ProcessExtra();
					pe.type = "DependUid";
					pe.value = 1;
					ph.extras.add(pe);
				}
				ph.advice = highestAdvice;
				ph.priority = highestPid;
			}
		} else {
			// Without merging, a group with any positive advice gives its zero-advice members
			// priority 1 and leaves advice as is.
			if (highestAdvice > 0) {
				for (final ProcessInfo ph : siblings) {
					if (ph.advice == 0) {
						ph.priority = 1;
					}
				}
			}
		}
	}

	/**
	 * Counts the running services of the model's package and records the count and a last-activity
	 * time; null arguments write nothing.
	 */
	private void fillServiceInfo(List<RunningServiceInfo> rps, ProcessModel model) {

		if (rps == null || model == null) {
			return;
		}
		long lastActivity = 0l;
		int runningServices = 0;
		for (final RunningServiceInfo root : rps) {
			if (root.service.getPackageName().equals(model.getPkgName())) {
				runningServices++;
				// Taken from the last matching service in list order, not from the latest time.
				lastActivity = root.lastActivityTime;
				ServiceInfo info = null;
				try {
					 info = context.getPackageManager().getServiceInfo(root.service, 0);
				} catch (Exception e) {
					NLog.printStackTrace(e);
				}
				// A failed ServiceInfo lookup skips this step. Exported services without a
				// permission become the foreground service, and any other foreground service sets
				// the kill level to WITH_ROOT.
				if (root.foreground && info != null) {
					if (info.exported
							&& TextUtils.isEmpty(info.permission)) {
						model.setForegroundService(root.service);
					} else {
						model.setKillLevel(ProcessModel.KILL_LEVEL.WITH_ROOT);
					}
				}
			}
		}
		model.setServiceCount(runningServices);
		model.setLastActivityTime(lastActivity);
	}

	/**
	 * Returns null for null or empty input. Several holders can reach one model, so checked state,
	 * priority and mark may be overwritten by later holders, while ignored, once set, stays set.
	 */
	private ArrayMap<String, ProcessModel> buildProcessMap(
			List<ProcessInfo> phs) {
		if (phs == null || phs.size() == 0) {
			return null;
		}
		final ArrayMap<String, ProcessModel> map = new ArrayMap<String, ProcessModel>();

		final WhiteListManager mgr = WhiteListManager.getInstance();
		mgr.load();
		ProcessModel pm;
		for (final ProcessInfo pi : phs) {
			pm = buildProcessModel(map, pi);
			if (pm == null) {
				continue;
			}
			int mask = mgr.getMark(pm.getPkgName());
			boolean known = ProcessLevelUtil.isInList(mask);
			// Listed packages follow their mark: ignored, unchecked, or checked for checked and
			// recommended marks. Other listed marks fall back to advice like unlisted packages,
			// but priority is copied even when advice is 2.
			if (known) {
				if (ProcessLevelUtil.isIgnored(mask)) {
					pm.ignored = true;
				}else {
					pm.setPriority(pi.priority);
					if (ProcessLevelUtil.isUnchecked(mask)) {
						pm.setChecked(false);
					} else if (ProcessLevelUtil.isChecked(mask) || ProcessLevelUtil.isRecommended(mask)) {
						pm.setChecked(true);
					} else {
						if (pi.advice == 2) {
							pm.ignored = true;
						} else {
							pm.setChecked(pi.advice == 0);
						}
					}
				}
			} else {
				// Advice 2 makes the model ignored; otherwise it is checked only for advice 0.
				if (pi.advice == 2) {
					pm.ignored = true;
				} else {
					pm.setChecked(pi.advice == 0);
					pm.setPriority(pi.priority);
				}
			}
			// Holder extras map onto model flags by type name, and unknown types are skipped.
			if ((pi.extras != null && pi.extras.size() > 0)) {
				for (final ProcessExtra pe : pi.extras) {
					if (!TextUtils.isEmpty(pe.type)) {
						if (pe.type.equals("Accout")) {
							if (pe.value == 0) {
								pm.setAccount(true, pe.value);
							}
						} else if (pe.type.equals("UnuesdSvc")) {
							if (pe.value == 1) {
								pm.setUnusedService(true);
							}
						} else if (pe.type.equals("AbnormalMem")) {
							pm.setAbnormalMemory(true);
						} else if (pe.type.equals("CloudCtrl")) {
							pm.setCloudControlled(true);
						} else if (pe.type.equals("DefNotClean")
								|| pe.type.equals("AdviceKeep")) {
							// Both types add bit 4 to the mask that setMark saves below.
							mask |= 4;
							if (pe.type.equals("AdviceKeep")) {
								pm.setAdviceKeep(pe.value);
							}
						} else if (pe.type.equals("SocialProc")) {
							pm.setSocialType(1);
						} else if (pe.type.equals("DependUid")) {
							pm.setDependUid(pe.value == 1);
						}
					}
				}
			}

			pm.setMark(mask);
		}
		return map;
	}

	/**
	 * Runs the whole scan on the calling thread; callback may be null.
	 */
	private void scanInternal(final TaskCallback callback) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		long time = System.currentTimeMillis();
		List<RunningAppProcessInfo> rps = RunningProcessHelper.getRunningProcesses(context);
		// Without a process list, the start event, an empty finish and saving null all happen only
		// when a callback was given.
		if (rps == null) {
			if (callback != null) {
				callback.onStart();
				callback.onFinish(null);
				saveResult(null);
			}
			return;
		}
		// start task
		if (callback != null) {
			callback.onStart();
		}
		ArrayList<ProcessModel> pmArray = new ArrayList<ProcessModel>();
		// resolve duplicates and join info
		ArrayMap<String, ProcessModel> pms = buildProcessMap(collectProcesses(rps));
		if (pms != null && pms.size() > 0) {
			// fill service info for all process models
			List<RunningServiceInfo> services = am.getRunningServices(256);
			// Ignored models get no service info and no progress event, but they stay in the
			// batch.
			for (final ProcessModel op : pms.values()) {
				if (!op.ignored) {
					fillServiceInfo(services, op);
					// do callbacks
					if (callback != null) {
						callback.onProgress(op);
					}
				}
			}

			// convert to array returned to the caller
			pmArray.addAll(pms.values());
		}

		// When ScanGuard is active and the options are enabled, a filter-all guard empties the
		// list; otherwise only models whose shouldHide is true are dropped.
		if (ScanGuard.isActive() && isEnabled()) {
			for (int i = pmArray.size() - 1; i >= 0; i--) {
				ProcessModel pm = pmArray.get(i);
				if (!ScanGuard.isFilterAll()) {
					if (pm.shouldHide()) {
						pmArray.remove(i);
					}
				} else {
					pmArray.remove(i);
				}
			}
		}

		ProcessBatch result = new ProcessBatch();
		result.setProcessList(pmArray);
		// fire result available
		if (callback != null) {
			// Listeners get the batch before memory is measured. Sizes are filled in and refresh
			// runs afterwards, before saving and finish.
			callback.onResult(result);
		}

		for (final ProcessModel op : pmArray) {
			if (!op.ignored) {
				fillMemoryInfo(am, op);
			}
		}

		result.refresh();
		// save result if scanned
		saveResult(result);

		// finish task
		if (callback != null) {
			callback.onFinish(result);
		}

		boolean isDebug = true;
		if (isDebug) {
			NLog.e("scanInternal",String.valueOf(System.currentTimeMillis()-time));
		}
	}

	/**
	 * Only enabled options store anything, a null result included, but only a real batch resets
	 * ScanGuard.
	 */
	private void saveResult(ProcessBatch result) {
		if (config.enabled) {
			dataManager.setData(getTaskType(), result);
			if (result != null) {
				ScanGuard.reset();
			}
		}
	}

	@Override
	public void scan(final TaskCallback callback) {
		// An active guard with enabled options skips scanning and reports only start and an empty
		// finish, with no result event.
		if (ScanGuard.isActive() && isEnabled()) {
			if (callback != null) {
				callback.onStart();
				callback.onFinish(null);
				saveResult(null);
			}
			return;
		}
		try {
			scanInternal(callback);
		} catch (Exception e) {
			NLog.printStackTrace(e);
		}
	}

	@Override
	public int getTaskType() {
		// The same number that ScanEngine uses as the flag bit and extras key for this task.
		return 1;
	}
}
