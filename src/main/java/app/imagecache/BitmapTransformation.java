/*
 * Contract for a bitmap transform paired with a key string that names it.
 */
package app.imagecache;

import android.graphics.Bitmap;

public interface BitmapTransformation {

    public String key();

    public Bitmap transform(Bitmap bitmap);
}
