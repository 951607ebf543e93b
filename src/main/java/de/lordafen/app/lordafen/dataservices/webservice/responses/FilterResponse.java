/*
 * Parses the data object of a filter reply into AvailableFilters, returned by getFilterList, plus
 * the error fields from BaseResponse.
 */
package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.filter.AvailableFilters;

import com.google.gson.annotations.SerializedName;

@Keep
public class FilterResponse extends BaseResponse {
    @SerializedName("data")
    private AvailableFilters _filterList;

    public AvailableFilters getFilterList() {
        return _filterList;
    }
}
