/*
 * A process-wide singleton, created eagerly, that holds mutable state shared across screens. It
 * keeps storage card info, per-category file counts, the cached installed-app list, an animation
 * switch, clean-animation data and the flag showing whether the completion page is open. Nothing
 * here synchronizes access, and every getter returns the stored object itself rather than a copy.
 */
package com.ralsadex.filemanager.common;

import com.ralsadex.filemanager.logic.model.filecategory.CategoryFileInfo;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategory;
import com.ralsadex.filemanager.logic.model.filecategory.SDCardInfo;
import com.ralsadex.filemanager.logic.model.junkclean.CleanAnimData;
import com.ralsadex.filemanager.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GlobalConstants {
	/**单例instance*/
	private static GlobalConstants mInstance = new GlobalConstants();
	
	private boolean mUseAnim = true;
	/** 所有手机存储卡信息  */
	private List<SDCardInfo> mSDCardInfos;

	/**
	 * The map starts empty and non-null, but setFileNumsMap can replace it, even with null.
	 */
	private HashMap<FileCategory, List<SDCardInfo>> mFileNumsMap = new HashMap<FileCategory, List<SDCardInfo>>();
	/** 已经扫描过已安装的APP */
	private boolean isGetAppInfos = false;
	/** 已安装的APP信息 */
	private List<CategoryFileInfo> mAppsInfo = new ArrayList<CategoryFileInfo>();
	/***清理完成页面是否存在***/
	private boolean isJunkCompleteExsit = false;

	private GlobalConstants() {
		
	}
	
	public static GlobalConstants getInstance() {
		return mInstance;
	}
	
	/**
	 * 获取mUseAnim属性
	 */
	public boolean isUseAnim() {
		return mUseAnim;
	}
	/**
	 * 根据传进来的值设置是否使用动画
	 * @param useAnim 是否使用动画
	 */
	public void setUseAnim(boolean useAnim) {
		this.mUseAnim = useAnim;
	}

	/**
	 * This returns null until setSDCardInfos has been called.
	 */
	public List<SDCardInfo> getSDCardInfos() {
		return mSDCardInfos;
	}

	public void setSDCardInfos(List<SDCardInfo> SDCardInfos) {
		this.mSDCardInfos = SDCardInfos;
	}

	public HashMap<FileCategory, List<SDCardInfo>> getFileNumsMap() {
		return mFileNumsMap;
	}

	public void setFileNumsMap(
			HashMap<FileCategory, List<SDCardInfo>> fileNumsMap) {
		this.mFileNumsMap = fileNumsMap;
	}

	public boolean isGetAppInfos() {
		return isGetAppInfos;
	}

	public void setGetAppInfos(boolean getAppInfos) {
		isGetAppInfos = getAppInfos;
	}

	/**
	 * Callers get the live list, so removeUninstallApp changes what they hold.
	 */
	public List<CategoryFileInfo> getAppsInfo() {
		return mAppsInfo;
	}

	public void setAppsInfo(List<CategoryFileInfo> appsInfo) {
		this.mAppsInfo = appsInfo;
	}

	/**
	 * Removes only the first app whose package name matches; a null or empty name does nothing.
	 * For example, with packages a, b, b, removing b leaves a, b.
	 */
	public void removeUninstallApp(String packageName) {
		if (StringUtils.isEmpty(packageName)) {
			return;
		}
		for (int i = 0; i < mAppsInfo.size(); i++) {
			String mPackageName = mAppsInfo.get(i).getPackageName();
			if (mPackageName != null && packageName.equals(mPackageName)) {
				mAppsInfo.remove(i);
				break;
			}
		}
	}

	private CleanAnimData mCleanAnimData;

	public CleanAnimData getCleanAnimData() {
		return mCleanAnimData;
	}

	public void setCleanAnimData(CleanAnimData cleanAnimData) {
		this.mCleanAnimData = cleanAnimData;
	}

	public boolean isJunkCompleteExsit() {
		return isJunkCompleteExsit;
	}

	public void setJunkCompleteExsit(boolean junkCompleteExsit) {
		isJunkCompleteExsit = junkCompleteExsit;
	}
}
