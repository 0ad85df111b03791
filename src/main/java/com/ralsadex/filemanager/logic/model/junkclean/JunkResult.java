/*
 * Bundles scan output as group titles plus large-file results that are already converted to
 * JunkInfoDetail objects. Both setters return this, so calls can be chained.
 */
package com.ralsadex.filemanager.logic.model.junkclean;

import com.ralrobex.spaceplus.cleansdk.junk.engine.bean.JunkGroupTitle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JunkResult {
/*
* 扫描结果模型类
* */

    private List<JunkGroupTitle> mGroupList;//组对象List
    /**
     * CopyOnWriteArrayList lets the large-file list be iterated while another thread adds to it,
     * because each write copies the backing array.
     */
    private CopyOnWriteArrayList<JunkInfoDetail> mLargeFileResult; //大文件结果集合：已转为JunkInfoDetail类型对象集合。

    //获取扫描结果所有Group
    public List<JunkGroupTitle> getGroupList() {
        return mGroupList;
    }
    //赋值扫描结果所有Group
    public JunkResult setGroupList(List<JunkGroupTitle> groupList) {
        mGroupList = groupList;
        return this;
    }
    //获取大文件扫描结果
    public CopyOnWriteArrayList<JunkInfoDetail> getLaregeFileResult() {
        return mLargeFileResult;
    }
    //赋值大文件扫描结果
    public JunkResult setLaregeFileResult(CopyOnWriteArrayList<JunkInfoDetail> laregeFileResult) {
        mLargeFileResult = laregeFileResult;
        return this;
    }
}
