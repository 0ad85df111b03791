/*
 * Shared constant values, including the key for category counts and the fixed positions of the
 * file categories.
 */
package com.ralsadex.filemanager.common;

public interface Constants {
	public static final String CATEGORY_COUNT = "category_count";

	/**
	 * The positions run from 0 to 6 in this order; anything indexed by them must keep the same
	 * order.
	 */
	public static final int RECENT_POSITION = 0;
	public static final int IMAGE_POSITION = 1;
	public static final int MUSIC_POSITION = 2;
	public static final int VIDEO_POSITION = 3;
	public static final int APP_POSITION = 4;
	public static final int DOCUMENT_POSITION = 5;
	public static final int DOWNLOAD_POSITION = 6;


	/** framework color resource ids */
	public static final int[] colors = {17170452, 17170450,
			17170452, 17170450};

	int MAX_INTAVAL_TIME=500;
	int PROGRESS_MAX_INTAVAL_TIME=32;
}
