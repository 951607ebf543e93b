package de.lordafen.app.lordafen.model.filter;

import java.io.Serializable;

import l4.c_2;

/**
 * Serializable. Every field is a String or an int, so no field needs extra handling.
 */
public class Filter implements Serializable {

    @c_2("id")
    private String _id;

    @c_2("filters_id")
    private String _filtersId;

    @c_2("filters_value_id")
    private String _filtersValueId;

    @c_2("content_id")
    private int _contentId;

    @c_2("pos")
    private int _pos;

    public int getContentId() {
        return _contentId;
    }

    public String getFiltersId() {
        return _filtersId;
    }

    public String getFiltersValueId() {
        return _filtersValueId;
    }

    public String getId() {
        return _id;
    }

    public int getPos() {
        return _pos;
    }
}
