package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import l4.c_2;

/**
 * Defaults of "" and 0 stand until the fields are assigned.
 */
@Keep
public class FormSubmitResponse extends BaseResponse {
    @c_2("playerscode")
    private String _playerCode = "";
    @c_2("next")
    private int _next = 0;

    public FormSubmitResponse() {}

    public int getNext() { return _next; }
    public String getPlayerCode() { return _playerCode; }
}
