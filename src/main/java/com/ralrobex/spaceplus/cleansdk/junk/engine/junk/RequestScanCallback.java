/*
 * Routes engine scan events to the callbacks of the requested data types. Found items are filed by
 * their own data type and their size is reported. Paths are forwarded as scan items. Each finish
 * event ends one or more types by handing their lists to onScanEnd. Events for types nobody
 * requested are dropped. The constructor fills the requests, item lists and finished set, and
 * every handler shares them.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.MediaFile;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.RootCacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.SDcardRubbishResult;
import com.ralrobex.spaceplus.cleansdk.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.UpdateChildrenData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The request handling of JunkEngineImpl: each JunkRequest names a kind of junk and the callback
 * that hears of its paths, of each item's size, and of its end with the items found.
 */
public class RequestScanCallback implements EngineScanCallback, ScanPathCallback {

    /**
     * Keyed by data type, so two requests of one type leave only the later one; every requested
     * type also gets an empty list in items.
     */
    private final Map<EM_JUNK_DATA_TYPE, JunkRequest> requests = new EnumMap<>(EM_JUNK_DATA_TYPE.class);
    private final Map<EM_JUNK_DATA_TYPE, List<BaseJunkBean>> items = new EnumMap<>(EM_JUNK_DATA_TYPE.class);
    private final Set<EM_JUNK_DATA_TYPE> finished = EnumSet.noneOf(EM_JUNK_DATA_TYPE.class);
    private final Runnable cleanFinished;

    public RequestScanCallback(Collection<JunkRequest> requests, Runnable cleanFinished) {
        for (JunkRequest request : requests) {
            this.requests.put(request.getDataType(), request);
            items.put(request.getDataType(), new ArrayList<BaseJunkBean>());
        }
        this.cleanFinished = cleanFinished;
    }

    /**
     * The kinds of junk asked for.
     */
    public Set<EM_JUNK_DATA_TYPE> getTypes() {
        // A view backed by the map, not a copy.
        return requests.keySet();
    }

    /**
     * An item of a type with no request is dropped with no callback; otherwise it is kept and its
     * size and check state are reported.
     */
    private void found(BaseJunkBean bean) {
        JunkRequest request = requests.get(bean.getJunkDataType());
        if (request != null) {
            items.get(bean.getJunkDataType()).add(bean);
            request.getCallback().onFoundItemSize(bean.getSize(), bean.isCheck());
        }
    }

    private void end(EM_JUNK_DATA_TYPE... types) {
        for (EM_JUNK_DATA_TYPE type : types) {
            final JunkRequest request = requests.get(type);
            // finished.add is false for a type already ended, so each request hears onScanEnd at
            // most once, even when several finish events name it.
            if (request != null && finished.add(type)) {
                final List<BaseJunkBean> found = items.get(type);
                request.getCallback().onScanEnd(request, new JunkScanResult() {
                    @Override
                    public List<BaseJunkBean> getJunkItems() {
                        // The stored list itself, not a copy, so items found after the end still
                        // show up in it.
                        return found;
                    }
                });
            }
        }
    }

    @Override
    public void onScanningPath(EM_JUNK_DATA_TYPE type, String path) {
        JunkRequest request = requests.get(type);
        if (request != null) {
            request.getCallback().onScanItem(path);
        }
    }

    @Override
    public void onSysCacheScanFinished() {
        end(EM_JUNK_DATA_TYPE.SYSCACHE);
    }

    @Override
    public void onSdCacheScanFinished() {
        // One SD cache finish ends both the plain and the advanced SD cache requests.
        end(EM_JUNK_DATA_TYPE.SDCACHE, EM_JUNK_DATA_TYPE.SDCACHE_ADV);
    }

    @Override
    public void onLeftoverScanFinished() {
        // One leftover finish ends five types together, ad and temp folder ones included.
        end(EM_JUNK_DATA_TYPE.APPLEFTOVER, EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV, EM_JUNK_DATA_TYPE.ADVERTISEMENT,
                EM_JUNK_DATA_TYPE.TEMPFOLDER, EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);
    }

    /**
     * No data type is tied to the process, memory, system junk, advanced or residual finish
     * events, so these do nothing.
     */
    @Override
    public void onProcessScanFinished() {
    }

    @Override
    public void onMemoryScanFinished() {
    }

    @Override
    public void onSysFixedCacheScanFinished() {
        end(EM_JUNK_DATA_TYPE.SYSFIXEDCACHE);
    }

    @Override
    public void onApkScanFinished() {
        end(EM_JUNK_DATA_TYPE.APKFILE);
    }

    @Override
    public void onThumbnailScanFinished() {
        end(EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
    }

    @Override
    public void onRootCacheScanFinished() {
        end(EM_JUNK_DATA_TYPE.ROOTCACHE);
    }

    @Override
    public void onBigFileScanFinished() {
        end(EM_JUNK_DATA_TYPE.BIGFILE);
    }

    @Override
    public void onSystemJunkScanFinished() {
    }

    @Override
    public void onAdvancedScanFinished() {
    }

    @Override
    public void onResidualScanFinished() {
    }

    @Override
    public void onMediaScanFinished() {
        end(EM_JUNK_DATA_TYPE.SCRSHOTSCOMPRESS);
    }

    @Override
    public boolean isAllScanFinished() {
        // True at once when nothing was requested. A requested type that no handler here ends,
        // such as MYPHOTO, keeps it false.
        return finished.containsAll(requests.keySet());
    }

    @Override
    public void onCleanFinished() {
        cleanFinished.run();
    }

    @Override
    public void onFoundCacheItem(CacheInfo info) {
        found(info);
    }

    @Override
    public void onRubbishItemUpdated(int action, SDcardRubbishResult result) {
        found(result);
    }

    @Override
    public void onChildrenUpdated(int action, UpdateChildrenData data) {
        // The old item is looked up in the list of the new item's type. When that type was not
        // requested, nothing is removed and found drops the new item as well.
        List<BaseJunkBean> list = items.get(data.newObj.getJunkDataType());
        if (list != null) {
            list.remove(data.oldObj);
        }
        found(data.newObj);
    }

    @Override
    public void onJunkItemUpdated(BaseJunkBean bean, int action) {
    }

    @Override
    public void onJunkItemFound(BaseJunkBean bean) {
        found(bean);
    }

    @Override
    public void onFoundRootCacheItem(RootCacheInfo info) {
        found(info);
    }

    @Override
    public void onFoundMediaItem(MediaFile file) {
        found(file);
    }

    @Override
    public void onFoundApkItem(APKModel model) {
        found(model);
    }

    @Override
    public boolean removeJunkItem(int type, BaseJunkBean bean) {
        // The list is picked by the bean's own data type, not by the type argument. Returns false
        // when that type was not requested or the bean is absent, and no callback hears of the
        // removal.
        List<BaseJunkBean> list = items.get(bean.getJunkDataType());
        return list != null && list.remove(bean);
    }

    @Override
    public void addJunkItem(int type, BaseJunkBean bean) {
        found(bean);
    }

    @Override
    public void onScanStatusChanged(EM_JUNK_DATA_TYPE type, String status) {
        // Status text goes through the path callback, so listeners receive it as a scanned item
        // name.
        onScanningPath(type, status);
    }
}
