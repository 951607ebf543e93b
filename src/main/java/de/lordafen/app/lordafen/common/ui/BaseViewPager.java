/*
 * A ViewPager whose swipe paging is off by default. While pagingEnabled is false it neither
 * intercepts nor consumes touch events, so child views receive them and pages change only through
 * code. Calling setPagingEnabled(true) hands events back to the normal ViewPager handling.
 */
package de.lordafen.app.lordafen.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BaseViewPager extends ViewPager {

    private boolean pagingEnabled = false;

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Any exception from the base intercept logic is printed and treated as not intercepted,
        // so the event still reaches the children.
        try {
            if (pagingEnabled)
                return super.onInterceptTouchEvent(event);
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled)
            return super.onTouchEvent(event);

        return false;
    }

    public void setPagingEnabled(boolean val) {
        this.pagingEnabled = val;
    }
}
