/*
 * Turns queued APK models into junk task items one at a time and forwards the task's events to the
 * engine's handler under new codes. getItem drains the shared queue and returns null once it is
 * empty. onEvent maps event types 1 to 4 onto handler codes 72 to 75 in order.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.junk;

import com.ralrobex.spaceplus.cleansdk.base.dispatch.TaskEventListener;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.AbstractNamedItem;
import com.ralrobex.spaceplus.cleansdk.junk.engine.task.JunkTaskItem;

import java.util.Queue;

class ApkTaskProvider extends AbstractNamedItem implements TaskEventListener {
    final /*package*/ Queue apkQueue;
    final /*package*/ JunkEngineImpl engine;

    ApkTaskProvider(JunkEngineImpl junkEngine, Queue queue) {
        engine = junkEngine;
        apkQueue = queue;
    }

    @Override
    public JunkTaskItem getItem() {
        // poll removes the head, so each APK model is handed out at most once; an empty queue
        // yields null, which ends the supply.
        APKModel info = (APKModel) apkQueue.poll();
        if (info == null) {
            return null;
        }
        // The item takes the APK's path and size, a clean-file flag of 0 and the File type.
        return new JunkTaskItem(info.getPath(), info, 0, BaseJunkBean.FileType.File, info.getSize());
    }

    @Override
    public void onEvent(int msgType, int arg1, int arg2, Object msg) {
        switch (msgType) {
            case 1:
                engine.handler.sendMessage(engine.handler.obtainMessage(72, arg1, arg2, msg));
                break;
            case 2:
                engine.handler.sendMessage(engine.handler.obtainMessage(73, arg1, arg2, msg));
                break;
            case 3:
                engine.handler.sendMessage(engine.handler.obtainMessage(74, arg1, arg2, msg));
                break;
            case 4:
                engine.handler.sendMessage(engine.handler.obtainMessage(75, arg1, arg2, msg));
                break;
            // Any other event type is dropped without a message.
            default:
                break;
        }
    }
}
