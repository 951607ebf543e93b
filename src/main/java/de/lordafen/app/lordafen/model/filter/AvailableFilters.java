package de.lordafen.app.lordafen.model.filter;

import androidx.annotation.Keep;

import java.util.List;

import l4.c_2;

@Keep
public class AvailableFilters {

    @c_2("filters")
    private List<FilterOption> _filterOptions;

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<FilterOption> getFilterOptions() {
        return _filterOptions;
    }
}
