/*
 * Gson-mapped model of one text block, filled from the JSON keys in the annotations and exposed
 * read-only through getters. @Keep tells the build's code shrinker to leave the class intact for
 * reflective mapping. Attached TextImage entries come back ordered by their pos value.
 */
package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class Text {

    @SerializedName("id")
    private int _id;

    @SerializedName("pos")
    private int _pos;

    @SerializedName("checkable")
    private boolean _isCheckable;

    @SerializedName("picture_only")
    private boolean _isPictureOnly;

    @SerializedName("type")
    private String _type;

    @SerializedName("title")
    private String _title;

    @SerializedName("content")
    private String _content;

    @SerializedName("text_img")
    private List<TextImage> _textImages;

    @SerializedName("chapter_id")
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

    public boolean hasTitle() {
        return _title.isEmpty() == false;
    }

    public String getContent() {
        return _content;
    }

    /**
     * False both when the image key was absent, leaving the field null, and when it held an empty
     * list.
     */
    public boolean hasTextImages() {
        return _textImages != null && _textImages.size() > 0;
    }

    /**
     * Sorts the stored list itself in place, ascending by pos, on every call. It returns that same
     * list, or null when no images were given.
     */
    public List<TextImage> getTextImages() {
        if (_textImages != null) {
            Collections.sort(_textImages, new Comparator<TextImage>() {
                @Override
                public int compare(TextImage textImage, TextImage t1) {
                    return Integer.compare(textImage.getPos(), t1.getPos());
                }
            });
        }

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
