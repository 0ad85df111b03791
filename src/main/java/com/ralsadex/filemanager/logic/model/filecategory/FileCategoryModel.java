/*
 * Declares the model call that loads per-storage SDCardInfo data for a FileCategory and reports it
 * through an OnModelLoadListener.
 */
package com.ralsadex.filemanager.logic.model.filecategory;

import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.mvp.model.IModel;

/**
 * 文件类别中，对数据操作的接口
 */
public interface FileCategoryModel extends IModel {

     void getDetailSDCardInfo(FileCategory  fileCategory, OnModelLoadListener  eachSDCardInfoLoadListener );

}
