/*
 * Extends FileInfo with public per-category metadata, covering image details, video thumbnail,
 * artist and album, durations, music tags, folder info, a safebox flag and bucket id/name, each
 * with a getter and setter. The fields are public, so a caller may read or write them directly or
 * through the accessors, and both reach the same storage. FileCategoryAttribute reads these values
 * through the getters to build the rows of a file's detail view.
 */
package com.ralsadex.filemanager.logic.model.filecategory;

import com.ralsadex.filemanager.logic.model.filestorage.FileInfo;

import java.io.Serializable;

public class CategoryFileInfo extends FileInfo implements Serializable {

    //Images类文件特殊字段
    public String mImagesAddress;
    /**
     * The image strings are shown as they are stored; getImagesAttrs skips any that are empty, so
     * leaving one null simply drops its row.
     */
    public String mImagesTakentime;
    public String mImagesFlash;
    public String mImagesExif;
    public String mImagesFocallength;
    public String mImagesResolution;
    public String mImagesMaker;

    //Vedio类文件特殊字段
    public String mThumbnailPath;
    public String mVedioArtist;
    public String mVedioAlbum;

    //Video时长及Music类文件特殊字段
    public long mDuration;
    public long mMusicLength;
    public String mMusicAlbum;
    public String mMusicArtist;

    //Folder类文件特殊字段
    public String mFolderContains;
    public String mFirstPath;

    //Safebox类文件特殊字段
    public boolean isSafebox ;

    public String getmMusicAlbum() {
        return mMusicAlbum;
    }

    public void setmMusicAlbum(String mMusicAlbum) {
        this.mMusicAlbum = mMusicAlbum;
    }

    public String getmFolderContains() {
        return mFolderContains;
    }

    public void setmFolderContains(String mFolderContains) {
        this.mFolderContains = mFolderContains;
    }

    public String getmImagesAddress() {
        return mImagesAddress;
    }

    public void setmImagesAddress(String mImagesAddress) {
        this.mImagesAddress = mImagesAddress;
    }

    public String getmImagesTakentime() {
        return mImagesTakentime;
    }

    public void setmImagesTakentime(String mImagesTakentime) {
        this.mImagesTakentime = mImagesTakentime;
    }

    public String getmImagesFlash() {
        return mImagesFlash;
    }

    public void setmImagesFlash(String mImagesFlash) {
        this.mImagesFlash = mImagesFlash;
    }

    public String getmImagesExif() {
        return mImagesExif;
    }

    public void setmImagesExif(String mImagesExif) {
        this.mImagesExif = mImagesExif;
    }

    public String getmImagesFocallength() {
        return mImagesFocallength;
    }

    public void setmImagesFocallength(String mImagesFocallength) {
        this.mImagesFocallength = mImagesFocallength;
    }

    public String getmImagesResolution() {
        return mImagesResolution;
    }

    public void setmImagesResolution(String mImagesResolution) {
        this.mImagesResolution = mImagesResolution;
    }

    public String getmImagesMaker() {
        return mImagesMaker;
    }

    public void setmImagesMaker(String mImagesMaker) {
        this.mImagesMaker = mImagesMaker;
    }

    public String getmThumbnailPath() {
        return mThumbnailPath;
    }

    public void setmThumbnailPath(String mThumbnailPath) {
        this.mThumbnailPath = mThumbnailPath;
    }

    public String getmVedioArtist() {
        return mVedioArtist;
    }

    public void setmVedioArtist(String mVedioArtist) {
        this.mVedioArtist = mVedioArtist;
    }

    public String getmVedioAlbum() {
        return mVedioAlbum;
    }

    public void setmVedioAlbum(String mVedioAlbum) {
        this.mVedioAlbum = mVedioAlbum;
    }

    public long getmDuration() {
        return mDuration;
    }

    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    public long getmMusicLength() {
        return mMusicLength;
    }

    public void setmMusicLength(long mMusicLength) {
        this.mMusicLength = mMusicLength;
    }

    public String getmMusicArtist() {
        return mMusicArtist;
    }

    public void setmMusicArtist(String mMusicArtist) {
        this.mMusicArtist = mMusicArtist;
    }

    /**
     * getFirstPath/setFirstPath and getmFirstPath/setmFirstPath read and write the same mFirstPath
     * field, so either pair may be used.
     */
    public String getFirstPath() {
        return mFirstPath;
    }

    public void setFirstPath(String mFirstPath) {
        this.mFirstPath = mFirstPath;
    }

    public String getmFirstPath() {
        return mFirstPath;
    }

    public void setmFirstPath(String mFirstPath) {
        this.mFirstPath = mFirstPath;
    }

    /**
     * The field and this method share the name isSafebox, which Java allows; when true,
     * getCommonAttrs uses the safebox location label instead of the normal one.
     */
    public boolean isSafebox() {
        return isSafebox;
    }

    public void setSafebox(boolean safebox) {
        isSafebox = safebox;
    }

    public String mBucketId;

    public String getBucketId() {
        return mBucketId;
    }

    public void setBucketId(String mBucketId) {
        this.mBucketId = mBucketId;
    }

    /**
     * This field is reached through getGetBucketName and setGetBucketName, not through an accessor
     * named after a bucket-name field.
     */
    public String getmBucketName;

    public String getGetBucketName() {
        return getmBucketName;
    }

    public void setGetBucketName(String getmBucketName) {
        this.getmBucketName = getmBucketName;
    }
}
