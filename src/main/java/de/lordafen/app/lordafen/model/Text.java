package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import l4.c_2;

@Keep
public class Text {

    @c_2("id")
    private int _id;

    @c_2("pos")
    private int _pos;

    @c_2("checkable")
    private boolean _isCheckable;

    @c_2("picture_only")
    private boolean _isPictureOnly;

    @c_2("type")
    private String _type;

    @c_2("title")
    private String _title;

    @c_2("content")
    private String _content;

    @c_2("text_img")
    private List<TextImage> _textImages;

    @c_2("chapter_id")
    private int _chapterId;

    public int getId() {
        return _id;
    }

    public int getPosition() {
        return _pos;
    }

    public boolean isCheckable() {
        return _isCheckable;
    }

    public boolean isPictureOnly() {
        return _isPictureOnly;
    }

    public String getType() {
        return _type;
    }

    public String getTitle() {
        return _title;
    }

    /**
     * This expects a title to be set. An empty string counts as having no title.
     */
    public boolean hasTitle() {
        return _title.isEmpty() == false;
    }

    public String getContent() {
        return _content;
    }

    public boolean hasTextImages() {
        return _textImages != null && _textImages.size() > 0;
    }

    /**
     * Sorts the stored list in place by ascending pos on every call, so the field's own order
     * changes too. Returns null when no images were set.
     */
    public List<TextImage> getTextImages() {
        if (_textImages != null) {
            Collections.sort(_textImages, new Comparator<TextImage>() {
                @Override
                public int compare(TextImage textImage, TextImage t1) {
                    if (textImage.getPos() < t1.getPos()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
        }

        // The caller gets the same list instance, so any change to it also alters this Text.
        return _textImages;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public int getChapterId() {
        return _chapterId;
    }
}
