package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import l4.c_2;

@Keep
public class TextImage {

    @c_2("id")
    private int _id;

    @c_2("text_id")
    private int _textId;

    @c_2("img")
    private String _image;

    @c_2("placeholder")
    private String _placeHolder;

    @c_2("pos")
    private int _pos;

    @c_2("action_id")
    private int _actionId;

    public int getId() {
        return _id;
    }

    public int getTextId() {
        return _textId;
    }

    public String getImage() {
        return _image;
    }

    public String getPlaceHolder() {
        return _placeHolder;
    }

    /**
     * Text.getTextImages sorts by this value, lowest first.
     */
    public int getPos() {
        return _pos;
    }

    public int getActionId() {
        return _actionId;
    }
}
