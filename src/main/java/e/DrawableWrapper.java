/*
 * Drawable that forwards drawing, sizing, state, level, alpha, filter, tint and hotspot calls to
 * one wrapped Drawable. The wrapper registers itself as that drawable's callback, so invalidation
 * and scheduling requests from the inner drawable are raised again on the wrapper's own callback,
 * such as its host view. setWrappedDrawable swaps the inner drawable and moves the callback from
 * the old one to the new one. Most methods dereference the wrapped drawable directly, so it must
 * be set to non-null before any draw or query. Tint, hotspot, auto-mirror and jump-to-state calls
 * go through DrawableCompat, which handles platform levels where the plain Drawable methods are
 * missing or behave differently.
 */
package e;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableWrapper extends Drawable implements Drawable.Callback {
    /**
     * The single delegate; every forwarding method below reads it.
     */
    private Drawable mDrawable;

    public DrawableWrapper(Drawable drawable) {
        setWrappedDrawable(drawable);
    }

    public Drawable getWrappedDrawable() {
        return this.mDrawable;
    }

    /**
     * Clearing the old drawable's callback stops a replaced drawable from still invalidating this
     * wrapper, and registering this wrapper on the new one routes its requests to
     * invalidateDrawable, scheduleDrawable and unscheduleDrawable below.
     */
    public void setWrappedDrawable(Drawable drawable) {
        if (this.mDrawable != null) {
            this.mDrawable.setCallback(null);
        }
        this.mDrawable = drawable;
        if (this.mDrawable != null) {
            this.mDrawable.setCallback(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        this.mDrawable.draw(canvas);
    }

    /**
     * Reports the inner drawable's configuration flags, so a configuration change that affects it
     * also counts for the wrapper.
     */
    @Override
    public int getChangingConfigurations() {
        return this.mDrawable.getChangingConfigurations();
    }

    @Override
    public Drawable getCurrent() {
        return this.mDrawable.getCurrent();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.mDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return this.mDrawable.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return this.mDrawable.getMinimumWidth();
    }

    /**
     * Compositing treats the wrapper as exactly as opaque as the inner drawable.
     */
    @Override
    public int getOpacity() {
        return this.mDrawable.getOpacity();
    }

    @Override
    public boolean getPadding(Rect rect) {
        return this.mDrawable.getPadding(rect);
    }

    @Override
    public int[] getState() {
        return this.mDrawable.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return this.mDrawable.getTransparentRegion();
    }

    /**
     * The who argument is ignored: invalidateSelf passes the request to the wrapper's own
     * callback, so a redraw asked for by the inner drawable reaches the view hosting the wrapper.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    /**
     * Routed through DrawableCompat, which answers for platform levels without a native
     * auto-mirror flag.
     */
    @Override
    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(this.mDrawable);
    }

    @Override
    public boolean isStateful() {
        return this.mDrawable.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        DrawableCompat.jumpToCurrentState(this.mDrawable);
    }

    /**
     * Drawable.setBounds on the wrapper calls this, and copying the rect keeps the inner drawable
     * drawing in the same area.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        this.mDrawable.setBounds(bounds);
    }

    /**
     * Drawable.setLevel on the wrapper calls this, and the inner drawable's result decides whether
     * setLevel invalidates the wrapper.
     */
    @Override
    protected boolean onLevelChange(int level) {
        return this.mDrawable.setLevel(level);
    }

    /**
     * Re-issued with the wrapper as the scheduling drawable, so the host's callback sees the
     * wrapper and not the inner drawable.
     */
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        this.mDrawable.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(this.mDrawable, mirrored);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        this.mDrawable.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.mDrawable.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither) {
        this.mDrawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        this.mDrawable.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(this.mDrawable, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(this.mDrawable, left, top, right, bottom);
    }

    /**
     * setState and getState both go to the inner drawable, so the state set lives there; the
     * result says whether the inner drawable's appearance changed.
     */
    @Override
    public boolean setState(int[] stateSet) {
        return this.mDrawable.setState(stateSet);
    }

    /**
     * Tint calls go through DrawableCompat so the tint reaches the inner drawable on every
     * platform level it supports.
     */
    @Override
    public void setTint(int tintColor) {
        DrawableCompat.setTint(this.mDrawable, tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(this.mDrawable, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(this.mDrawable, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) || this.mDrawable.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
