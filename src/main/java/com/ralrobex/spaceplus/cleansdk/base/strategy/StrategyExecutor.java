package com.ralrobex.spaceplus.cleansdk.base.strategy;

import com.ralrobex.spaceplus.cleansdk.util.BackgroundThread;

import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the SDK's background strategies on its background thread, each by its flag; a strategy is
 * registered by the part that owns it.
 */
public class StrategyExecutor {
    public enum StrategyFlag {SysCache}

    private static final StrategyExecutor instance = new StrategyExecutor();
    private final Map<StrategyFlag, Runnable> strategies = new EnumMap<StrategyFlag, Runnable>(StrategyFlag.class);

    public static StrategyExecutor getInstance() {
        return instance;
    }

    public synchronized void register(StrategyFlag flag, Runnable strategy) {
        strategies.put(flag, strategy);
    }

    public synchronized void execute(StrategyFlag flag) {
        Runnable strategy = strategies.get(flag);
        if (strategy != null) {
            BackgroundThread.getHandler().post(strategy);
        }
    }
}
