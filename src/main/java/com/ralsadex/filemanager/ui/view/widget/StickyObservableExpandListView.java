/*
 * Draws a pinned group header over an expandable list and reports touches and scroll offsets to a
 * registered callbacks object. The header view comes from the OnHeaderUpdateListener and is
 * measured and laid out with the list. In each draw pass it is refilled for the group of the first
 * visible row and drawn on top of the rows. The list also listens to its own scrolling: onScroll
 * estimates a vertical offset and passes it on, while onTouchEvent marks when a drag starts and
 * ends, so each report can say whether it is the first since the finger went down and whether a
 * finger is still on the list.
 */
package com.ralsadex.filemanager.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.ralsadex.filemanager.ui.view.ObservableScrollViewCallbacks;
import com.ralsadex.filemanager.ui.view.ScrollState;

import java.util.ArrayList;
import java.util.List;

/**
 * An ExpandableListView that pins the header of the first visible group at its top and tells
 * its scroll callbacks of touches and of how far it has scrolled.
 */
public class StickyObservableExpandListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Gives the pinned header view and fills it for the first visible group.
     */
    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private OnHeaderUpdateListener mHeaderUpdateListener;
    private View mHeaderView;
    private final List<ObservableScrollViewCallbacks> mCallbacks = new ArrayList<>();
    /**
     * Estimated pixel offset worked out in onScroll; mPrevScrollY keeps the value from the call
     * before, and the pair gives the direction sent when the finger lifts.
     */
    private int mScrollY;
    private int mPrevScrollY;
    private boolean mDragging;
    /**
     * True from ACTION_DOWN until the first scroll change after it has been reported.
     */
    private boolean mFirstScroll;

    public StickyObservableExpandListView(Context context) {
        this(context, null);
    }

    public StickyObservableExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is its own scroll listener; setting another one through setOnScrollListener
        // would replace it and stop the onScroll reports.
        setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        // The header view is fetched only once, here; a listener that returns null leaves the list
        // without a pinned header.
        mHeaderView = listener == null ? null : listener.getPinnedHeader();
        // measureChild reads the child's layout params, so a header without any is given full
        // width and wrapped height before it is ever measured.
        if (mHeaderView != null && mHeaderView.getLayoutParams() == null) {
            mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // The header sits at the top-left corner of the list, at its measured size.
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first, so the header drawn afterwards covers the rows beneath it.
        super.dispatchDraw(canvas);
        int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        // A negative group means no group was found for the first visible position, and the header
        // is skipped.
        if (mHeaderView != null && mHeaderUpdateListener != null && group >= 0 && getChildCount() > 0) {
            mHeaderUpdateListener.updatePinnedHeader(mHeaderView, group);
            // Its texts have just changed: measured again, so that they have room.
            measureChild(mHeaderView, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            // drawChild draws the header even though it is never added as a child of the list.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts: the next reported scroll change is flagged both as the
                // first one and as made while dragging.
                mFirstScroll = mDragging = true;
                for (ObservableScrollViewCallbacks callbacks : mCallbacks) {
                    callbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // The direction comes from the last scroll step only, not from the whole gesture:
                // a previous offset of 300 and a current one of 340 gives UP, and equal values
                // give STOP.
                ScrollState state = mScrollY > mPrevScrollY ? ScrollState.UP
                        : mScrollY < mPrevScrollY ? ScrollState.DOWN : ScrollState.STOP;
                for (ObservableScrollViewCallbacks callbacks : mCallbacks) {
                    callbacks.onUpOrCancelMotionEvent(state);
                }
                break;
        }
        // The event always reaches the list as well, so normal list touch handling still runs.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Without children there is no row to measure, so the offsets keep their old values.
        if (getChildCount() == 0) {
            return;
        }
        View first = getChildAt(0);
        mPrevScrollY = mScrollY;
        // Every row is treated as being as tall as the first visible one, so the value is exact
        // only when all rows have equal height. For example, position 3 at the top, 100 pixels
        // tall and with its top at -40, gives 3 * 100 + 40 = 340.
        mScrollY = firstVisibleItem * first.getHeight() - first.getTop();
        // Callbacks hear only real changes, and mFirstScroll is cleared after the first one, so
        // later reports in the same gesture pass false.
        if (mScrollY != mPrevScrollY) {
            for (ObservableScrollViewCallbacks callbacks : mCallbacks) {
                callbacks.onScrollChanged(mScrollY, mFirstScroll, mDragging);
            }
            mFirstScroll = false;
        }
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        // Clearing first keeps at most one callbacks object registered, even though a list holds
        // them.
        mCallbacks.clear();
        mCallbacks.add(callbacks);
    }
}
