/*
 * Builds one row view for each junk sub-type that is not white-listed and stacks the rows in this
 * linear layout.
 */
package com.ralsadex.filemanager.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkSubChildType;
import com.ralsadex.filemanager.ui.adapter.MyExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpandChildListLayout extends LinearLayout {
    private Context mContext;
    private List<ExpandChildListView> expandChildList;

    public ExpandChildListLayout(Context context) {
        this(context,null);
    }

    public ExpandChildListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setmChildViewList(boolean isExpand,List<JunkSubChildType> childTypeList,MyExpandableListAdapter.SubChildCheckBoxClickListener callback) {
        // When the list is null or empty, or the group is collapsed, the existing rows are left
        // untouched.
        if (childTypeList == null||childTypeList.isEmpty()||!isExpand){
            return;
        }
        removeAllViews();
        int dataSize = childTypeList.size();
        List<JunkSubChildType> whiteList = new ArrayList<>();

        for(int i =0;i< dataSize;i++){
            JunkSubChildType childType = childTypeList.get(i);
            if (!childType.isWhiteList){
                ExpandChildListView childView = new ExpandChildListView(mContext);
                childView.initChildView(childType,callback);
                addView(childView);
            }else{
                whiteList.add(childType);
            }
        }
        // The caller's list is changed: white-listed entries are removed. For example, with three
        // entries and one white-listed, two rows are added and the list shrinks to two.
        childTypeList.removeAll(whiteList);
    }
}
