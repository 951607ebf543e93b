/*
 * Gson-mapped record with a title, cover and background images, a description, a version and a
 * list of DrataDorContent items. Only the background image and the content list have getters.
 */
package de.lordafen.app.lordafen.model.dratador;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class DrataDorEntity {

    @SerializedName("id")
    private int _id;

    @SerializedName("title")
    private String _title;

    @SerializedName("cover_img")
    private String _cover_img;

    @SerializedName("background_img")
    private String _background_img;

    @SerializedName("description")
    private String _description;

    @SerializedName("version")
    private String _version;

    @SerializedName("content")
    private List<DrataDorContent> _content;

    public String getBackgroundImage() { return _background_img; }

    /**
     * Creates and stores an empty list when the JSON had no "content" key, so callers never get
     * null and items they add stay on this object.
     */
    public List<DrataDorContent> getDrataDorContent() {
        if (_content == null){
            _content = new ArrayList<>();
        }
        return _content;
    }

    public DrataDorEntity() {
    }
}
