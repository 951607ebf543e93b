/*
 * Gson-mapped filter category holding its selectable values. clone gives a copy with a new list of
 * newly cloned values, so checked states can change on the copy without touching the original.
 */
package de.lordafen.app.lordafen.model.filter;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FilterOption implements Cloneable {

    @SerializedName("id")
    private String _id;

    @SerializedName("title")
    private String _title;

    @SerializedName("object")
    private FilterOptionType _optionType;

    @SerializedName("values")
    private List<FilterValue> _values;

    @SerializedName("pos")
    private int _pos;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the copy would share _values until that field is
        // replaced below.
        FilterOption clonedFilterOption = (FilterOption) super.clone();
        // Requires a non-null value list, because its size is read before copying.
        List<FilterValue> clonedFilterValues = new ArrayList<>(_values.size());

        for (FilterValue filterValue : _values) {
            clonedFilterValues.add((FilterValue) filterValue.clone());
        }

        clonedFilterOption._values = clonedFilterValues;
        return clonedFilterOption;
    }

    public List<FilterValue> getFilterValues() {
        return _values;
    }

    public String getId() {
        return _id;
    }

    public FilterOptionType getOptionType() {

        // A missing or unmatched object key leaves the field null. It is replaced with UNSPECIFIED
        // on first read and stays that way.
        if (_optionType == null) {
            _optionType = FilterOptionType.UNSPECIFIED;
        }

        return _optionType;
    }

    public int getPos() {
        return _pos;
    }

    public String getTitle() {
        return _title;
    }

    public void setFilterValues(List<FilterValue> values) {
        _values = values;
    }
}
