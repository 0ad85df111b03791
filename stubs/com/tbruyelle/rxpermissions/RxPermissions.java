package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions), which no registry here serves: the
 * called members only. request() answers true at once when every permission is granted; else it
 * asks Android for them through PermissionsActivity and answers whether the user granted them all.
 */
public class RxPermissions {

    private static RxPermissions sSingleton;
    private final Context mContext;
    private PublishSubject<Boolean> mPending;

    public static RxPermissions getInstance(Context context) {
        if (sSingleton == null || sSingleton.mContext != context.getApplicationContext()) {
            sSingleton = new RxPermissions(context.getApplicationContext());
        }
        return sSingleton;
    }

    RxPermissions(Context context) {
        mContext = context;
    }

    public Observable<Boolean> request(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        // While one prompt is pending, any later request gets that prompt's answer, even for other
        // permissions. The public library keeps a separate subject for each permission.
        if (mPending == null) {
            mPending = PublishSubject.create();
            Intent intent = new Intent(mContext, PermissionsActivity.class);
            intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        return mPending.take(1);
    }

    void onResult(int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PublishSubject<Boolean> pending = mPending;
        mPending = null;
        if (pending != null) {
            pending.onNext(granted);
            pending.onCompleted();
        }
    }
}
