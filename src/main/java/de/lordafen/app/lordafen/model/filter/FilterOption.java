package de.lordafen.app.lordafen.model.filter;

import java.util.ArrayList;
import java.util.List;

import l4.c_2;

public class FilterOption implements Cloneable {

    @c_2("id")
    private String _id;

    @c_2("title")
    private String _title;

    @c_2("object")
    private FilterOptionType _optionType;

    @c_2("values")
    private List<FilterValue> _values;

    @c_2("pos")
    private int _pos;

    /**
     * Deep copy: each FilterValue is cloned, so checking values on the copy leaves the original
     * untouched. _values must be non-null here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        FilterOption clonedFilterOption = (FilterOption) super.clone();
        List<FilterValue> clonedFilterValues = new ArrayList<>(_values.size());

        for (FilterValue filterValue : _values) {
            FilterValue clonedFilterValue = (FilterValue) filterValue.clone();
            clonedFilterValues.add(clonedFilterValue);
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

        // The fallback is stored in the field, so later calls also see UNSPECIFIED.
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

    /**
     * Replaces the list reference itself. Later clones copy whatever list is set here.
     */
    public void setFilterValue(List<FilterValue> values) {
        _values = values;
    }
}
