/*
 * Forwards task lifecycle callbacks one-to-one to a BlockingTaskControl. Pause, resume, cancel and
 * finish go to the methods of the same name, and the start time goes to the engine unchanged as
 * its timeout.
 */
package com.ralrobex.spaceplus.cleansdk.base.dispatch;

class ScanControlAdapter implements TaskCallback {

    final EventDispatcher dispatcher;
    
    final BlockingTaskControl engine;
    
    ScanControlAdapter(EventDispatcher dispatcher, BlockingTaskControl engine) {
        this.dispatcher = dispatcher;
        this.engine = engine;
    }
    
    @Override
    public void onPause() {
        engine.pause();
    }

    @Override
    public void onStart(long time) {
        engine.startWithTimeout(time);
    }

    @Override
    public void onResume() {
        engine.resume();
    }

    @Override
    public void onCancel() {
        engine.cancel();
    }

    @Override
    public void onFinish() {
        engine.finish();
    }
}
