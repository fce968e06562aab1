/*
 * Stand-in for chauthai's SwipeRevealLayout (com.chauthai.swipereveallayout), which no registry serves: a
 * FrameLayout whose first child is the revealed layer and whose last child is the main layer, moved aside when
 * opened. Only the members the app calls: open, close and the swipe listener.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);
    }

    private SwipeListener swipeListener;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    /**
     * The library also opens by drag and calls onOpened after the slide settles; this stub ignores
     * touch and calls it at once.
     */
    public void open(boolean animation) {
        View main = mainView();
        if (main == null) return;
        float offset = -getChildAt(0).getWidth();
        if (animation) main.animate().translationX(offset); else main.setTranslationX(offset);
        if (swipeListener != null) swipeListener.onOpened(this);
    }

    public void close(boolean animation) {
        View main = mainView();
        if (main == null) return;
        if (animation) main.animate().translationX(0f); else main.setTranslationX(0f);
        if (swipeListener != null) swipeListener.onClosed(this);
    }

    private View mainView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 1);
    }
}
