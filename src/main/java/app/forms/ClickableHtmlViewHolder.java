package app.forms;

import android.content.Context;
import android.view.View;

/**
 * ViewHolder um einen Text mit Bildern anzuzeigen, der auch interaktiv ist.
 */
public class ClickableHtmlViewHolder extends HtmlTextViewHolder {


    /**
     * Behaves exactly like HtmlTextViewHolder.
     */
    public ClickableHtmlViewHolder(Context context, View itemView, ChapterClickListener chapterListener) {
        super(context, itemView, chapterListener);
    }
}
