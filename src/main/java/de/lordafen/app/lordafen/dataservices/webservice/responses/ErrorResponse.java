/*
 * Reads error replies that also carry playerscode and token. The two overrides return the
 * inherited values unchanged, and Gson builds instances through the explicit no-argument
 * constructor.
 */
package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ErrorResponse extends BaseResponse {

    @SerializedName("playerscode")
    private String _playerCode;
    @SerializedName("token")
    private String _token;

    public ErrorResponse() {}

    @Override
    public int getErrorCode() {
        return super.getErrorCode();
    }

    @Override
    public String getErrorMessage() {
        return super.getErrorMessage();
    }

    public String getPlayerCode() { return _playerCode; }
    public String getToken() { return _token; }
}
