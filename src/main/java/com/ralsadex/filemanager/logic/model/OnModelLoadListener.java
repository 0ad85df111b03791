/*
 * Callback interface with hooks for a load's start, each item of type T, completion and errors.
 */
package com.ralsadex.filemanager.logic.model;

public interface OnModelLoadListener<T> {

    void onStart();

    void onNext(T data);

    void onCompleted();

    void onError(Throwable e);
}
