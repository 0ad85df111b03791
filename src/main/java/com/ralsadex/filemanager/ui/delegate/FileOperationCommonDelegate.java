/*
 * Holds the bottom bar of file actions (share, encrypt, delete, more) and the popup with move,
 * copy, rename and detail entries, and lets callers attach click listeners and set dimmed or
 * hidden states. The bar's fields are filled by a view binder, while the popup's fields are only
 * assigned when initFileOperationPopupWindow inflates its layout, so the popup setters and
 * showPoupWindow need that method to have run first. showPoupWindow places the popup near the
 * right screen edge, above the more icon.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.utils.DeviceUtil;

public abstract class FileOperationCommonDelegate extends AppDelegate{

    //*********************************************底部删除收藏等操作*********************************************
    @BindView(R.id.view_on_ll_share)
    View mViewOnLlShare;
    @BindView(R.id.ll_share)
    LinearLayout mLlShare;
    @BindView(R.id.view_on_ll_encrypt)
    View mViewOnLlEncrypt;
    @BindView(R.id.ll_encrypt)
    LinearLayout mLlEncrypt;
    @BindView(R.id.ll_delete)
    LinearLayout mLlDelete;
    @BindView(R.id.ll_more)
    LinearLayout mLlMore;
    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(R.id.ll_file_operation)
    LinearLayout mLlFileOperation;

    //********************************************PopupWindow的View********************************************
    protected LinearLayout mLlMove;
    protected LinearLayout mLlCopy;
    protected LinearLayout mLlRename;
    protected LinearLayout mLlDetail;
    protected PopupWindow popupWindow;
    protected View mViewOnLlRename;
    protected View mViewoNLlDetail;

    /**
     * x is screen width minus the popup width dimension and a 4dp margin; y is the more icon's top
     * on screen minus 160dp, so the popup opens above the icon. For example, with a 1080-pixel
     * screen and the two widths at 500 and 12 pixels, x is 568; an icon top of 1800 with 160dp at
     * 480 pixels gives y 1320. NO_GRAVITY makes these offsets from the top-left.
     */
    public void showPoupWindow(View view) {
        int[] ScreenWidchHeight = new int[2];
        DeviceUtil.getScreenWidthAndHeight(ScreenWidchHeight);
        int x = (int) (ScreenWidchHeight[0] - BaseApplication.getContext().getResources().getDimension(R.dimen.popupwindow_width) - BaseApplication.getContext().getResources().getDimension(R.dimen.material_4dp));

        int[] viewLocation = new int[2];
        mIvMore.getLocationOnScreen(viewLocation);
        int y = (int) ((viewLocation[1] - (BaseApplication.getContext().getResources().getDimension(R.dimen.material_160dp))));
        popupWindow.showAtLocation(mIvMore, Gravity.NO_GRAVITY, x, y);
    }

    public void dismissPoupWindow() {
        // Does nothing if the popup has not been created yet.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * isShow goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
     */
    public void setRenameStatus(int isShow) {
        mViewOnLlRename.setVisibility(isShow);
    }

    public void setDetailStatus(int isShow) {
        mViewoNLlDetail.setVisibility(isShow);
    }

    /**
     * Zero dims the share item to 40% opacity; any other value restores full opacity. The click
     * listener stays attached either way.
     */
    public void setShareGreyStatus(int isGrey) {
        if (isGrey == 0) {
            mLlShare.setAlpha(0.4f);
        } else {
            mLlShare.setAlpha(1);
        }
    }

    public void setEncryptGreyStatus(int isGrey) {
        if (isGrey == 0) {
            mLlEncrypt.setAlpha(0.4f);
        } else {
            mLlEncrypt.setAlpha(1);
        }
    }

    /**
     * Sets visibility, not alpha, on both the rename and detail views, so it takes the same View
     * visibility constants as setRenameStatus.
     */
    public void setRenameAndDetailGreyStatus(int isGrey) {
        mViewOnLlRename.setVisibility(isGrey);
        mViewoNLlDetail.setVisibility(isGrey);
    }

    public void setMoreClickListener(View.OnClickListener clickListener) {
        mLlMore.setOnClickListener(clickListener);
    }

    public void setShareClickListener(View.OnClickListener clickListener) {
        mLlShare.setOnClickListener(clickListener);
    }

    public void setEncryptClickListener(View.OnClickListener clickListener) {
        mLlEncrypt.setOnClickListener(clickListener);
    }

    public void setDeleteClickListener(View.OnClickListener clickListener) {
        mLlDelete.setOnClickListener(clickListener);
    }

    /**
     * Like the other popup listener setters, this throws NullPointerException if called before
     * initFileOperationPopupWindow.
     */
    public void setRenameClickListener(View.OnClickListener clickListener) {
        mLlRename.setOnClickListener(clickListener);
    }

    public void setDetailClickListener(View.OnClickListener clickListener) {
        mLlDetail.setOnClickListener(clickListener);
    }

    public void setCopyClickListener(View.OnClickListener clickListener) {
        mLlCopy.setOnClickListener(clickListener);
    }

    public void setMoveClickListener(View.OnClickListener clickListener) {
        mLlMove.setOnClickListener(clickListener);
    }

    @Override
    protected void initFileOperationPopupWindow() {
        // Inflating with a null parent gives the content no layout params from a container; the
        // PopupWindow constructor below sets its size instead.
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.file_operation_more_pop_window, null);
        mLlMove = (LinearLayout) popupView.findViewById(R.id.ll_move);
        mLlCopy = (LinearLayout) popupView.findViewById(R.id.ll_copy);
        mLlRename = (LinearLayout) popupView.findViewById(R.id.ll_rename);
        mLlDetail = (LinearLayout) popupView.findViewById(R.id.ll_detail);
        mViewOnLlRename = popupView.findViewById(R.id.view_on_ll_rename);
        mViewoNLlDetail = popupView.findViewById(R.id.view_on_ll_detail);
        // 创建popupwindow
        popupWindow = new PopupWindow(popupView, getActivity().getResources().getDimensionPixelSize(R.dimen.material_184dp), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // A transparent background drawable is set, so the popup shows no frame of its own around
        // the inflated layout.
        popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));
    }

}
