/*
 * Asks the user, through a dialog, to pick a storage directory with the system document-tree
 * picker, then logs the URI that comes back. onCreate shows the dialog. OK launches
 * ACTION_OPEN_DOCUMENT_TREE with request code 200, and Cancel closes the activity.
 * onActivityResult decodes the chosen URI, logs it in several forms and finishes; any other result
 * leaves the activity open.
 */
package com.ralsadex.filemanager.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.ui.delegate.CheckPermissionDialogDelegate;
import com.ralsadex.filemanager.utils.BackpressedUtil;
import com.ralsadex.mvp.presenter.ActivityPresenter;

import java.net.URLDecoder;

/**
 * 弹窗 设置访问uri 地址
 */

public class CheckPermissionDialogActivity extends ActivityPresenter<CheckPermissionDialogDelegate> {

    //Uri 地址 requestCOde
    private static final int CHECK_PERMISIONS_CODE = 200 ;

    /**
     * Kept as a field so the Cancel handler, an inner class, can dismiss it before finishing.
     */
    private AlertDialog mCheckPerimisionDialog ;


    @Override
    protected Class<CheckPermissionDialogDelegate> getDelegateClass() {
        return CheckPermissionDialogDelegate.class;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //显示确定？

        showCheckPermisionsDialog() ;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 展示 Uri 选择Dialog
     */
    private void showCheckPermisionsDialog(){

        mCheckPerimisionDialog = new AlertDialog.Builder(this)
                .setTitle("check permisions")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE) ;
                        startActivityForResult(intent,CHECK_PERMISIONS_CODE);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCheckPerimisionDialog.dismiss();
                        finish();
                    }
                }).create() ;

        mCheckPerimisionDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick for request 200 is handled. A cancelled picker returns
        // RESULT_CANCELED and is ignored.
        if(resultCode == RESULT_OK && requestCode == CHECK_PERMISIONS_CODE){

            //显示选定URL
            Uri treeUri = data.getData();
            String path = URLDecoder.decode(treeUri.toString());

            String mPrifex = path.substring(path.indexOf("//")) ;

            Logger.i("返回的URL" + treeUri.toString());
            Logger.i("返回的PATH" + path.toString());
            Logger.i("返回的mPrifex" + mPrifex.toString());

            // Logs the prefix cut at its first ':', or the whole prefix if it has none. The
            // example above gives //com.android.externalstorage.documents/tree/primary.
            Logger.i("返回的URL解码后数据" + (mPrifex.indexOf(":") < 0 ? mPrifex : mPrifex.substring(0,mPrifex.indexOf(":"))));

            finish();


        }



    }


    /**
     *  拦截back键
     */
    @Override
    public void onBackPressed() {
        // BackpressedUtil acts on this activity first, then the default back handling finishes it.
        BackpressedUtil.finishActivity(this);
        super.onBackPressed();
    }
}
