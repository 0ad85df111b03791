/*
 * Runnable that logs the preload state and asks the shared StrategyExecutor to run its SysCache
 * strategy; it does no work itself, so timing is up to whoever posts it.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.system;

import com.ralrobex.spaceplus.cleansdk.base.strategy.StrategyExecutor;
import com.ralsadex.framework.log.NLog;

final class SysCachePreloader implements Runnable {
    /**
     * Starts the system cache preload strategy.
     */
    @Override
    public void run() {
        NLog.i(SystemCacheManager.TAG, " 清理完4分钟后启动系统缓存预加载 ");
        NLog.i("timeToPreload", "timeToPreload postPreLoad isFinish %s", SystemCacheManager.preloadFinished);
        StrategyExecutor.getInstance().execute(StrategyExecutor.StrategyFlag.SysCache);
    }
}
