package com.ralsadex.filemanager.logic.model.junkclean;

/**
 * One item of a junk group in the app's own result models (JunkInfo, JunkResult).
 */
public class JunkInfoDetail {
}
