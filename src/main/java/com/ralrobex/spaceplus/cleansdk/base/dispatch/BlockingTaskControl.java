/*
 * Lets a controller thread steer a task that polls isStopRequested. Each control call changes
 * state under the lock and copies the callback list into an array. It then notifies listeners
 * after leaving the lock, so a listener never runs while the lock is held. Callback ids are list
 * slots: removeCallback nulls a slot and addCallback reuses the first null one, so the ids of
 * other callbacks never shift.
 */
package com.ralrobex.spaceplus.cleansdk.base.dispatch;

import java.util.ArrayList;
import java.util.List;

/**
 * The state moves between 0, 1, 2 and 3: pause() sets 1, cancel() sets 2, startWithTimeout sets 3,
 * and resume, finish or an expired wait return it to 0. All state and list access goes through the
 * private lock, so only this class can wake a waiting isStopRequested.
 */
public class BlockingTaskControl implements TaskControl {
    private int state = 0;
    /**
     * Created on the first addCallback. Removed entries stay as null slots, so ids already
     * returned remain valid.
     */
    private List<TaskCallback> callbacks = null;
    private final Object lock = new Object();
    /**
     * Milliseconds passed to Object.wait in isStopRequested. A value of 0 makes that wait last
     * until a notify.
     */
    private long timeout = 0;

    @Override
    public int addCallback(TaskCallback cb) {
        // A null callback is not stored and gets id -1.
        int ret = -1;
        if (null != cb) {
            synchronized (lock) {
                if (null == callbacks) {
                    callbacks = new ArrayList<TaskCallback>();
                }
                int i;
                // Example: slots [a, null, c] put cb at index 1. Slots [a, b] end the loop with i
                // = 2, equal to size, so cb is appended at 2.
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
        // Negative ids, such as the -1 from a null add, are ignored.
        if (0 <= idx) {
            synchronized (lock) {
                if (idx < callbacks.size()) {
                    callbacks.set(idx, null);
                }
            }
        }
    }

    public void startWithTimeout(long timeout) {
        // A negative timeout is ignored: there is no state change and no onStart.
        if (0 <= timeout) {
            TaskCallback[] tmpCallbacks = null;
            synchronized (lock) {
                // A paused or cancelled control keeps its state and sends no onStart. Calling
                // again in state 3 replaces the timeout and sends onStart again.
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
        // Starts true, so states 1 and 2 return true at once, while state 0 returns false. In
        // state 3 it waits once and then re-reads state: pause or cancel give true, resume or
        // finish give false. Example: startWithTimeout(500) with no other call waits about 500 ms,
        // finds state still 3, sets it to 0 and returns false.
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
                                // Restores the interrupt flag. The interrupted wait then counts as
                                // the one wait.
                                Thread.currentThread().interrupt();
                            }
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
     * From 0 or 3 this moves to 1 and wakes a waiting isStopRequested. A cancelled state 2 stays 2.
     * onPause is sent whether or not the state changed.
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
                    // Wakes a poller blocked in state 3, which then sees 1 and returns true.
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
     * Clears pause, cancel and a pending start back to 0, and wakes a waiter in state 3 so
     * isStopRequested returns false.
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
                    // Notifying before setting 0 works because the woken thread can only re-read
                    // state after this block releases the lock.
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
     * From 0 or 3 this moves to 2 and wakes a waiter so it returns true. A paused state 1 stays 1,
     * but onCancel is sent in every case.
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
     * Only a pending start returns to 0; a paused or cancelled state stays as it is. notifyAll
     * runs regardless, and a woken waiter re-reads the current state.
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
