/*
 * Base delegate that adds an overflow popup menu to every screen built on it. initToolBar makes
 * mBtnActionMore call switchView and then show a PopupWindow. That window lists rows from the
 * adapter given to setMenuAdapter, passes a tapped row to doMenuItem and then closes. getTracker
 * returns the analytics Tracker from a hosting BaseActivity, or else the application's default
 * tracker.
 */
package com.ralsadex.filemanager.ui.delegate;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.android.gms.analytics.Tracker;
import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.adapter.PopupWindowMenuAdapter;
import com.ralsadex.filemanager.utils.DeviceUtil;
import com.ralsadex.filemanager.utils.ToolsUtil;
import com.ralsadex.mvp.BaseActivity;
import com.ralsadex.mvp.SuperApplication;

public abstract class AppDelegate extends com.ralsadex.mvp.view.AppDelegate {

    private PopupWindowMenuAdapter mPopupWindowMenuAdapter;

    @Override
    protected void initToolBar() {
        mBtnActionMore.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // switchView runs before the popup is built, so an override can update the menu
                // adapter before the list reads it.
                switchView();
                showMenuPoupWindow(v);
            }
        });
    }

    /**
     * Empty by default; subclasses override it to act just before the menu shows.
     */
    protected void switchView() {

    }

    protected void setMenuAdapter(PopupWindowMenuAdapter popupWindowMenuAdapter) {
        // Logs true when the adapter passed in is null.
        Logger.i("setMenuAdapter " + (popupWindowMenuAdapter == null));
        mPopupWindowMenuAdapter = popupWindowMenuAdapter;
    }

    private void showMenuPoupWindow(View view) {
        LayoutInflater inflater= LayoutInflater.from(getActivity());
        final View contentView = inflater.inflate(R.layout.pop_window_menu, null);
        final ListView listView = (ListView) contentView.findViewById(R.id.list_menu);
        // If setMenuAdapter was never called this is null, and the popup list shows no rows.
        listView.setAdapter(mPopupWindowMenuAdapter);
        // The final true makes the popup focusable. Together with the background set below, this
        // lets touches outside the popup dismiss it.
        final PopupWindow popupWindow = new PopupWindow(contentView, getActivity().getResources().getDimensionPixelSize(R.dimen.popupwindow_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(getActivity().getResources().getDrawable(R.color.transparent));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doMenuItem(position);
                // Dismissed after doMenuItem, so the menu closes whatever the action does.
                popupWindow.dismiss();
            }
        });

        // Place the popup at the right edge of the screen, below the status bar
        int[] location = new int[2];
        DeviceUtil.getScreenWidthAndHeight(location);
        // Popup width plus a 4dp gap, so the popup's right edge sits 4dp in from location[0].
        float defaultMargin = BaseApplication.getContext().getResources().getDimension(R.dimen.popupwindow_width) + BaseApplication.getContext().getResources().getDimension(R.dimen.material_4dp);
        int x0 = location[0];
        // Example: location[0] = 1080px, a 480px popup width and a 12px gap give x = 1080 − 492 =
        // 588.
        int x = (int) (x0 - defaultMargin);
        int y0 = ToolsUtil.getStatusHeight(BaseApplication.getContext());
        // Example: a 72px status bar plus 42dp at density 3 (126px) gives y = 198.
        int y = y0 + ToolsUtil.dip2px(BaseApplication.getContext(), 42.0F);
        // With NO_GRAVITY, x and y are absolute offsets from the window's top-left. The view
        // serves only to find the window.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
    }

    public Tracker getTracker(){
        // Prefers the BaseActivity's own tracker; any other host falls back to the application's
        // default tracker.
        return getActivity() instanceof BaseActivity ? ((BaseActivity)getActivity()).getTracker() : ((SuperApplication)getActivity().getApplication()).getDefaultTracker();
    }

}
