package app.imagecache;

import com.squareup.picasso.Callback;

/**
 * Told by Picasso whether an image was loaded into its view.
 */
public interface ImageLoadCallback extends Callback {
}
