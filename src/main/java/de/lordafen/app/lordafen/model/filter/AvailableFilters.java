/*
 * Gson-mapped wrapper for the list of filter options under the filters key. The list is null when
 * that key is absent.
 */
package de.lordafen.app.lordafen.model.filter;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class AvailableFilters {

    @SerializedName("filters")
    private List<FilterOption> _filterOptions;

    public List<FilterOption> getFilterOptions() {
        return _filterOptions;
    }
}
