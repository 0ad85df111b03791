/*
 * Background loop for BoostEngine: while the engine is cooling down it runs a cleanup pass under
 * the shared lock, clears pending, then waits. On exit, normal or not, it clears the engine's
 * queues and worker reference, so the next request starts a new thread.
 */
package com.ralrobex.spaceplus.cleansdk.boost.memory;

import com.ralsadex.framework.log.NLog;

class WorkerThread extends Thread {
    final BoostEngine engine;
    private Object lock = null;

    public WorkerThread(BoostEngine engine, Object obj) {
        super();
        this.engine = engine;
        this.lock = obj;
    }

    private void waitForNext() {
        engine.retryCount++;
        try {
            int secs = 57;
            // Waits 7, then 27, then 57 seconds; a new request notifies the lock and resets
            // retryCount, which restarts this sequence.
            if (engine.retryCount == 1) {
                secs = 7;
            } else if (engine.retryCount == 2) {
                secs = 27;
            } else {
                secs = 57;
            }
            lock.wait(secs * 1000);
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }

    }

    @Override
    public void run() {
        try {
            while (engine.isCoolingDown()) {
                synchronized (lock) {
                    engine.cleanPending();
                    engine.pending = false;
                    waitForNext();
                }
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        } finally {
            synchronized (lock) {
                BoostEngine.worker = null;
                engine.indexesToRemove.clear();
                engine.pendingKills.clear();
            }
        }
    }
}
