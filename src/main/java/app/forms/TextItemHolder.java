package app.forms;

import android.content.Context;
import android.view.View;

import app.chapter.text.ChapterTextAdapter;

/**
 * Shows a plain text of a chapter, with its pictures and links, like HtmlTextViewHolder.
 */
public class TextItemHolder extends HtmlTextViewHolder {

    public TextItemHolder(Context context, View itemView, ChapterTextAdapter adapter) {
        super(context, itemView, adapter);
    }
}
