/*
 * Gson-mapped record holding filter and filter-value ids together with a content id and position.
 * It implements Serializable so it can go through Java serialization.
 */
package de.lordafen.app.lordafen.model.filter;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Filter implements Serializable {

    @SerializedName("id")
    private String _id;

    @SerializedName("filters_id")
    private String _filtersId;

    @SerializedName("filters_value_id")
    private String _filtersValueId;

    @SerializedName("content_id")
    private int _contentId;

    @SerializedName("pos")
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
