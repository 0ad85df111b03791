/*
 * One row for a junk sub-type. The constructor inflates a layout holding an icon, a name, a size
 * and a check box. initChildView binds a sub-type so that clicks on the check box update the model
 * and report to a callback. The parent layout creates rows and calls initChildView once for each
 * row.
 */
package com.ralsadex.filemanager.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkSubChildType;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.ui.adapter.MyExpandableListAdapter;

public class ExpandChildListView extends LinearLayout {
    private Context mContext;
    private ImageView mImageView;
    private TextView mJunkName;
    private TextView mSize;
    private CheckBox mCheckBox;
    private RelativeLayout mRelativeLayout;


    public ExpandChildListView(Context context) {
        this(context, null);
    }

    public ExpandChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        LayoutInflater  inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout to it, so the returned view is this
        // one and the lookups search its new children.
        View view = inflater.inflate(R.layout.item_expandable_child_list,this);
        mImageView = (ImageView)view.findViewById(R.id.child_image);
        mJunkName = (TextView)view.findViewById(R.id.junkName);
        mSize = (TextView)view.findViewById(R.id.child_size);
        mCheckBox = (CheckBox)view.findViewById(R.id.checkbox_child);
        mRelativeLayout = (RelativeLayout)view.findViewById(R.id.junk_child_relative);

    }

    public void initChildView(final JunkSubChildType childType, final MyExpandableListAdapter.SubChildCheckBoxClickListener callback){
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check box flips its own display when clicked. The model is toggled to match,
                // and then the callback receives the changed sub-type, so the callback must not be
                // null.
                childType.toggleChildChecked();
                callback.onSubChildCheckBoxCheck(childType);
            }
        };
        mJunkName.setText(childType.subChildTypeName);
        mSize.setText(childType.subJunkChildSize);
        // Setting the checked state does not fire the click listener, so binding a row reports
        // nothing to the callback.
        mCheckBox.setChecked(childType.isChildChecked);
        mCheckBox.setOnClickListener(listener);
    }

    public CheckBox getmCheckBox() {
        return mCheckBox;
    }

    public ImageView getmImageView() {
        return mImageView;
    }

    public TextView getmJunkName() {
        return mJunkName;
    }

    public TextView getmSize() {
        return mSize;
    }

    public RelativeLayout getmRelativeLayout() {
        return mRelativeLayout;
    }
}
