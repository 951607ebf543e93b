package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.Session;

import l4.c_2;

/**
 * Session payload plus the inherited error fields.
 */
@Keep
public class LoginResponse extends BaseResponse {
    @c_2("data")
    private Session _session;

    public LoginResponse() {}

    public Session getSession() {
        return _session;
    }
}
