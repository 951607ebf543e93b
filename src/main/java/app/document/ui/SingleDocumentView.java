/*
 * Inflates the single-document layout and fills its container with a view chosen by the model's
 * document type. Only GAMEMAP is handled. It adds an ImageDocumentView whose binder loads the
 * model's image asset from its file path, and skips the load when the asset or its path is null.
 * Any other type leaves the container empty.
 */
package app.document.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.database.Asset;

import app.image.ImageDocumentView;
import app.viewmodel.CodeViewModel;

import java.io.File;

public class SingleDocumentView extends View {

    private Context context;
    private LifecycleOwner lifecycleOwner;

    public SingleDocumentView(Context context, LifecycleOwner owner) {
        super(context);
        this.context = context;
        this.lifecycleOwner = owner;
    }

    /**
     * Inflates without attaching to container, so the caller adds the returned view itself.
     */
    public View inflateView(ViewGroup container, final CodeViewModel model) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_single_document, container, false);
        addDocumentView(rootView, model);

        return rootView;
    }

    private void addDocumentView(ViewGroup rootView, final CodeViewModel model) {
        FrameLayout container = rootView.findViewById(R.id.layout_container_single_document);
        switch (model.getType()) {
            case GAMEMAP:
                View mapView = new ImageDocumentView(context, container, new ImageDocumentView.ImageBinder() {
                    @Override
                    public void bind(ImageDocumentView imageView) {
                        Asset asset = model.getImageAsset();
                        if(asset != null) {
                            if(asset.filepath != null) {
                                imageView.setImageFromFile(new File(asset.filepath));
                            }
                        }
                    }
                });
                container.addView(mapView);
                break;
        }
    }

}
