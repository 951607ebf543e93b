package de.lordafen.app.lordafen.model.dratador;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import l4.c_2;

@Keep
public class DrataDorEntity {

    @c_2("id")
    private int _id;

    @c_2("title")
    private String _title;

    @c_2("cover_img")
    private String _cover_img;

    @c_2("background_img")
    private String _background_img;

    @c_2("description")
    private String _description;

    @c_2("version")
    private String _version;

    @c_2("content")
    private List<DrataDorContent> _content;

    public String getBackgroundImage() { return _background_img; }

    public List<DrataDorContent> getDrataDorContent() {
        if (_content == null){
            _content = new ArrayList<>();
        }
        return _content;
    }

    public DrataDorEntity() {
    }
}
