/*
 * Keeps one lazily created JunkSizeStore per numbered junk category and routes size updates to it.
 * recordSize is the entry point: it returns at once when FeatureGate reports closed, otherwise
 * looks up or creates the store for the type, asks it to persist the new value, and for type 1
 * forwards the stored value to MonitorManager. Stores live as long as the single eagerly built
 * instance, so each category keeps one lock and one cached last value.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.utils.monitor.MonitorManager;
import com.ralrobex.spaceplus.cleansdk.junk.engine.aidl.RootKeeperMarker;

import space.meter.util.FeatureGate;

public class JunkSizeManager {
    private static final String tag = JunkSizeManager.class.getSimpleName();
    /**
     * Built during class initialization, so getInstance never returns null and needs no locking.
     */
    private static JunkSizeManager instance = new JunkSizeManager();

    private RootKeeperMarker aidlService = null;
    private JunkSizeStore stdJunkSize = null;   // 标准垃圾文件大小
    private JunkSizeStore advJunkSize = null;   // 深度垃圾文件大小
    private JunkSizeStore zeusJunkSize = null;  // 宙斯垃圾文件大小
    private JunkSizeStore videoJunkSize = null; // 视频垃圾
    private JunkSizeStore videoJunkNum = null; // 视频垃圾num
    private JunkSizeStore picRecycleFlag = null; // 是否回收了图片
    private JunkSizeStore procJunkSize = null; //内存垃圾
    private JunkSizeStore rubAdvJunkSize = null; //一键清理的建议大小
    private JunkSizeStore apkJunkSize = null; //apk的建议大小
    private JunkSizeStore downloadJunkSize = null; //download的建议大小
    private JunkSizeStore bluetoothJunkSize = null;//bluetooth的建议大小

    private JunkSizeManager() {
    }

    public static JunkSizeManager getInstance() {
        return instance;
    }

    /**
     * Maps types 1 through 11 to their fields and creates each store on first request. Any other
     * type matches no case and yields null, which recordSize treats as a silent no-op.
     */
    private JunkSizeStore getSizeStore(int type) {
        // Runs on every lookup, before any store is read or created, including calls from
        // recordSize after its own isOpen test.
        FeatureGate.check();

        JunkSizeStore store = null;

        switch (type) {
            case 1:
                // The outer test skips the lock once the store exists; the inner test, under the
                // lock on this manager, covers a thread that lost the race while waiting, so two
                // threads never build two stores for one type.
                if (stdJunkSize == null) {
                    synchronized (this) {
                        if (stdJunkSize == null) {
                            stdJunkSize = new JunkSizeStore(type);
                        }
                    }
                }

                store = stdJunkSize;
                break;

            case 2:
                if (advJunkSize == null) {
                    synchronized (this) {
                        if (advJunkSize == null) {
                            advJunkSize = new JunkSizeStore(type);
                        }
                    }
                }

                store = advJunkSize;
                break;

            case 3:
                if (zeusJunkSize == null) {
                    synchronized (this) {
                        if (zeusJunkSize == null) {
                            zeusJunkSize = new JunkSizeStore(type);
                        }
                    }
                }

                store = zeusJunkSize;
                break;
            case 4:
                if (videoJunkSize == null) {
                    synchronized (this) {
                        if (videoJunkSize == null) {
                            videoJunkSize = new JunkSizeStore(type);
                        }
                    }
                }

                store = videoJunkSize;
                break;
            case 5:
                if (videoJunkNum == null) {
                    synchronized (this) {
                        if (videoJunkNum == null) {
                            videoJunkNum = new JunkSizeStore(type);
                        }
                    }
                }

                store = videoJunkNum;
                break;
            case 6:
                if (picRecycleFlag == null) {
                    synchronized (this) {
                        if (picRecycleFlag == null) {
                            picRecycleFlag = new JunkSizeStore(type);
                        }
                    }
                }

                store = picRecycleFlag;
                break;
            case 7:
                if (procJunkSize == null) {
                    synchronized (this) {
                        if (procJunkSize == null) {
                            procJunkSize = new JunkSizeStore(type);
                        }
                    }
                }

                store = procJunkSize;
                break;
            case 8:
                if (rubAdvJunkSize == null) {
                    synchronized (this) {
                        if (rubAdvJunkSize == null) {
                            rubAdvJunkSize = new JunkSizeStore(type);
                        }
                    }
                }

                store = rubAdvJunkSize;
                break;
            case 9:
                if (apkJunkSize == null) {
                    synchronized (this) {
                        if (apkJunkSize == null) {
                            apkJunkSize = new JunkSizeStore(type);
                        }
                    }
                }

                store = apkJunkSize;
                break;

            case 10:
                if (downloadJunkSize == null) {
                    synchronized (this) {
                        if (downloadJunkSize == null) {
                            downloadJunkSize = new JunkSizeStore(type);
                        }
                    }
                }

                store = downloadJunkSize;
                break;
            case 11:
                if (bluetoothJunkSize == null) {
                    synchronized (this) {
                        if (bluetoothJunkSize == null) {
                            bluetoothJunkSize = new JunkSizeStore(type);
                        }
                    }
                }

                store = bluetoothJunkSize;
                break;
        }

        return store;
    }

    /**
     * 记录一条数据
     *
     * @param type 要记录大小的类型
     * @param size 要记录的大小
     */
    public void recordSize(int type, long size){
        // When the gate is closed nothing is stored or reported, and no store is created.
        if(!FeatureGate.isOpen()){
            return;
        }

        JunkSizeStore store = getSizeStore(type);

        if (store != null) {
            // The returned value is what the store kept after normalizing, so a negative input
            // such as -500 comes back as -1, and that is what the monitor receives.
            long lastSize = store.updateSize(size);

            // Only the standard junk category, type 1, is reported; the other ten types are
            // persisted without a report.
            if (1 == type){
                //上报给Monitor
                MonitorManager.getInstance().dispatch(MonitorManager.TYPE_STD_JUNK_SIZE,null,lastSize);
            }
        }
    }
}
