/*
 * Runs the dispatcher's event batches on a background thread: it takes queues from the owning
 * EventDispatcher, dispatches each one, and hands every event still queued to the listener through
 * onEvent. The thread holds the owner's semaphore while it sets the idle flag and takes a queue,
 * and releases it while a batch is dispatched. The loop ends when takeQueue returns null. The
 * thread then sets idle back to true, releases the semaphore and notifies the owner with status 2.
 */
package com.ralrobex.spaceplus.cleansdk.base.dispatch;

import java.util.Queue;

class WorkerThread extends Thread {
	
	final EventDispatcher owner;
	
	WorkerThread(EventDispatcher owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// The listener is read once, so this run keeps using it even if the owner's listener
		// changes later.
		EventListener listener = owner.getListener();
		EventQueueHolder state = null;
		Queue<QueuedEvent> localQueue = null;
		try {
		    try	{
	            owner.semaphore.acquire();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		    
			owner.idle = false;
			state = new EventQueueHolder();
			localQueue = owner.takeQueue();
			while(localQueue != null) {

			    // The semaphore is released before dispatch so that other threads can use the
			    // owner while this batch runs. The finally block takes it back before the next
			    // takeQueue.
			    owner.semaphore.release();
                try {
                    state.setPending(localQueue);
                    // A requested stop skips dispatch, so every event in the queue goes to the
                    // listener below.
                    if(!owner.control.isStopRequested()) {
                        owner.dispatch(state);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Hand every event left in the queue to the listener
                    if(localQueue != null && !localQueue.isEmpty()){
                        QueuedEvent event = localQueue.poll();
                        while(event != null) {
                            if(event.event != null) {
                                if(listener != null) {
                                    listener.onEvent(event.event);
                                }
                            }
                            event = localQueue.poll();
                        }
                    }
                    try {
                        owner.semaphore.acquire();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                localQueue = owner.takeQueue();

            }
		} finally {
		    owner.idle = true;
			owner.semaphore.release();
			owner.notifyStatus(2, listener);
		}
	}
}
