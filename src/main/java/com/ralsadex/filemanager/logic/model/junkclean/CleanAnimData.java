/*
 * Plain holder whose three public fields CleanJunkAnimActivity reads and passes, as they are, to
 * its delegate's startCleanAnim call.
 */
package com.ralsadex.filemanager.logic.model.junkclean;

import android.widget.ImageView;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkChildType;

import java.util.ArrayList;

/**
 * 清理动画数据
 */
public class CleanAnimData {
    public ArrayList<JunkChildType> mJunkChildTypes;
    public ArrayList<ImageView> mViewList;
    public boolean mIsNeedExpand;
}
