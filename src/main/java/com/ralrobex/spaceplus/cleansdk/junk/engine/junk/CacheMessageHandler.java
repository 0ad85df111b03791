/*
 * Relays cache-scan events to the engine's handler, and for a finished cache entry also replays
 * the cached items recorded for its package. Type 1 becomes code 62 and type 4 becomes code 80.
 * Type 2 looks the package up in the shared map, posts per-item messages, then posts code 63 with
 * the original arguments. Other types are dropped.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkCleanItemInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.DetailedJunkTaskItem;

import java.util.HashMap;
import java.util.List;

class CacheMessageHandler implements TaskEventListener {
    /*package*/final HashMap packageCacheMap;
    final /*package*/ JunkEngineImpl engine;

    CacheMessageHandler(JunkEngineImpl junkEngine, HashMap packagecacheMap) {
        this.engine = junkEngine;
        this.packageCacheMap = packagecacheMap;
    }

    @Override
    public void onEvent(int msgType, int arg1, int arg2, Object msg) {
        switch (msgType) {
            case 1:
                engine.handler.sendMessage(engine.handler.obtainMessage(62, arg1, arg2, msg));
                break;
            case 2:
                if (msg != null) {
                    // The cast assumes type 2 carries a CacheInfo; any other object would throw
                    // ClassCastException.
                    CacheInfo cacheInfo = (CacheInfo) msg;
                    if (packageCacheMap != null && !packageCacheMap.isEmpty()) {
                        if (packageCacheMap.containsKey(cacheInfo.getPackageName())) {
                            List<CacheInfo> caches = (List<CacheInfo>) packageCacheMap.get(cacheInfo.getPackageName());
                            if (caches != null) {
                                for (CacheInfo info : caches) {
                                    if (info != null) {
                                        //为该包下的每个缓存项发送两条消息
                                        DetailedJunkTaskItem itemInfo = new DetailedJunkTaskItem(0, info.getFilePath(),
                                                new JunkCleanItemInfo(info.getFilePath(), info), info.getSize(),
                                                (int) info.getCacheFolderNum(), (int) info.getCacheFileNum(),
                                                0, 0, 0);
                                        // Each message carries a new DetailedJunkTaskItem built
                                        // from the cached record's path, size, folder count and
                                        // file count, with the long counts narrowed to int.
                                        engine.handler.sendMessage(engine.handler.obtainMessage(65, 0, 0, itemInfo));

                                        // A new instance is built for the second message, so codes
                                        // 65 and 67 each receive their own object.
                                        itemInfo = new DetailedJunkTaskItem(0, info.getFilePath(),
                                                new JunkCleanItemInfo(info.getFilePath(), info), info.getSize(),
                                                (int) info.getCacheFolderNum(), (int) info.getCacheFileNum(),
                                                0, 0, 0);
                                        engine.handler.sendMessage(engine.handler.obtainMessage(67, 0, 0, itemInfo));
                                    }
                                }
                            }
                        }
                    }
                }
                // This is posted after the loop, so the per-item messages for the package are
                // queued before the code-63 message for the entry itself, and it is posted even
                // when msg is null.
                engine.handler.sendMessage(engine.handler.obtainMessage(63, arg1, arg2, msg));
                break;
            case 4:
                engine.handler.sendMessage(engine.handler.obtainMessage(80, arg1, arg2, msg));
                break;
            default:
                break;
        }
    }
}
