package com.ralsadex.filemanager.utils;

/**
 * The image adapters make one and keep it; the bitmaps themselves are cached by ImageCacheUtil.
 */
public class BitmapCache {
}
