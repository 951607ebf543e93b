/*
 * Gson reply carrying playerscode and token next to a DynamicData payload under data, plus the
 * inherited error fields; with no setters here, these values come only from parsing.
 */
package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.DynamicData;

import com.google.gson.annotations.SerializedName;

@Keep
public class DynamicDataResponse extends BaseResponse {
    @SerializedName("playerscode")
    private String _playerCode;
    @SerializedName("token")
    private String _token;
    @SerializedName("data")
    private DynamicData _data;

    public DynamicData getData() {
        return _data;
    }
    public String getPlayerCode() { return _playerCode; }
    public String getToken() { return _token; }

}
