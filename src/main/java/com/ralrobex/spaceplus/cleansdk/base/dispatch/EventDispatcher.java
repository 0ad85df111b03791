package com.ralrobex.spaceplus.cleansdk.base.dispatch;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

/**
 * The task bus: queued tasks run one after another on each of its worker threads. Each finished
 * task, and each task left over once the bus is stopped, goes to the listener's onEvent; when the
 * last worker ends the listener gets onProgress(0, 2).
 */
public class EventDispatcher {
    private static final Timer TIMEOUTS = new Timer("dispatch-timeouts", true);

    final Semaphore semaphore = new Semaphore(1);
    volatile boolean idle = true;
    final BlockingTaskControl control = new BlockingTaskControl();
    private final Queue<QueuedEvent> events = new LinkedList<QueuedEvent>();
    private final int workerCount;
    private int runningWorkers = 0;
    private EventListener listener;

    public EventDispatcher(int workerCount) {
        this.workerCount = Math.max(1, workerCount);
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    EventListener getListener() {
        return listener;
    }

    /**
     * Queues a task; it is cancelled when it runs longer than timeout milliseconds
     * (Integer.MAX_VALUE: no limit).
     */
    public void addTask(Task task, int timeout) {
        semaphore.acquireUninterruptibly();
        try {
            events.add(new QueuedEvent(task, timeout));
        } finally {
            semaphore.release();
        }
    }

    public void start() {
        synchronized (this) {
            runningWorkers += workerCount;
        }
        for (int i = 0; i < workerCount; i++) {
            new WorkerThread(this).start();
        }
    }

    /** Cancels the running tasks; those still queued are handed to the listener unrun. */
    public void stop() {
        control.cancel();
    }

    /** Called with the semaphore held: the next task for a worker, or null when none is left. */
    Queue<QueuedEvent> takeQueue() {
        QueuedEvent event = events.poll();
        if (event == null) {
            return null;
        }
        Queue<QueuedEvent> queue = new LinkedList<QueuedEvent>();
        queue.add(event);
        return queue;
    }

    void dispatch(EventQueueState state) {
        Queue<QueuedEvent> pending = state.getPending();
        while (pending.peek() != null && !control.isStopRequested()) {
            QueuedEvent event = pending.poll();
            event.dispatched = true;
            state.setTimestamp(System.currentTimeMillis());
            final BlockingTaskControl taskControl = new BlockingTaskControl();
            int id = control.addCallback(new ScanControlAdapter(this, taskControl));
            TimerTask timeout = null;
            if (event.kind >= 0 && event.kind < Integer.MAX_VALUE) {
                timeout = new TimerTask() {
                    @Override
                    public void run() {
                        taskControl.cancel();
                    }
                };
                TIMEOUTS.schedule(timeout, event.kind);
            }
            try {
                if (event.event != null) {
                    event.event.start(taskControl);
                }
            } finally {
                if (timeout != null) {
                    timeout.cancel();
                }
                control.removeCallback(id);
            }
            if (event.event != null && listener != null) {
                listener.onEvent(event.event);
            }
        }
    }

    void notifyStatus(int status, EventListener listener) {
        synchronized (this) {
            if (--runningWorkers > 0) {
                return;
            }
        }
        if (listener != null) {
            listener.onProgress(0, status);
        }
    }
}
