package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.filter.AvailableFilters;

import l4.c_2;

/**
 * Filter list payload plus the inherited error fields.
 */
@Keep
public class FilterResponse extends BaseResponse {
    @c_2("data")
    private AvailableFilters _filterList;

    public AvailableFilters getFilterList() {
        return _filterList;
    }
}
