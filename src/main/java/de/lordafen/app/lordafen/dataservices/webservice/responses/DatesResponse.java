/*
 * Parses the data object of a dates reply into a DrataDorDateList; the error fields come from
 * BaseResponse.
 */
package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.dratador.dates.DrataDorDateList;

import com.google.gson.annotations.SerializedName;

@Keep
public class DatesResponse extends BaseResponse {
    @SerializedName("data")
    private DrataDorDateList _dateList;

    public DrataDorDateList getDateList() {
        return _dateList;
    }
}
