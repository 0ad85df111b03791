/*
 * One shared bus maps each tag to a list of subjects. register adds a new serialized
 * PublishSubject and returns it, post pushes an event to every subject in the tag's list, and
 * unregister removes a returned observable and drops the tag once its list is empty.
 */
package com.ralsadex.filemanager.data.bizz;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Event bus keyed by tag: each register gives a new subscriber of the tag, and a post from any
 * thread reaches every subscriber of its tag.
 */
public class RxBusHelper {
    private static final RxBusHelper sInstance = new RxBusHelper();
    private final Map<Object, List<Subject>> mSubjects = new ConcurrentHashMap<>();

    public static RxBusHelper get() {
        return sInstance;
    }

    /**
     * Synchronized with unregister, so creating a tag's list cannot interleave with removing an
     * empty one. post takes no lock and iterates a copy-on-write snapshot.
     */
    public synchronized <T> Observable<T> register(Object tag, Class<T> type) {
        List<Subject> subjects = mSubjects.get(tag);
        if (subjects == null) {
            subjects = new CopyOnWriteArrayList<>();
            mSubjects.put(tag, subjects);
        }
        // The serialized wrapper lets post call onNext from several threads at once.
        Subject<T, T> subject = new SerializedSubject<>(PublishSubject.<T>create());
        subjects.add(subject);
        return subject;
    }

    public synchronized void unregister(Object tag, Observable<?> observable) {
        List<Subject> subjects = mSubjects.get(tag);
        if (subjects != null) {
            // Removal matches by equals, so the caller must pass the very observable that register
            // returned.
            subjects.remove(observable);
            if (subjects.isEmpty()) {
                mSubjects.remove(tag);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, Object event) {
        List<Subject> subjects = mSubjects.get(tag);
        if (subjects != null) {
            for (Subject subject : subjects) {
                // An event posted to a tag with no subscribers is dropped. A PublishSubject
                // delivers only events posted after its subscription.
                subject.onNext(event);
            }
        }
    }
}
