/*
 * Callback interface for a request with type-T result, split into start, success, failure and
 * finish hooks.
 */
package com.ralsadex.filemanager.logic.model;

public interface OnNetRequestListener<T> {

    void onStart();

    void onSuccess(T data);

    void onFailure(Throwable t);

    void onFinish();
}
