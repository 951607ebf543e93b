/*
 * Gson reply whose data object is parsed into a Session, returned by getSession, alongside the
 * inherited error code and message.
 */
package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.Session;

import com.google.gson.annotations.SerializedName;

@Keep
public class LoginResponse extends BaseResponse {
    @SerializedName("data")
    private Session _session;

    public LoginResponse() {}

    public Session getSession() {
        return _session;
    }
}
