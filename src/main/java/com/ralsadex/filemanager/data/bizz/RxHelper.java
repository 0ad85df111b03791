package com.ralsadex.filemanager.data.bizz;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Makes observables of blocking work; callers choose the threads.
 */
public class RxHelper {
    public static <T> Observable<T> makeObservable(Callable<T> func) {
        return Observable.fromCallable(func);
    }
}
