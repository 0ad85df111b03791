/*
 * Measures time on the uptime clock spent inside start/stop pairs, merging overlapping pairs into
 * one run. start opens a run only when none is open, and the token that opened it becomes the
 * active one; its stop adds the whole run to accumulatedMillis. A stop of any other token adds
 * only the time since the previous stop, and only while no run is open. elapsedMillis adds an open
 * run's time so far, and isTimedOut compares the total with limitMillis.
 */
package space.meter;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Accumulates elapsed time across start/stop pairs and reports when it exceeds a limit.
 */
public class PausableTimer implements DataNode {

    /**
     * Static, so ids are unique across all instances in the process; starting at 1 leaves 0 free
     * to mean no active token.
     */
    private static AtomicInteger idCounter = new AtomicInteger(1);
    private volatile long accumulatedMillis;
    private long limitMillis;
    private volatile int activeId = 0;

    private long lastSampleMillis;
    private long runStartMillis;

    /**
     * A limit of 0 means no limit and always gives false. Example: limit 1000, accumulated 800 and
     * an open run of 300 ms gives elapsed 1100, which exceeds 1000, so true.
     */
    private boolean isOverLimit(long limitMillis) {
        return (0 != limitMillis)
                ? ((accumulatedMillis > limitMillis) || (elapsedMillis() > limitMillis))
                : false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long stop(TimingToken start) {
        long result = 0;
        if (start != null) {
            synchronized (this) {
                start.stopMillis = SystemClock.uptimeMillis();
                result = start.stopMillis - start.startMillis;
                long accumIncrement = 0;
                // Trace: A starts at 100 and opens the run; B starts at 150; A stops at 400,
                // adding 300 and closing the run; B stops at 500 with no run open and 500 > 400,
                // adding 100. The total of 400 covers 100 to 500 once.
                if (start.id == activeId) {
                    accumIncrement = result;
                    runStartMillis = 0;
                    activeId = 0;
                } else if ((runStartMillis == 0) && (start.stopMillis > lastSampleMillis)) {
                    accumIncrement = start.stopMillis - lastSampleMillis;
                }
                lastSampleMillis = start.stopMillis;
                if (accumIncrement > 0) {
                    accumulatedMillis += accumIncrement;
                }
            }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TimingToken start() {
        TimingToken result = new TimingToken();
        synchronized (this) {
            int startId = idCounter.getAndIncrement();
            result.startMillis = SystemClock.uptimeMillis();
            result.id = startId;
            // A runStartMillis of 0 means no run is open; only then does this token become active.
            if (0L == runStartMillis) {
                runStartMillis = result.startMillis;
                activeId = startId;
            }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isTimedOut() {
        return isOverLimit(limitMillis);
    }

    public long elapsedMillis() {
        synchronized (this) {
            long result = accumulatedMillis;
            if (runStartMillis != 0) {
                long now = SystemClock.uptimeMillis();
                // Guards against adding a zero or negative span when no time has passed since the
                // run started.
                if (now > runStartMillis) {
                    result += (now - runStartMillis);
                }
            }
            return result;
        }
    }

}
