package com.ralrobex.spaceplus.cleansdk.junk.core;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import space.meter.TransferOptions;

/**
 * The queue of a cache scan's work: posted by priority (a lower number first, in posting order),
 * run on the thread that calls run().
 */
public class ScanEngine {

    private final PriorityBlockingQueue<Job> jobs = new PriorityBlockingQueue<Job>();
    private final AtomicLong order = new AtomicLong();
    private volatile boolean stopped;

    public void post(int priority, Runnable runnable) {
        jobs.add(new Job(priority, order.incrementAndGet(), runnable));
    }

    /**
     * Runs the work, with what it posts, until none is left, stop() is called, options cancels or
     * maxTimeout ms (0: no limit) have passed; with block, an empty queue is waited on until the
     * time is up. Gives the number of jobs left. A queue stopped before can run again.
     */
    public int run(long maxTimeout, boolean block, TransferOptions options) {
        stopped = false;
        long end = maxTimeout > 0 ? System.currentTimeMillis() + maxTimeout : Long.MAX_VALUE;
        while (!stopped && (options == null || !options.isCancelled())) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            Job job;
            try {
                job = block && maxTimeout > 0 ? jobs.poll(left, TimeUnit.MILLISECONDS) : jobs.poll();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            if (job == null) {
                break;
            }
            job.runnable.run();
        }
        return jobs.size();
    }

    /**
     * Ends a run and drops the work waiting.
     */
    public void stop() {
        stopped = true;
        jobs.clear();
    }

    private static final class Job implements Comparable<Job> {
        final int priority;
        final long order;
        final Runnable runnable;

        Job(int priority, long order, Runnable runnable) {
            this.priority = priority;
            this.order = order;
            this.runnable = runnable;
        }

        @Override
        public int compareTo(Job other) {
            return priority != other.priority ? Integer.compare(priority, other.priority)
                    : Long.compare(order, other.order);
        }
    }
}
