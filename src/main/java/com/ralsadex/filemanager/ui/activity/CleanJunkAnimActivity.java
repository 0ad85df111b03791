/*
 * Screen shown while junk is cleaned: it starts the clean through the shared JunkManager and plays
 * an animation built from the CleanAnimData stored in GlobalConstants. onCreate registers an RxBus
 * subscription and the clean callback. onDestroy unregisters both and stops the scan, so each
 * registration has a matching removal. When the clean ends, the callback tells the delegate to
 * stop the animation.
 */
package com.ralsadex.filemanager.ui.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;

import com.ralrobex.spaceplus.cleansdk.junk.cleanmgr.CleanCallback;
import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.common.GlobalConstants;
import com.ralsadex.filemanager.data.bizz.JunkCommonCallback;
import com.ralsadex.filemanager.data.bizz.JunkManager;
import com.ralsadex.filemanager.data.bizz.PreferHelper;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.logic.model.events.AnalyzeEndNotifyAction;
import com.ralsadex.filemanager.logic.model.junkclean.CleanAnimData;
import com.ralsadex.filemanager.ui.delegate.CleanJunkAnimDelegate;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.mvp.presenter.ActivityPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 点击清理按钮界面
 */
public class CleanJunkAnimActivity extends ActivityPresenter<CleanJunkAnimDelegate> {
    private Observable<AnalyzeEndNotifyAction> mAnalyzeEndNotifyObservable;
    private Action1<AnalyzeEndNotifyAction> mAnalyzeEndNotifyEvent = new Action1<AnalyzeEndNotifyAction>() {
        @Override
        public void call(AnalyzeEndNotifyAction notifyAction) {

        }
    };


    @Override
    protected Class<CleanJunkAnimDelegate> getDelegateClass() {
        return CleanJunkAnimDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag string here must match the one passed to unregister in onDestroy.
        mAnalyzeEndNotifyObservable = RxBusHelper.get().register("analyze_end_notify_action", AnalyzeEndNotifyAction.class);
        mAnalyzeEndNotifyObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(mAnalyzeEndNotifyEvent);
        // Paired with the unregister call in onDestroy. This callback's onCleanEnd is what stops
        // the animation.
        JunkManager.getInstance().register(mJunkCleanCallback);
        // A non-null bundle means the activity is being recreated. The cleaned size is read back
        // from the "cleanResult" preference (default 0L) and pushed into JunkManager before the
        // delegate redraws the result.
        if (savedInstanceState != null) {
            //恢复清理结果
            String cleanResult = savedInstanceState.getString("restoreState");
            JunkManager.getInstance()
                    .setCleanEndDataSize(PreferHelper.getInstance().getPrefLong(this, "cleanResult", 0L));
            mViewDelegate.restoreCleanResult();
            Logger.i("onSaveInstanceState:restoreState" + cleanResult);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //系统/返回键
        boolean ret = true;
        // Back is consumed here (the method returns true) after BackpressedUtil handles it. Every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BackpressedUtil.finishActivity(getActivity());
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RxBusHelper.get().unregister("analyze_end_notify_action", mAnalyzeEndNotifyObservable);
        JunkManager.getInstance().stopScan();
        JunkManager.getInstance().unregister(mJunkCleanCallback);
    }

    @Override
    protected void initView() {
        super.initView();

    }

    /**
     * Extends JunkCommonCallback and calls super in each override, so the shared handling still
     * runs. Only onCleanEnd adds work for this screen.
     */
    private CleanCallback mJunkCleanCallback = new JunkCommonCallback() {
        @Override
        public void onCleanStart() {
            super.onCleanStart();
            Logger.i("onCleanStart: start");

        }


        @Override
        public void onNeedNotClean() {
            super.onNeedNotClean();

        }


        @Override
        public void onCleanEnd(long l) {
            super.onCleanEnd(l);
            Logger.i("onCleanEnd: end l:" + l);
            // l is the value JunkManager reports when the clean ends. Here it is only logged
            // before the animation stops.
            mViewDelegate.stopCleanAnim();
        }

    };


    @Override
    protected void initData() {
        super.initData();

        // The clean is started before the animation. The animation takes its data from
        // GlobalConstants, not from JunkManager.
        JunkManager.getInstance().startClean();
        startCleanJunkAnim();//开始展示clean anim

    }

    /**
     * Stores a marker string under "restoreState". The cleaned size itself is restored from
     * preferences in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        //存储数据
        outState.putString("restoreState", "restoreCleanResult");
        super.onSaveInstanceState(outState, outPersistentState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * 垃圾清理动画开始
     */
    private void startCleanJunkAnim() {
        // When no data has been stored, no animation starts, but the clean already started in
        // initData goes on.
        CleanAnimData cleanAnimData = GlobalConstants.getInstance().getCleanAnimData();

        if (cleanAnimData != null) {
            mViewDelegate.startCleanAnim(cleanAnimData.mJunkChildTypes, cleanAnimData.mViewList,
                    cleanAnimData.mIsNeedExpand);
        }

    }

    /**
     * 拦截back键
     */
    @Override
    public void onBackPressed() {
        BackpressedUtil.finishActivity(this);
        super.onBackPressed();
    }

}
