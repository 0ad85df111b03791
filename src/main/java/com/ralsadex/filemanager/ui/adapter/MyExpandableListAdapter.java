/*
 * Binds a three-level junk-cleaning list to an expandable list view. Groups (JunkGroupTitle) are
 * the top rows and their JunkChildType entries are the child rows. For group flag 0, each child
 * can also expand a nested ExpandChildListLayout of sub-children. The caller passes in the group
 * list through addData and then drives row states with itemShowScanResult, itemScanFinish and
 * startCleanLoading. Every click handler changes the check or expand flags on the model objects,
 * calls notifyDataSetChanged so the visible rows rebind from those flags, and then reports the
 * change to whichever of the three listeners is set. Several helper methods add up byte sizes
 * across the groups, or across the last group only, for the surrounding screen.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.CacheInfo;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkChildType;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkModel;
import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkSubChildType;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.data.bizz.JunkManager;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategory;
import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;
import com.ralsadex.filemanager.ui.view.widget.ExpandChildListLayout;
import com.ralsadex.filemanager.utils.AppIconLoader;
import com.ralsadex.filemanager.utils.FileIconUtil;
import com.ralsadex.filemanager.utils.FileUtil;
import com.ralsadex.filemanager.utils.ToolsUtil;
import com.ralsadex.framework.log.NLog;

import java.util.List;

/**
 * 可展开清理列表的列表适配器
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Tag used only by the log call in notifyDataSetChanged.
     */
    private static String TAG = MyExpandableListAdapter.class.getSimpleName();

    /**
     * Holds the caller's list itself, not a copy. It stays null until addData is called, and most
     * methods below index it without a null check, so addData must come first.
     */
    private List<JunkGroupTitle> mGroupData;
    private LayoutInflater mLayoutInflater;
    /**
     * The three listeners are optional. Each call site checks for null before calling one, so an
     * unset listener just means nothing is reported.
     */
    private GroupCheckBoxClickListener mGroupCheckBoxClickListener;
    private ChildCheckBoxClickListener mChildCheckBoxClickListener;
    private SubChildClickListener mSubChildClickListener;

    private Context mContext;

    public MyExpandableListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

    }

    /**
     * Only stores the list and recomputes each group's check state. It does not refresh the view,
     * so the caller still has to call notifyDataSetChanged.
     */
    public void addData(List<JunkGroupTitle> mGroupData) {
        this.mGroupData = mGroupData;
        initGroupCheckStatus();
    }

    /**
     * Lets each group derive its checked or half-checked flags from its children, so the group
     * check box starts out matching them. A null list is skipped.
     */
    private void initGroupCheckStatus() {
        if (mGroupData != null) {
            for (int i = 0; i < mGroupData.size(); i++) {
                mGroupData.get(i).refreshCheckStatus();
            }
        }
    }

    /**
     * Counts refreshes for the log line only. It is incremented before it is logged, so the first
     * refresh logs 1.
     */
    int updateCount=0;
    /**
     * 更新列表
     */
    @Override
    public void notifyDataSetChanged() {
        // Makes the list view rebind every visible group and child row. All check and expand
        // handlers rely on this to show new model state.
        super.notifyDataSetChanged();
        NLog.e(TAG,"更新列表,%d",++updateCount);
    }

    public void setGroupClickListener(GroupCheckBoxClickListener groupClickListener) {
        mGroupCheckBoxClickListener = groupClickListener;
    }

    public void setChildClickListerner(ChildCheckBoxClickListener childClickListerner) {
        mChildCheckBoxClickListener = childClickListerner;
    }

    public void setSubChildClickListener(SubChildClickListener mSubChildClickListener) {
        this.mSubChildClickListener = mSubChildClickListener;
    }


    /**
     * 显示扫描结果
     * @param groupFlag
     */
    public void itemShowScanResult(int groupFlag) {
        // Changes only the first group whose flag matches and leaves the others alone. It does not
        // refresh, so the change appears on the next notifyDataSetChanged.
        for (int i = 0; i < mGroupData.size(); i++) {
            JunkGroupTitle item = mGroupData.get(i);
            if (item.groupFlag == groupFlag) {
                item.stateType = 2;
                break;
            }
        }
    }

    public boolean isRoot() {
        // Runs the root check on every call. It is called once per bound child row of group flag
        // 4.
        return ToolsUtil.checkRoot();
    }
    /**
     * 设置团体列表状态
     */
    public void startCleanLoading() {
        //图标状态修改
        int size = mGroupData.size();
        // Sets stateType to 3 on every group, then refreshes once at the end rather than once per
        // group.
        for (int i = 0; i < size; i++) {
            mGroupData.get(i).stateType = 3;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An out-of-range group position returns 0 instead of throwing. getChild below has no such
        // guard.
        if (groupPosition < mGroupData.size()) {
            return mGroupData.get(groupPosition).getChildren().size();
        } else
            return 0;
    }


    @Override
    public Object getGroup(int groupPosition) {
        return mGroupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroupData.get(groupPosition).getChildren().get(childPosition);
    }


    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;

        // A new view gets a holder stored under a keyed tag. The plain tag slot cannot hold it,
        // because the group flag is written there on every bind.
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_expandable_group, parent, false);
            groupHolder.image_icon = (ImageView) convertView.findViewById(R.id.groupIcon);
            groupHolder.text_name = (TextView) convertView.findViewById(R.id.groupName);
            groupHolder.image_expand = (ImageView) convertView.findViewById(R.id.expandable_state);
            groupHolder.text_size = (TextView) convertView.findViewById(R.id.groupSize);
            groupHolder.image_half = (ImageView) convertView.findViewById(R.id.image_half);
            groupHolder.checkbox_group = (CheckBox) convertView.findViewById(R.id.checkbox_group);
            // Stored with a key so that setTag(group.groupFlag) further down does not overwrite
            // the holder.
            convertView.setTag(R.id.id_junk_clean_group_item, groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag(R.id.id_junk_clean_group_item);
        }


        JunkGroupTitle group = (JunkGroupTitle) getGroup(groupPosition);
        // The plain tag carries the group flag, so code holding only the row view can tell which
        // group it is.
        convertView.setTag(group.groupFlag);
        groupHolder.image_icon.setImageResource(group.groupIcon);
        groupHolder.text_name.setText(group.groupName);
        groupHolder.text_size.setText(getSizeShow(group.groupSize));

        // Clears any listener left on a recycled check box before new state is bound.
        groupHolder.checkbox_group.setOnClickListener(null);
        groupHolder.checkbox_group.setVisibility(View.VISIBLE);
        groupHolder.image_half.setVisibility(View.GONE);
        groupHolder.image_expand.setVisibility(View.VISIBLE);
        // The arrow shows the expansion state that the list view passes in, not a model field.
        if (isExpanded) {
            groupHolder.image_expand.setImageResource(R.drawable.junk_clean_first_level_arrow_up);
        } else {
            groupHolder.image_expand.setImageResource(R.drawable.junk_clean_first_level_arrow_down);
        }

        // Captures this bind's groupPosition, so a recycled view always reports the group it
        // currently shows.
        groupHolder.checkbox_group.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onGroupClick(groupPosition);
            }
        });


        // Puts the recycled row back to defaults before the branch below changes only what
        // differs.
        groupHolder.image_icon.setVisibility(View.VISIBLE);
        groupHolder.checkbox_group.setVisibility(View.VISIBLE);
        groupHolder.checkbox_group.setChecked(false);
        groupHolder.checkbox_group.setEnabled(true);
        groupHolder.text_size.setVisibility(View.VISIBLE);

        // A group with children shows either its check box or, when halfCheck is set, the half
        // image in its place. Both call onGroupClick.
        if (group.hasChild()) {
            groupHolder.checkbox_group.setChecked(group.isGroupChecked);
            if (mGroupData.get(groupPosition).halfCheck) {
                groupHolder.checkbox_group.setVisibility(View.GONE);
                groupHolder.image_half.setVisibility(View.VISIBLE);
                groupHolder.image_half.setOnClickListener(new  View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGroupClick(groupPosition);
                    }
                });
            } else {
                groupHolder.checkbox_group.setVisibility(View.VISIBLE);
                groupHolder.image_half.setVisibility(View.GONE);
            }
        } else {
            // A group without children hides its check box as INVISIBLE, which keeps its space,
            // and removes the expand arrow entirely.
            groupHolder.checkbox_group.setVisibility(View.INVISIBLE);
            groupHolder.image_expand.setVisibility(View.GONE);
        }
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Passes straight through, so getRealChildView holds all of the child-row logic.
        return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);

    }


    /**
     * Builds or reuses a child row. Unlike group rows, the holder here sits in the plain tag slot.
     * The row shows the child's icon, texts, check box, and for group flag 0 an expandable
     * sub-list.
     */
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_expandable_child_without_style, parent, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        final JunkGroupTitle junkGroupTitle = mGroupData.get(groupPosition);
        final JunkChildType junkChild = (JunkChildType) getChild(groupPosition, childPosition);

        // Hidden by default; only the half-checked branch for group flag 0 shows it again.
        childHolder.image_half.setVisibility(View.GONE);

        // For large-file rows, childTypeName holds a file path. The name line shows the file name
        // taken from that path, and the suggestion line shows the full path.
        if (junkGroupTitle.groupFlag == JunkManager.ITEM_TYPE_LARGE_FILE) {
            //对于大文件，进行图标和名字的转换
            setLargFileImageIcon(childHolder, junkChild);

            childHolder.text_childName.setText(FileUtil.getNameFromFilepath(junkChild.childTypeName));
            childHolder.text_child_sug.setText(junkChild.childTypeName);
        } else {
            //再设置不同类型条目的特异化信息
            setChildImageIcon(childHolder, junkChild);

            childHolder.text_childName.setText(junkChild.childTypeName);
            childHolder.text_child_sug.setText(junkChild.junkSuggestion);
        }
        // junkChildSize is a ready-made display string and is shown as given.
        childHolder.text_child_size.setText(junkChild.junkChildSize);

        //第一级也显示checkbox
        if (junkGroupTitle.groupFlag == 4) {
            // In group flag 4 the child check box is hidden when the root check fails. Its checked
            // state is then not rebound.
            if (!isRoot()) {
                //没有root权限时不能选择
                childHolder.checkbox_child.setVisibility(View.INVISIBLE);
            } else {
                childHolder.checkbox_child.setVisibility(View.VISIBLE);
                childHolder.checkbox_child.setChecked(junkChild.isChildChecked);
            }
        } else {
            childHolder.checkbox_child.setVisibility(View.VISIBLE);
            childHolder.checkbox_child.setChecked(junkChild.isChildChecked);
        }


        // The shared check-box handler calls both toggles on the child and redraws. It then
        // reports the child's new checked state. The count is the number of sub-children, or 1
        // when there are none: a child with 3 sub-children reports 3, a leaf reports 1.
        final View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                junkChild.toggleChildChecked();
                junkChild.toggleCheck();

                notifyDataSetChanged();

                //通知外层选中状态改变
                if (mChildCheckBoxClickListener != null) {
                    int count = 1;
                    if (junkChild.getChildren() != null && !junkChild.getChildren().isEmpty()) {
                        count = junkChild.getChildren().size();
                    }
                    mChildCheckBoxClickListener.onChildCheckBoxClick(junkChild.isChildChecked, groupPosition, childPosition, count);
                }
            }
        };
        //图片箭头控制与单击处理
        childHolder.iv_arrow.setVisibility(View.GONE);
        // Only group flag 0 gets the arrow, the half-check image, the nested sub-list and
        // tap-to-expand. All other groups take the plain branch at the end.
        if (junkGroupTitle.groupFlag == 0) {
            childHolder.iv_arrow.setVisibility(View.VISIBLE);
            //处理半选中状态
            if (junkChild.halfCheck) {
                // A half-checked child shows the half image in place of its check box. Tapping it
                // toggles the child the same way the shared handler does.
                childHolder.checkbox_child.setVisibility(View.GONE);
                childHolder.image_half.setVisibility(View.VISIBLE);
                childHolder.image_half.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long size = junkChild.getChildIsCheckSize(false);
                        if (size > 0) {
                            junkChild.getChildIsCheckNum(false);
                        }
                        junkChild.toggleChildChecked();
                        junkChild.toggleCheck();
                        // Unlike the shared handler, this path also refreshes the parent group's
                        // check state before redrawing, so the group row updates too.
                        junkGroupTitle.refreshCheckStatus();    //刷新其父节点的数字及状态
                        notifyDataSetChanged();
                        //通知外层选中状态改变
                        if (mChildCheckBoxClickListener != null) {
                            int childcouont = 1;
                            if (junkChild.getChildren() != null && !junkChild.getChildren().isEmpty()) {
                                childcouont = junkChild.getChildren().size();
                            }
                            mChildCheckBoxClickListener.onChildCheckBoxClick(junkChild.isChildChecked, groupPosition, childPosition, childcouont);
                        }
                    }
                });
            } else {
                // A fully checked or unchecked child shows its real check box bound to the shared
                // handler.
                childHolder.checkbox_child.setVisibility(View.VISIBLE);
                childHolder.checkbox_child.setChecked(junkChild.isChildChecked);
                childHolder.image_half.setVisibility(View.GONE);
                //控制checkbox的直接点击
                childHolder.checkbox_child.setOnClickListener(listener);
            }
            //处理是否弹出子列表问题
            setmChildViewList(childHolder, junkChild, groupPosition, childPosition);

            //控制展开弹出
            childHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row flips the child's own hasExpand flag. The redraw then shows
                    // or hides child_list_layout and switches the arrow in the block below.
                    junkChild.hasExpand = !junkChild.hasExpand;
                    notifyDataSetChanged();
                }
            });
            //设置箭头
            if (junkChild.hasExpand) {
                // Arrow and sub-list visibility are read only from hasExpand, so the expanded
                // state survives view recycling.
                childHolder.iv_arrow.setImageResource(R.drawable.junk_clean_second_level_arrow_up);
                childHolder.child_list_layout.setVisibility(View.VISIBLE);
            } else {
                childHolder.iv_arrow.setImageResource(R.drawable.junk_clean_second_level_arrow_down);
                childHolder.child_list_layout.setVisibility(View.GONE);
            }
        } else {
            int flag = junkGroupTitle.groupFlag;
            // Outside group flag 0 the sub-list is always hidden, and the check box uses the
            // shared handler.
            childHolder.child_list_layout.setVisibility(View.GONE);
            childHolder.checkbox_child.setOnClickListener(listener);
        }
        return convertView;
    }

    /**
     * 大文件image图标设置
     * @param childHolder
     * @param junkChild
     */
    private void setLargFileImageIcon(ChildHolder childHolder, JunkChildType junkChild) {
        // Builds a FileInfo with only the path set, then asks for the icon that matches the
        // category taken from that path.
        FileCategory category = FileIconUtil.getCategoryFromPath(junkChild.childTypeName);
        FileInfo fileInfo = new FileInfo();
        fileInfo.setPath(junkChild.childTypeName);
        Bitmap bit = FileUtil.getFileRealIcon(category, fileInfo);
        if (bit != null) {
            childHolder.image_child_icon.setImageBitmap(bit);
        } else {
            // Clearing the image on a null bitmap stops a recycled row from keeping the previous
            // file's icon.
            childHolder.image_child_icon.setImageDrawable(null);
        }
    }

    /**
     * ViewHolder 初始化子列表
     * @param childHolder
     * @param junkChild
     * @param groupPosition
     * @param childPosition
     */
    private void setmChildViewList(ChildHolder childHolder, final JunkChildType junkChild, final int groupPosition, final int childPosition) {
        // Gives the nested layout the expansion flag, the sub-children and a callback for checks
        // made inside the sub-list.
        childHolder.child_list_layout.setmChildViewList(junkChild.hasExpand, junkChild.getChildren(), new SubChildCheckBoxClickListener() {

            @Override
            public void onSubChildCheckBoxClick(boolean isUpdateSize, long size, JunkSubChildType child, boolean isClearCache, boolean isClearSys) {

            }

            /**所有子列表项添加checkbox点击选中效果更新处理监听 **/
            @Override
            public void onSubChildCheckBoxCheck(JunkSubChildType child) {
                // Copies the sub-child's new checked flag onto its underlying model.
                child.setJunkModelChecked(child.isChildChecked);

                //同步child的选中状态
                boolean juckIsCheck = false;
                // The owning child counts as selected when all or only part of its sub-children
                // are checked. Only when none are does it count as unselected.
                if (junkChild.isAllChecked() || junkChild.isPartChecked()) {
                    juckIsCheck = true;
                } else {
                    juckIsCheck = false;
                }
                // That selection is written to the child's model only when the model carries cache
                // info.
                if (junkChild.junkModel != null && junkChild.junkModel.getCacheInfo() != null) {
                    junkChild.junkModel.setChecked(juckIsCheck);
                }

                long size = 0L;
                // The size is signed by the new state: checking a 2048-byte sub-item sends -2048,
                // and unchecking it sends +2048.
                if (child.isChildChecked) {
                    size = -child.subJunkSize;
                } else {
                    size = child.subJunkSize;
                }
                if (mSubChildClickListener != null) {
                    mSubChildClickListener.onCheckBoxClickListener(child.isChildChecked, size, 1);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * @param junkChild
     */
    private void setChildImageIcon(ChildHolder holder, JunkChildType junkChild) {
        // Expects junkModel to be non-null, since it is dereferenced straight away. An APK of type
        // 4 loads its icon by file path (flag false), and any other APK loads by package name
        // (flag true).
        APKModel apkModel = junkChild.junkModel.getApkModel();
        if (apkModel != null) {
            if (apkModel.type == 4) {
                AppIconLoader.getInstance().loadInto(holder.image_child_icon, apkModel.getPath(), false);
            } else {
                AppIconLoader.getInstance().loadInto(holder.image_child_icon, apkModel.getPackageName(), true);
            }
        } else {
            // With no APK the fallback order is: a resource icon when childIcon is non-zero, then
            // an app icon by junkpkgname, and otherwise a cleared image.
            if (junkChild.childIcon != 0) {
                holder.image_child_icon.setImageResource(junkChild.childIcon);
            } else if (!TextUtils.isEmpty(junkChild.junkpkgname)) {
                AppIconLoader.getInstance().loadInto(holder.image_child_icon, junkChild.junkpkgname, true);
            } else {
                holder.image_child_icon.setImageDrawable(null);
            }
        }
    }

    /**
     * 单项扫描完成
     * @param index
     */
    public void itemScanFinish(int index) {
        // An out-of-range index only skips the flag update. The refresh still runs.
        if (index < mGroupData.size()) {
            JunkGroupTitle item = mGroupData.get(index);
            item.isGroupScanFinish = true;
        }
        notifyDataSetChanged();
    }

    @Deprecated
    public int getRealChildrenCount(int groupPosition) {
        int count = 0;
        if (groupPosition < mGroupData.size()) {
            count = mGroupData.get(groupPosition).getChildren().size();
        }
        return count;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so the list view delivers child click events.
        return true;
    }


    public void onGroupClick(int groupPosition) {
        // Ignores clicks when there is no data or the position is out of range, for example after
        // the list has shrunk.
        if (mGroupData == null || mGroupData.isEmpty() || groupPosition >= mGroupData.size()) {
            return;
        }

        JunkGroupTitle junkGroupTitle = mGroupData.get(groupPosition);
        junkGroupTitle.toggleCheck();
        notifyDataSetChanged();

        if (mGroupCheckBoxClickListener != null) {
            // Reports isAllChecked as it stands after the toggle, so a listener sees the group's
            // new full-selection state.
            mGroupCheckBoxClickListener.onGroupCheckBoxClick(junkGroupTitle.isAllChecked(), groupPosition);
        }
    }

    /**
     * 判断内存加速是否全选
     *
     * @return
     */
    public boolean isAllMemorySelected() {
        // Treats the last group as the memory group. It returns false at the first unchecked
        // child, and true when that group has no children at all. An empty group list makes
        // get(-1) throw, which is caught and yields false.
        boolean selected = true;
        try {
            List<JunkChildType> list = mGroupData.get(mGroupData.size() - 1).getChildren();
            for (JunkChildType c : list) {
                if (!c.isChildChecked) {
                    return false;
                }
            }
        } catch (Exception e) {
            selected = false;
        }
        return selected;
    }

    public long getCheckedMemorySize() {
        long size = 0;
        try {
            // Adds the junkSize of every checked child in the last group. Any exception leaves the
            // size at 0, because it can only be thrown before the loop starts.
            List<JunkChildType> list = mGroupData.get(mGroupData.size() - 1).getChildren();
            for (JunkChildType c : list) {
                if (c.isChildChecked) {
                    size += c.junkSize;
                }
            }
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * 获取选中的条目总大小
     *
     * @return
     */
    public long getSelectedTotalSizeOnStopScan() {
        long size = 0;
        List<JunkChildType> list;
        try {
            // Adds the junkSize of checked children across every group. An exception part way
            // through returns the sum gathered so far.
            for (int i = 0; i < mGroupData.size(); i++) {
                list = mGroupData.get(i).getChildren();
                for (JunkChildType c : list) {
                    if (c.isChildChecked) {
                        size += c.junkSize;
                    }
                }
            }
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * 获取在手动取消后展示的大小信息
     */
    public long getTotalSizeOnStopScan() {
        long size = 0;
        try {
            // Sums groupSizeBytes over the first six groups. With fewer groups the out-of-range
            // get throws, and the total so far is returned: four groups of 10, 20, 30 and 40 bytes
            // give 100.
            for (int i = 0; i < 6; i++) {
                size += mGroupData.get(i).groupSizeBytes;
            }
        } catch (Exception e) {
        }
        return size;
    }

    private String getSizeShow(String size) {
        // A null or empty size string is shown as "0.00KB".
        if (TextUtils.isEmpty(size)) {
            size = "0.00KB";
        }
        return size;
    }

    /**
     * Cached view references for a group row, stored under the keyed tag.
     */
    class GroupHolder {
        CheckBox checkbox_group;
        ImageView image_expand;
        ImageView image_half;
        ImageView image_icon;
        TextView text_name;
        TextView text_size;

        public void anim() {

        }

        public void startAnim() {
        }
    }

    /**
     * Looks up each child-row view once when the row is inflated. Recycled rows then reuse these
     * references without further lookups.
     */
    public class ChildHolder {
        ImageView image_child_icon;
        ImageView iv_arrow;
        TextView text_childName;
        TextView text_child_sug;
        TextView text_child_size;
        CheckBox checkbox_child;
        RelativeLayout item_layout;
        ExpandChildListLayout child_list_layout;
        ImageView image_half;

        public ChildHolder(View v) {
            image_child_icon = (ImageView) v.findViewById(R.id.child_image);
            iv_arrow = (ImageView) v.findViewById(R.id.iv_arrow);
            text_childName = (TextView) v.findViewById(R.id.junkName);
            text_child_sug = (TextView) v.findViewById(R.id.junkSug);
            text_child_size = (TextView) v.findViewById(R.id.child_size);
            checkbox_child = (CheckBox) v.findViewById(R.id.checkbox_child);
            item_layout = (RelativeLayout) v.findViewById(R.id.junk_child_relative);
            child_list_layout = (ExpandChildListLayout) v.findViewById(R.id.child_list_layout);
            image_half = (ImageView) v.findViewById(R.id.image_half);
        }

        public ImageView getImage_child_icon() {
            return image_child_icon;
        }
    }


    /**
     * 第一级列表选中事件
     */
    public interface GroupCheckBoxClickListener {
        /**
         * isChecked is the group's isAllChecked value after the toggle.
         */
        void onGroupCheckBoxClick(boolean isChecked, int groupPosition);
    }

    /**
     * 第二级列表选中事件
     */
    public interface ChildCheckBoxClickListener {
        /**
         * childCount is the number of sub-children of the clicked child, or 1 when it has none.
         */
        void onChildCheckBoxClick(boolean isChecked, int groupPosition, int childPosition, int childCount);
    }

    /**
     * 第三级列表事件
     */
    public interface SubChildClickListener {
        /**
         * size is a signed change: negative when an item becomes checked, positive when it becomes
         * unchecked.
         */
        void onCheckBoxClickListener(boolean isChecked, long size, int groupPosition);
    }

    /**
     * 分离子页面，从子页面返回数据
     */
    public interface ChildDataRemoveListener {
        void showComplete();

        void removeCacheInfo(CacheInfo mCurrentRemoveCacheInfo);

        void deleteCacheInfo(List<JunkModel> mCacheList);

        void updateTotalSize(boolean isUpdateSize, long size, int groupPosition);
    }

    //===============================子列表checkbox重处理业务逻辑==============
    public interface SubChildCheckBoxClickListener {
        //当更新大小时候使用此方法
        void onSubChildCheckBoxClick(boolean isUpdateSize, long size, JunkSubChildType child, boolean isClearCache, boolean isClearSys);

        //子列表选中，用于更新列表内元素
        void onSubChildCheckBoxCheck(JunkSubChildType child);
    }
}
