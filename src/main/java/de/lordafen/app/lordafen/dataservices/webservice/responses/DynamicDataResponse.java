package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.DynamicData;

import l4.c_2;

/**
 * Dynamic data alongside player code and token, plus inherited error fields.
 */
@Keep
public class DynamicDataResponse extends BaseResponse {
    @c_2("playerscode")
    private String _playerCode;
    @c_2("token")
    private String _token;
    @c_2("data")
    private DynamicData _data;

    public DynamicData getData() {
        return _data;
    }
    public String getPlayerCode() { return _playerCode; }
    public String getToken() { return _token; }

}
