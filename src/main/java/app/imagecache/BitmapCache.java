/*
 * Contract for a string-keyed bitmap store with lookup, insertion, removal and size limits.
 */
package app.imagecache;

import android.graphics.Bitmap;

public interface BitmapCache {

    public Bitmap get(String key);

    public int maxSize();

    public void remove(String key);

    public int size();

    public void put(String key, Bitmap bitmap);
}
