/*
 * Maps a document type to the drawable shown as its tab icon. Several types share one icon, and
 * any type not listed gets a default.
 */
package app.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.model.DocumentType;

import drawables.DrawableLoader;

/**
 * The tab icon of a document type.
 */
public class DocumentIconLoader {

    public static Drawable getIcon(Context context, DocumentType type) {
        // A null type throws NullPointerException here, because switch does not accept null.
        switch (type) {
            case HINTS:
            case EVIDENCE:
            case SECRET_DOCUMENT:
                return DrawableLoader.getDrawable(context, R.drawable.ic_hinweise);
            case RECEIPTS:
                return DrawableLoader.getDrawable(context, R.drawable.ic_rezepte);
            case GAMEMAP:
            case EMBEDDEONLINEDMAP:
            case EMBEDDEOFFLINEMAP:
                return DrawableLoader.getDrawable(context, R.drawable.ic_events);
            // Every type not listed above, including any new one, falls through to this icon.
            default:
                return DrawableLoader.getDrawable(context, R.drawable.ic_spiele);
        }
    }
}
