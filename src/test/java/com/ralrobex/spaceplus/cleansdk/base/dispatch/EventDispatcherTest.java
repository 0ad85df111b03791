/*
 * Runs three tasks on an EventDispatcher built with 1 and checks what happens when a task stops
 * the bus while it runs. The first task spins until its TaskControl reports a stop request, so it
 * ends only because its limit of 50 runs out. The second stops the bus. The third is then reported
 * through onEvent but never started, and onProgress reports state 2 as the end.
 */
package com.ralrobex.spaceplus.cleansdk.base.dispatch;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EventDispatcherTest {
    /**
     * Both lists are synchronized because the dispatcher's threads write them while the test
     * thread reads them after the latch.
     */
    private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> reported = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Released by onProgress, which here reports the bus's end.
     */
    private final CountDownLatch ended = new CountDownLatch(1);
    private final EventDispatcher bus = new EventDispatcher(1);

    /**
     * stopsBus makes the task call bus.stop() from inside its own run, and any name starting with
     * "slow" makes it busy-wait for a stop request.
     */
    private Task task(final String name, final boolean stopsBus) {
        return new AbstractTask() {
            public String getName() {
                return name;
            }

            public boolean start(TaskControl control) {
                ran.add(name);
                if (stopsBus) {
                    bus.stop();
                }
                // A task that waits for a stop runs until its time is up.
                while (name.startsWith("slow") && !control.isStopRequested()) {
                    // Yields so the spin does not hog the CPU while the dispatcher's timer runs.
                    Thread.yield();
                }
                return true;
            }
        };
    }

    @Test
    public void aStoppedBusHandsItsQueuedTasksBackUnrunAndATaskPastItsTimeIsCancelled() throws Exception {
        bus.setListener(new EventListener() {
            public void onProgress(int progress, int state) {
                reported.add("end " + state);
                ended.countDown();
            }

            public void onEvent(Task task) {
                reported.add(task.getName());
            }
        });
        // Only the slow task gets a finite limit; Integer.MAX_VALUE keeps the other two from ever
        // timing out.
        bus.addTask(task("slow", false), 50);
        bus.addTask(task("stopper", true), Integer.MAX_VALUE);
        bus.addTask(task("queued", false), Integer.MAX_VALUE);
        bus.start();

        assertTrue(ended.await(10, TimeUnit.SECONDS));
        // Queued was never started, so the stop kept it from running.
        assertEquals(Arrays.asList("slow", "stopper"), ran);
        // Queued still reaches onEvent after the stop, and the end comes last with state 2.
        assertEquals(Arrays.asList("slow", "stopper", "queued", "end 2"), reported);
    }
}
