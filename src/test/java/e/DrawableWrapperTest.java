/*
 * Checks that DrawableWrapper passes size, bounds, alpha and level through to the drawable it
 * wraps, and registers itself as that drawable's callback. The wrapper must relay the wrapped
 * drawable's invalidations to its own callback, naming itself as the source. Swapping in a new
 * drawable must clear the callback on the old one and set it on the new one.
 */
package e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableWrapperTest {

    @Test
    public void forwardsToTheWrappedDrawableAndRelaysItsInvalidations() {
        GradientDrawable first = new GradientDrawable();
        first.setSize(12, 8);
        DrawableWrapper wrapper = new DrawableWrapper(first);
        // The constructor makes the wrapper the callback, which is how first's invalidations reach
        // the wrapper.
        assertSame(wrapper, first.getCallback());
        assertEquals(12, wrapper.getIntrinsicWidth());

        wrapper.setBounds(1, 2, 3, 4);
        assertEquals(new Rect(1, 2, 3, 4), first.getBounds());
        wrapper.setAlpha(77);
        assertEquals(77, first.getAlpha());
        wrapper.setLevel(5);
        assertEquals(5, first.getLevel());

        List<Drawable> invalidated = new ArrayList<>();
        wrapper.setCallback(new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) { invalidated.add(who); }
            public void scheduleDrawable(Drawable who, Runnable what, long when) { }
            public void unscheduleDrawable(Drawable who, Runnable what) { }
        });
        first.invalidateSelf();
        assertEquals(1, invalidated.size());
        // The outer callback sees the wrapper, not first, as the invalidated drawable.
        assertSame(wrapper, invalidated.get(0));

        GradientDrawable second = new GradientDrawable();
        wrapper.setWrappedDrawable(second);
        // The old drawable's callback is cleared, so it can no longer invalidate through the
        // wrapper.
        assertNull(first.getCallback());
        assertSame(wrapper, second.getCallback());
        assertSame(second, wrapper.getWrappedDrawable());
    }
}
