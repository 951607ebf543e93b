package app.image;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * The image of a document shown as one picture, filling the container it is added to. The binder
 * sets the picture as soon as the view exists.
 */
public class ImageDocumentView extends AppCompatImageView {

    public interface ImageBinder {
        void bind(ImageDocumentView imageView);
    }

    public ImageDocumentView(Context context, FrameLayout container, ImageBinder binder) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setScaleType(ScaleType.FIT_CENTER);
        binder.bind(this);
    }

    public void setImageFromFile(File file) {
        Picasso.get().load(file).into(this);
    }
}
