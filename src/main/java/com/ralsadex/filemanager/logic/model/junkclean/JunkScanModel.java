/*
 * Model contract for a junk scan whose result reaches callers through the listener rather than
 * through a return value.
 */
package com.ralsadex.filemanager.logic.model.junkclean;

import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.mvp.model.IModel;

public interface JunkScanModel extends IModel {
    void getJunkScanResut(OnModelLoadListener<JunkScanResult> modelLoadListener);
}
