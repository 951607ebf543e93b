/*
 * Resolves colour state lists and drawables from a styled attribute array. Both methods first try
 * the attribute's resource id through AppCompatResources, which can load resources that plain
 * TypedArray loading cannot. They fall back to the TypedArray's own value otherwise.
 */
package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public class TypedArrayHelper {

    /**
     * Loading through AppCompatResources by resource id comes first. TypedArray is the fallback
     * when the attribute is missing, has no id, or the loader returns null.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {

        if (typedArray.hasValue(index)) {

            final int resId = typedArray.getResourceId(index, 0);
            // A resource id of 0 means the attribute holds a literal value, such as a colour
            // written as "#FF0000", rather than a reference. Such a value is read by the
            // TypedArray call at the end.
            if (resId != 0) {
                final ColorStateList stateList = AppCompatResources.getColorStateList(context, resId);
                if (stateList != null) {
                    return stateList;
                }
            }
        }

        return typedArray.getColorStateList(index);
    }

    /**
     * Follows the same order as getColorStateList: the AppCompatResources drawable by resource id
     * first, then the TypedArray drawable when there is no value, no id, or a null result.
     */
    public static Drawable getDrawable(Context context, TypedArray typedArray, int index) {

        if (typedArray.hasValue(index)) {

            final int resId = typedArray.getResourceId(index, 0);
            if (resId != 0) {
                final Drawable drawable = AppCompatResources.getDrawable(context, resId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }

        return typedArray.getDrawable(index);
    }
}
