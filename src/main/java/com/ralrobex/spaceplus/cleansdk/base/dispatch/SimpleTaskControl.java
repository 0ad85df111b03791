/*
 * Tracks an integer state that a task polls through isStopRequested. pause sets 1, cancel sets 2,
 * and startWithTimeout sets 3, a pending start after which the poller blocks for up to the
 * timeout. Transitions happen under the private lock, and listener notifications go out afterwards
 * from a copied array, outside the lock. Callback ids are stable list positions, and freed slots
 * are reused.
 */
package com.ralrobex.spaceplus.cleansdk.base.dispatch;

import java.util.ArrayList;
import java.util.List;

public class SimpleTaskControl implements TaskControl {
    private int state = 0;
    /**
     * Built lazily. A removed callback leaves a null in its slot.
     */
    private List<TaskCallback> callbacks = null;
    private final Object lock = new Object();
    /**
     * Wait time in milliseconds. A value of 0 means isStopRequested waits until notified.
     */
    private long timeout = 0;

    @Override
    public int addCallback(TaskCallback cb) {
        // Returns -1 without storing anything when cb is null.
        int ret = -1;
        if (null != cb) {
            synchronized (lock) {
                if (null == callbacks) {
                    callbacks = new ArrayList<TaskCallback>();
                }
                int i;
                // Takes the first null slot; if there is none, i reaches size and cb is appended.
                // Example: [x, null] gives 1, and [x, y] gives 2.
                for (i = 0; i < callbacks.size(); ++i) {
                    if (null == callbacks.get(i)) {
                        callbacks.set(i, cb);
                        break;
                    }
                }

                if (callbacks.size() == i) {
                    callbacks.add(cb);
                }
                ret = i;
            }
        }

        return ret;
    }

    @Override
    public void removeCallback(int idx) {
        // An id below 0, including the -1 from a rejected add, does nothing.
        if (0 <= idx) {
            synchronized (lock) {
                if (idx < callbacks.size()) {
                    callbacks.set(idx, null);
                }
            }
        }
    }

    public void startWithTimeout(long timeout) {
        // Negative timeouts are dropped without any state change or onStart.
        if (0 <= timeout) {
            TaskCallback[] tmpCallbacks = null;
            synchronized (lock) {
                // States 1 and 2 block a start, and listeners are then not told. From 0 or 3 the
                // state becomes 3 with the new timeout.
                if (!((1 == state) || (2 == state))) {
                    state = 3;
                    this.timeout = timeout;

                    if (null != callbacks && !callbacks.isEmpty()) {
                        tmpCallbacks = callbacks.toArray(new TaskCallback[callbacks.size()]);
                    }
                }
            }

            if (null != tmpCallbacks) {
                for (TaskCallback cb : tmpCallbacks) {
                    if (null != cb) {
                        cb.onStart(timeout);
                    }
                }
            }
        }
    }

    public boolean isStopRequested() {
        // Returns false in state 0 and true in 1 or 2. State 3 blocks once on the lock: a later
        // pause or cancel yields true, and a resume or finish yields false. A state still at 3
        // after the wait is reset to 0 and yields false. Example: timeout 0 with nothing else
        // happening blocks until some call notifies.
        boolean ret = true;
        synchronized (lock) {
            boolean timeouted = false;
            do {
                switch (state) {
                    case 0:
                        ret = false;
                        break;
                    case 1:
                    case 2:
                        break;
                    case 3:
                        if (!timeouted) {
                            try {
                                lock.wait(timeout);
                            } catch (InterruptedException e) {
                                // Keeps the interrupt visible to the caller. The loop treats the
                                // wait as finished.
                                Thread.currentThread().interrupt();
                            }
                            // Limits each call to a single wait.
                            timeouted = true;
                            continue;
                        }
                        state = 0;
                        continue;
                    default:
                        continue;
                }
                break;
            } while (true);
        }
        return ret;
    }

    public int getState() {
        synchronized (lock) {
            return state;
        }
    }

    /**
     * From 0 or 3 this moves to 1 and wakes a waiting isStopRequested. A cancelled state stays 2.
     * onPause is always sent.
     */
    public void pause() {
        TaskCallback[] tmpCallbacks = null;
        synchronized (lock) {
            switch (state) {
                case 0:
                    state = 1;
                    break;
                case 3:
                    state = 1;
                    // The notify lets a blocked poller return true at once instead of waiting out
                    // the timeout.
                    lock.notifyAll();
                    break;
                default:
                    break;
            }
            if (null != callbacks && !callbacks.isEmpty()) {
                tmpCallbacks = callbacks.toArray(new TaskCallback[callbacks.size()]);
            }
        }

        if (null != tmpCallbacks) {
            for (TaskCallback cb : tmpCallbacks) {
                if (null != cb) {
                    cb.onPause();
                }
            }
        }
    }

    /**
     * Returns states 1, 2 and 3 to 0. In state 3 it also wakes isStopRequested, which then returns
     * false.
     */
    public void resume() {
        TaskCallback[] tmpCallbacks = null;
        synchronized (lock) {
            switch (state) {
                case 1:
                case 2:
                    state = 0;
                    break;
                case 3:
                    lock.notifyAll();
                    state = 0;
                    break;
                default:
                    break;
            }
            if (null != callbacks && !callbacks.isEmpty()) {
                tmpCallbacks = callbacks.toArray(new TaskCallback[callbacks.size()]);
            }
        }

        if (null != tmpCallbacks) {
            for (TaskCallback cb : tmpCallbacks) {
                if (null != cb) {
                    cb.onResume();
                }
            }
        }
    }

    /**
     * States 0 and 3 become 2, and a blocked poller is woken to return true. State 1 is kept, and
     * listeners get onCancel even when nothing changed.
     */
    public void cancel() {
        TaskCallback[] tmpCallbacks = null;
        synchronized (lock) {
            switch (state) {
                case 0:
                    state = 2;
                    break;
                case 3:
                    state = 2;
                    lock.notifyAll();
                    break;
                default:
                    break;
            }
            if (null != callbacks && !callbacks.isEmpty()) {
                tmpCallbacks = callbacks.toArray(new TaskCallback[callbacks.size()]);
            }
        }

        if (null != tmpCallbacks) {
            for (TaskCallback cb : tmpCallbacks) {
                if (null != cb) {
                    cb.onCancel();
                }
            }
        }
    }

    /**
     * Resets state 3 only, so pause and cancel survive it. The unconditional notifyAll releases
     * any poller, which then reads the current state.
     */
    public void finish() {
        TaskCallback[] tmpCallbacks = null;
        synchronized (lock) {
            if (3 == state) {
                state = 0;
            }
            lock.notifyAll();
            if (null != callbacks && !callbacks.isEmpty()) {
                tmpCallbacks = callbacks.toArray(new TaskCallback[callbacks.size()]);
            }
        }

        if (null != tmpCallbacks) {
            for (TaskCallback cb : tmpCallbacks) {
                if (null != cb) {
                    cb.onFinish();
                }
            }
        }
    }
}
