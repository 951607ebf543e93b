/*
 * Gson-mapped image entry belonging to a text, filled from the annotated JSON keys and read
 * through getters.
 */
package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TextImage {

    @SerializedName("id")
    private int _id;

    @SerializedName("text_id")
    private int _textId;

    @SerializedName("img")
    private String _image;

    @SerializedName("placeholder")
    private String _placeHolder;

    /**
     * Ordering key: Text.getTextImages sorts a text's images ascending by this value.
     */
    @SerializedName("pos")
    private int _pos;

    @SerializedName("action_id")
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

    public int getPos() {
        return _pos;
    }

    public int getActionId() {
        return _actionId;
    }
}
