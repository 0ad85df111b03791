/*
 * Finds cache junk for a set of scan targets and feeds the results back through a task queue.
 * startScan wraps each target in a ScanItem whose RouteData carries a hash of the target name, and
 * hands the batch to the item query task. processGroups later splits the returned items: groups
 * needing full work have their entries resolved against the loaded PathEngines into file paths,
 * and the rest are posted straight to the queue as a ScanTask. start must run before startScan
 * does anything, and setEngines must run before any path lookup finds a file.
 */
package com.ralrobex.spaceplus.cleansdk.junk.scan;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ralrobex.spaceplus.cleansdk.junk.clean.FileDeleter;
import com.ralrobex.spaceplus.cleansdk.junk.core.JunkConfig;
import com.ralrobex.spaceplus.cleansdk.junk.core.JunkEventListener;
import com.ralrobex.spaceplus.cleansdk.junk.core.JunkStatsCounter;
import com.ralrobex.spaceplus.cleansdk.junk.core.PathEngine;
import com.ralrobex.spaceplus.cleansdk.junk.core.ScanEngine;
import com.ralrobex.spaceplus.cleansdk.junk.core.ScanOptions;
import com.ralrobex.spaceplus.cleansdk.junk.config.SwitchConfig;
import com.ralrobex.spaceplus.cleansdk.junk.scan.callback.CacheManager;
import com.ralrobex.spaceplus.cleansdk.junk.engine.FileFinder;
import com.ralrobex.spaceplus.cleansdk.junk.engine.FileTypeSet;
import com.ralrobex.spaceplus.cleansdk.junk.engine.JunkEngine;
import com.ralrobex.spaceplus.cleansdk.junk.engine.ScanContext;
import com.ralrobex.spaceplus.cleansdk.util.ByteCipher;
import com.ralrobex.spaceplus.cleansdk.util.FileUtils;
import com.ralrobex.spaceplus.cleansdk.util.ParsedPath;
import com.ralrobex.spaceplus.cleansdk.util.PathParser;
import com.ralsadex.framework.log.NLog;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import space.meter.DataNode;
import space.meter.scan.EntryFlags;
import space.meter.scan.JunkScanner;
import space.meter.scan.PathProvider;
import space.meter.ScanEntry;
import space.meter.ScanGroup;
import space.meter.ScanItem;
import space.meter.scan.ScanResult;
import space.meter.scan.ScanTarget;
import space.meter.scan.TestSigns;
import space.meter.TransferOptions;
import space.meter.model.data.cache.RouteData;
import space.meter.util.EntryMatcher;
import space.meter.util.codec.TextCodec;
import space.meter.util.hash.Hashes;

public class CacheJunkScanner implements JunkScanner {

	private static final String TAG = CacheJunkScanner.class.getSimpleName();

	private String language = "en";

	private Context context;

	JunkEngine scanEngine = new JunkEngine();

	private NodeQueryTask cleaner;

	private ItemQueryTask fileScanner;

	private FileDeleter fileDeleter;

	private JunkEventListener ignoreList;

	private JunkStatsCounter junkStats;

	private JunkStatsCounter cacheStats;

	/**
	 * Filled by setEngines; while null, both path-scanning methods return at once without adding
	 * anything.
	 */
	private PathEngine engines[] = null;

	private String[] engineNames = null;

	private ScanOptions options = new ScanOptions();

	CacheManager cacheManager;

	ScanEngine taskQueue;

	/**
	 * Shared counter for startScan and the node queries in processGroups, so each request gets a
	 * new id starting at 1.
	 */
	private AtomicInteger sequence = new AtomicInteger();

	private volatile int status = -1;

	/**
	 * Guarded by this in start and stop; startScan refuses to run while it is false.
	 */
	private boolean started;
	private volatile boolean cacheFileSwitch;
	private volatile boolean strictMode;

	private volatile PathProvider pathProvider;
	private volatile boolean emergencyEnabled;

	/**
	 * The item query task is attached to the queue here and again in start, so it can post results
	 * before start has run.
	 */
	public CacheJunkScanner(Context context, JunkEventListener listener, boolean verbose) {
		this.context = context;
		this.ignoreList = listener;
		cacheManager = new CacheManager(context, listener);
		cacheManager.setOptions(JunkConfig.getInstance().getOptions());
		junkStats = new JunkStatsCounter(listener, 5);
		this.verbose = verbose;
		fileScanner = new ItemQueryTask(this, context);
		cleaner = new NodeQueryTask(this, context);
		cacheStats = new JunkStatsCounter(listener, 7);
		taskQueue = new ScanEngine();
		fileScanner.attach(taskQueue);
		fileDeleter = FileDeleter.getInstance();
	}

	/**
	 * Takes one batch of query results in three passes: level-1 hits are cached, groups are sorted
	 * into full or plain processing, and per-level totals go to junkStats. Full groups have their
	 * invalid entries sent to the node query task; plain groups are posted as one ScanTask.
	 */
	void processGroups(final Collection<ScanItem> items, ScanGroup scanGroup, boolean isScanTask,
			int requestCode, int reserved, int code) {
		LinkedList<ScanItem> groupFully = new LinkedList<ScanItem>();
		if (items == null || items.size() == 0) {
			return;
		}
		LinkedList<ScanItem> ignoredItems = new LinkedList<ScanItem>();
		LinkedList<ScanItem> groupCleanable = new LinkedList<ScanItem>();

		int total = 0;
		int totalLevel1 = 0;
		int totalLevel2 = 0;
		int totalLevel3 = 0;

		// Only unblocked (state 0) level-1 items that found something are cached.
		for (ScanItem group : items) {
			if (group.state == 0) {
				if (group.level == 1 && group.result != null && group.result.count != 0) {
					if (ignoredItems == null) {
						ignoredItems = new LinkedList<ScanItem>();
					}
					ignoredItems.add(group);
				}

			}
		}

		cacheManager.addCached(ignoredItems);

		// A blocked item that is ignored or unmatched but has results is reset to state 0 and
		// level 3. Example: state 1, ignored, count 4 becomes state 0, level 3, then takes the
		// full-processing branch below.
		for (ScanItem groupItem : items) {
			if (groupItem.state != 0 && (groupItem.ignored || !groupItem.matched)) {
				if (groupItem.result != null && groupItem.result.count != 0) {
					groupItem.state = 0;
					groupItem.level = 3;
				}
			}

			RouteData groupData = (RouteData) groupItem.extra;

			// Full processing is reserved for state-0 items with a nonzero count and a nonzero
			// level; if it yields no entries, the group is treated as plain.
			if (!groupData.skipped) {
				if (groupItem.state != 0 || groupItem.result == null || groupItem.result.count == 0
						|| groupItem.level == 0) {
					groupCleanable.add(groupItem);
				} else if (groupItem.state == 0 && groupItem.result.count != 0) {
					processGroupFully(groupItem, scanGroup);
					if (groupItem.result.items != null && groupItem.result.items.size() > 0) {
						groupFully.add(groupItem);
					} else {
						groupCleanable.add(groupItem);
					}
				}
			}

			if (groupItem.state == 0 && groupItem.result.count != 0) {
				total++;
				switch (groupItem.level) {
				case 1:
					totalLevel1++;
					break;
				case 2:
					totalLevel2++;
					break;
				case 3:
					totalLevel3++;
					break;
				default:
					break;
				}
			}
		}
		// The argument order is level 2, level 3, level 1, then the total.
		junkStats.setCounts(totalLevel2, totalLevel3, totalLevel1, total);
		if (groupFully != null && groupFully.size() > 0) {
			LinkedList<ScanEntry> removeItems = new LinkedList<ScanEntry>();
			for (ScanItem groupItem : groupFully) {
				if (groupItem.state == 0 && groupItem.result != null && groupItem.result.count != 0) {
					if (groupItem.result.items != null) {
						junkStats.addItems(groupItem.result.items.size());
					}
				}
				for (ScanEntry item : groupItem.result.items) {
					if (isItemInvalid(item)) {
						removeItems.add(item);
					}
				}
			}
			// The PendingResult carries the full groups, so they are delivered once the node query
			// over removeItems answers.
			PendingResult pendingResults = new PendingResult(taskQueue, scanGroup, requestCode, groupFully, isScanTask);
			cleaner.query(removeItems, pendingResults, true, false, nextSequence());
		}

		if (groupCleanable.size() > 0) {
			// True only for a scan task with no full groups; the flag travels into ScanTask as its
			// last argument.
			boolean splitHalf = isScanTask && (groupFully == null || groupFully.size() == 0);
			scheduleTask(taskQueue, scanGroup, groupCleanable, splitHalf, requestCode);
		}

	}

	/**
	 * Turns a group's rule entries into concrete ScanEntry results by dispatching on entry type.
	 * When notSimplified, the provider's paths for the target are normalized and sorted, because
	 * addItemToGroup looks them up with binary search.
	 */
	private void processGroupItems(ScanItem groupItem, ScanGroup scanGroup, boolean notSimplified) {
		if (groupItem.result.items == null) {
			groupItem.result.items = new LinkedList<ScanEntry>();
		}
		RouteData groupData = (RouteData) groupItem.extra;
		if (groupData.entries != null && !groupData.entries.isEmpty()) {
			ArrayList<String> indexList = null;
			FileTypeSet types = getFilter();
			PathProvider pathProvider = this.pathProvider;
			if (notSimplified && pathProvider != null) {
				indexList = pathProvider.getPaths(groupItem.target.name);
				if (indexList != null && !indexList.isEmpty()) {
					int len = indexList.size();
					ArrayList<String> list = new ArrayList<String>(len);
					for (String name : indexList) {
						list.add(Hashes.normalize(name));
					}
					Collections.sort(list);
					indexList = list;
				} else {
					indexList = null;
				}
			}
			Collection<ScanEntry> cr = groupData.entries;
			// The entries are detached before the loop, so a second call on the same group finds
			// nothing to do.
			groupData.entries = null;
			for (ScanEntry entry : cr) {
				if (entry == null || TextUtils.isEmpty(entry.pattern)) {
					continue;
				}

				// An entry survives if it falls under the indexed cache check or EntryMatcher
				// accepts it for the target type.
				if (!matchesCacheType(groupItem, entry, indexList)) { // cache type check
					if (!EntryMatcher.matches(groupItem.target.type, entry)) {
						continue;
					}
				}
				if (ignoreList != null
						&& ignoreList.isIgnored("cc_c", entry.id)) {
					continue;
				}
				// An id that fails to parse leaves itemId at 0.
				int itemId = 0;
				try {
					itemId = Integer.valueOf(entry.id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (emergencyEnabled) { // check emergency
					if (types != null && types.contains(itemId)) {
						continue;
					}
				}
				// Types 1 and 2 are matched against the index, while 3, 4, 7 and 8 are unfiltered
				// and also need cacheFileSwitch. Types 5 and 6 are only collected into
				// pendingItems.
				switch (entry.type) {
				case 1:
					scanByEngines(entry, scanGroup, groupItem, true, indexList);
					break;
				case 2:
					if (notSimplified) {
						scanPathPattern(entry, scanGroup, groupItem, true, indexList);
					}
					break;
				case 3:
				case 7:
					if (notSimplified && cacheFileSwitch) {
						scanByEngines(entry, scanGroup, groupItem, false, null);
					}
					break;
				case 4:
				case 8:
					if (notSimplified && cacheFileSwitch) {
						scanPathPattern(entry, scanGroup, groupItem, false, null);
					}
					break;
				case 5:
				case 6:
					if (notSimplified) {
						if (groupItem.result.pendingItems == null) {
							groupItem.result.pendingItems = new LinkedList<ScanEntry>();
						}
						groupItem.result.pendingItems.add(entry);
					}
					break;

				default:
					break;
				}
			}

		}
	}

	/**
	 * Handles patterns of the form "tag//regex": every engine turns the tag into a base directory,
	 * and files under it matching the regex become results. Type 8 patterns are rewritten to plain
	 * text first.
	 */
	private void scanPathPattern(ScanEntry entry, ScanGroup group, ScanItem item, boolean filter,
			ArrayList<String> indexList) {

		if (engines == null) {
			return;
		}
		if (entry.type == 8 && !rewritePath(entry)) {
			return;
		}
		String[] s = entry.pattern.split("//");
		// A pattern with no "//", or with more than one, is skipped.
		if (s.length == 2) {
			ArrayList<File> files = null;
			ScanContext scanCtx = new ScanContext();
			for (PathEngine engine : engines) {
				String prefix = engine.translateTag(s[0]); // translate tag
				if (TextUtils.isEmpty(prefix))
					continue;
				String matchPrefix = engine.translatePrefix(prefix); // translate prefix
				File file = new File(matchPrefix);
				if (!file.exists()) { // not exists
					continue;
				}
				boolean useNio = false;
				// The regex-based walk is used only when the entry's flags allow it on Honeycomb
				// or later; otherwise FileFinder does the search.
				if (EntryFlags.allowsFastScan(entry.flags) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					files = listMatchingFiles(file, s[1], group, filter, scanCtx);
					useNio = true;
				}
				if (!useNio)
					files = listFilesByEngine(file, s[1], group, filter, scanCtx);
				if (files != null && files.size() != 0) {
					entry.found = true;
					// When filtering, each file gets its own clone checked against the index.
					// Otherwise one clone holds the base directory plus every matched path.
					if (filter) {
						for (File f : files) {
							ScanEntry ei = (ScanEntry) entry.clone();
							ei.path = f.getPath();
							// Test-signature entries still set entry.found but add no result.
							if (!TestSigns.isTestSign(entry.signature)) {
								addItemToGroup(item, ei, indexList);
							}
						}
					} else {
						ArrayList<String> out = new ArrayList<String>(files.size());
						for (File f : files) {
							out.add(f.getPath());
						}
						if (!out.isEmpty()) {
							ScanEntry ei = (ScanEntry) entry.clone();
							ei.path = matchPrefix;
							ei.files = new String[out.size()];
							ei.files = out.toArray(ei.files);
							if (!TestSigns.isTestSign(entry.signature)) {
								item.result.items.add(ei);
							}

						}
					}
				}

			}
		}

	}

	/**
	 * The handler is sized to the batch so it can tell when every item has answered.
	 */
	boolean queryBatch(int mode, Collection<ScanItem> objs, ScanGroup group) {

		return cacheManager.query(objs, mode, new ScanResultHandler(this, objs.size()), group);
	}

	boolean queryItems(Collection<ScanEntry> objs, PendingResult result) {
		return cacheManager.queryItems(objs);
	}

	boolean hasPendingItems(Collection<ScanEntry> objs, PendingResult result) {
		return false;
	}

	/**
	 * Any exception from the deleter is printed and reported as false.
	 */
	boolean deleteGroups(Collection<ScanItem> groups, ScanGroup scanGroup) {
		boolean success = false;
		try {

			success = fileDeleter.delete(groups, scanGroup);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;

	}

	boolean isCancelled(ScanGroup scanGroup) {
		return scanGroup != null && scanGroup.isCancelled();
	}

	/**
	 * An entry counts as invalid if it has category 0, level 0, no detail, or detail marked
	 * expired or deleted; such entries go to the node query.
	 */
	boolean isItemInvalid(ScanEntry item) {
		return item.category == 0 || item.level == 0 || item.detail == null || item.detail.expired
				|| item.detail.deleted;
	}

	/**
	 * An unmatched group is skipped unless strict mode is on and the group is unverified. Example:
	 * matched false, strictMode true, verified false gives false.
	 */
	boolean isGroupSkipped(ScanItem group, ScanGroup scanGroup) {
		if (group.result.count == 0) {
			return true;
		}
		if (group.ignored) {
			return true;
		}
		if (!group.matched && (!strictMode || group.verified)) {
			return true;
		}

		return false;
	}

	void processGroupFully(ScanItem groupItem, ScanGroup scanGroup) {
		processGroupItems(groupItem, scanGroup, true);
	}

	boolean verbose = false;

	private ArrayList<File> listFilesByEngine(File file, String pattern, ScanGroup scanGroup, boolean filter,
			ScanContext scanCtx) {
		return FileFinder.find(file, pattern, scanGroup, filter, scanCtx, scanEngine);
	}

	/**
	 * The base path ends with a separator so PathPatternFilter can cut it off and match the
	 * remainder. The filter flag decides which of collect's two output slots receives the names.
	 */
	private ArrayList<File> listMatchingFiles(File dir, String pattern, ScanGroup scanGroup, boolean filter,
			ScanContext scanCtx) {
		String base = FileUtils.appendSeparator(dir.getPath());
		Pattern p = Pattern.compile(pattern);
		ArrayList<String> nameList = new ArrayList<String>();
		FileUtils.collect(filter ? null : nameList,
				filter ? nameList : null,
				base, new PathPatternFilter(base, p));
		ArrayList<File> fileList = new ArrayList<File>();
		for (String name : nameList) {
			fileList.add(new File(name));
		}
		return fileList;
	}

	/**
	 * Tallies verified cache entries by level for cacheStats and caches category-3, level-1
	 * entries, then flushes the pending result with the given code. Entries with category 0 are
	 * left out of every count.
	 */
	void processCacheItems(Collection<ScanEntry> objs, PendingResult result, boolean filter, int code,
			int reserved, int connMode) {

		if (objs == null || objs.size() == 0) {
			return;
		}
		int level1 = 0, level2 = 0, level3 = 0, total = 0;
		LinkedList<ScanEntry> ignoredItems = new LinkedList<ScanEntry>();
		for (ScanEntry obj : objs) {
			if (obj.category == 3 && obj.level == 1) {
				ignoredItems.add(obj);
			}
			if (obj.category != 0) {
				total++;
				switch (obj.level) {
				case 1:
					level1++;
					break;
				case 2:
					level2++;
					break;
				case 3:
					level3++;
					break;
				default:
					break;
				}
			}
		}
		cacheStats.setCounts(level2, level3, level1, total);
		cacheManager.addCached(ignoredItems);
		result.flush(code, null, filter);
	}

	private int nextSequence() {
		return sequence.incrementAndGet();
	}

	private FileTypeSet getFilter() {
		return null;
	}

	@Override
	public int scan(long maxTimeout, final boolean blockRead, TransferOptions options) {
		return taskQueue.run(maxTimeout, blockRead, options);
	}

	/**
	 * Only acts when started, so repeated calls are harmless; it stops the queue and both query
	 * tasks, then releases the engines.
	 */
	@Override
	public void stop() {
		synchronized (this) {
			if (started) {
				taskQueue.stop();
				cleaner.stop();
				fileScanner.stop();
				release();
				started = false;
				pathProvider = null;
			}
		}
	}

	public void release() {
		synchronized (this) {
			if (engines != null) {
				for (PathEngine engine : engines) {
					engine.release();
				}
			}
			// The engines created by setEngines all hold this same options object, so resetting it
			// affects every one of them.
			options.reset();
		}
	}

	@Override
	public void setConfig(DataNode group) {
	}

	@Override
	public boolean setLanguage(String language) {
		this.language = language;
		cacheManager.setLanguage(language);
		fileDeleter.setLanguage(language);
		return false;
	}

	@Override
	public boolean startScan(Collection<ScanTarget> users, ScanGroup scanGroup, boolean flag, boolean notSimplified) {
		boolean success = false;
		if (started && users != null && scanGroup != null && !users.isEmpty()) {
			int scanSequence = nextSequence();
			scanGroup.setSequence(scanSequence);
			ArrayList<ScanItem> items = new ArrayList<ScanItem>(users.size());
			// One digest is reused across all targets; each target name's hash gives the RouteData
			// its encoded text and checksum.
			MessageDigest digest = Hashes.newDigest();
			for (ScanTarget user : users) {
				ScanItem item = new ScanItem();
				item.target = user;
				item.language = getLanguage();
				item.result = new ScanResult();
				RouteData d = new RouteData();
				byte[] sources = Hashes.digest(digest, user.name);
				d.digestText = TextCodec.encode(sources);
				d.checksum = Hashes.checksum(sources);
				item.extra = d;
				items.add(item);
			}
			// Records the type of whichever target the iterator yields first.
			status = users.iterator().next().type;
			success = fileScanner.query(items, scanGroup, flag, notSimplified, scanSequence);
		}
		return success;
	}

	public boolean checkIgnored(String component, int classificationId) {
		return false;
	}

	/**
	 * Index matching applies only when an index list exists, the entry is type 1 or 2, and the
	 * target type is 1, 2 or 4.
	 */
	boolean matchesCacheType(ScanItem item, ScanEntry entry, ArrayList<String> indexList) {
		return indexList != null && (entry.type == 1 || entry.type == 2)
				&& (item.target.type == 2 || item.target.type == 1 || item.target.type == 4);
	}

	@Override
	public boolean start(boolean strictMode) {
		synchronized (this) {
			if (started) {
				return true;
			}
			fileScanner.attach(taskQueue);
			cleaner.attach(taskQueue);
			started = true;
			cacheFileSwitch = SwitchConfig.getBoolean("switch", "cache_file_switch", true);
			this.strictMode = strictMode;
			emergencyEnabled = SwitchConfig.getBoolean("switch",
					"cache_dir_emergency_false_sign", true);
		}
		return started;
	}

	@Override
	public boolean setEngines(String[] engines) {
		boolean success = false;
		if (engines == null || engines.length == 0)
			return false;
		int validEngines = 0;
		for (String engineHints : engines) {
			if (!TextUtils.isEmpty(engineHints)) {
				validEngines++;
			}
		}
		if (validEngines == 0) {
			return false;
		}
		synchronized (this) {
			this.engines = new PathEngine[validEngines];
			engineNames = new String[validEngines];
			int collectedEngines = 0;
			for (String engineHints : engines) {
				if (!TextUtils.isEmpty(engineHints)) {
					PathEngine engine = new PathEngine();
					engine.setOptions(options);
					engine.load(engineHints);
					this.engines[collectedEngines] = engine;
					this.engineNames[collectedEngines++] = engine.getName();
				}
			}
			success = true;
		}
		return success;
	}

	static void scheduleTask(ScanEngine queue, ScanGroup action, Collection<ScanItem> items,
			boolean notSimplified, int contextId) {
		ScanTask task = new ScanTask(action, contextId, items, notSimplified);
		queue.post(3, task);
	}

	/**
	 * Returns whether the entry was added. If the cache check applies and the path is in the
	 * index, only target types 1 and 4 accept it, with the entry marked indexed. A path missing
	 * from the index falls back to EntryMatcher.
	 */
	boolean addItemToGroup(ScanItem item, ScanEntry ei, ArrayList<String> file) {
		boolean success = true;
		if (!matchesCacheType(item, ei, file)) {
			item.result.items.add(ei);
		} else if (Collections.binarySearch(file, Hashes.normalize(ei.path)) >= 0) {
			if (item.target.type != 1
					&& item.target.type != 4) {
				NLog.i(TAG, "not add to items");
				success = false;
			} else {
				ei.indexed = true;
				item.result.items.add(ei);
				NLog.i(TAG, "add to items");
			}
		} else if (EntryMatcher.matches(item.target.type, ei)) {
			item.result.items.add(ei);
		} else {
			success = false;
		}
		return success;
	}

	/**
	 * Resolves a single-path pattern through each engine and adds one clone per engine whose path
	 * exists. The one-element array lets resolve report whether the path was found on the sdcard.
	 */
	private void scanByEngines(ScanEntry entry, ScanGroup group, ScanItem groupItem, boolean filter,
			ArrayList<String> indexList) {
		if (engines == null) {
			return;
		}
		boolean[] foundBySdcard = new boolean[1];
		if (entry.type == 7 && !rewritePath(entry)) {
			return;
		}
		for (PathEngine engine : engines) {
			String prefix = engine.resolve(entry.pattern, filter, foundBySdcard);
			if (TextUtils.isEmpty(prefix))
				continue;
			prefix = engine.translatePrefix(prefix);
			if (TextUtils.isEmpty(prefix))
				continue;
			File file = new File(prefix);
			if (!file.exists()) { // path not exists
				continue;
			}
			// additional check
			if (filter != foundBySdcard[0]) {
				continue;
			}

			entry.found = true;
			ScanEntry ei = (ScanEntry) entry.clone();
			prefix = file.getPath();
			// A filtered result points at the path itself. An unfiltered one points at its parent
			// and lists the path as its only file.
			if (filter) {
				ei.path = prefix;
			} else {
				ei.path = file.getParent();
				ei.files = new String[1];
				ei.files[0] = prefix;
			}

			if (TestSigns.isTestSign(ei.signature)) {
				NLog.d(TAG, "---is test sign---");
				continue;
			}
			if (filter) { // must in index
				addItemToGroup(groupItem, ei, indexList);
			} else {
				groupItem.result.items.add(ei);
			}
		}
	}

	/**
	 * Decrypts the encoded parts of a type 7 or 8 pattern and stores the plain pattern back into the entry.
	 * 
	 * @param entry
	 * @return true if success
	 */
	private static boolean rewritePath(ScanEntry entry) {
		// Returns false, leaving the pattern unchanged, on a null entry, an empty pattern, or a
		// type other than 7 or 8.
		if (entry == null || TextUtils.isEmpty(entry.pattern)) {
			return false;
		}
		if (entry.type != 7 && entry.type != 8) {
			return false;
		}
		ParsedPath result = PathParser.parseSpec(entry.pattern, entry.type);
		PathParser.splitTokens(result);
		List<String> primary = result.primary;
		List<String> secondary = result.secondary;
		StringBuilder builder = new StringBuilder();
		int collected = 0;
		// The plain segments are joined with '+' and form the start of the new pattern.
		for (String segment : result.segments) {
			if (!TextUtils.isEmpty(segment)) {
				if (collected > 0) { // reconstruct the path
					builder.append('+');
				}
				builder.append(segment);
				++collected;
			}
		}

		StringBuilder buffer = new StringBuilder();
		ByteCipher cipher = null;
		if (primary != null && primary.size() > 0) {
			if (cipher == null) {
				// The cipher is built from a fixed key.
				cipher = new ByteCipher("CIPHER_KEY_PLACEHOLDER".getBytes());
			}
			int index = 0;
			// The primary pieces after the first are joined, decoded by TextCodec and decrypted;
			// the first piece is then prepended to the decrypted text as its separator.
			for (String segment : primary) {
				if (index == 0) {
					++index;
					continue; // the first segment is the separator, appended below
				}
				++index;
				if (!TextUtils.isEmpty(segment)) {
					buffer.append(segment);
				}
			}
			byte[] encrypted = cipher.decrypt(TextCodec.decode(buffer.toString()));
			if (encrypted == null) {
				return false;
			}
			try {
				String h = primary.get(0);
				// A "," separator becomes "//" when there is no secondary part, which gives the
				// "tag//regex" shape scanPathPattern splits on.
				if (h.equalsIgnoreCase(",") && (secondary == null || secondary.size() <= 0)) {
					h = "//";
				}
				builder.append(h + new String(encrypted, "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			buffer.delete(0, buffer.length());
		}
		// The secondary part is decoded the same way and appended after "//".
		if (secondary != null && secondary.size() > 0) {
			int index = 0;
			for (String segment : secondary) {
				if (index == 0) {
					++index;
					continue; // the first segment is skipped
				}
				++index;
				if (!TextUtils.isEmpty(segment)) {
					buffer.append(segment);
				}
			}
			byte[] encrypted = cipher.decrypt(TextCodec.decode(buffer.toString()));
			if (encrypted == null) {
				return false;
			}
			try {
				builder.append("//");
				builder.append(new String(encrypted, "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			buffer.delete(0, buffer.length());
		}

		// The entry itself is overwritten, so later passes see the plain pattern.
		entry.pattern = builder.toString();
		return true;
	}

	public String getLanguage() {
		return language;
	}

}
