/*
 * Reply to a form submission with a player code and a next value. Gson runs the no-argument
 * constructor, so an omitted field keeps its initial empty string or 0.
 */
package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FormSubmitResponse extends BaseResponse {
    @SerializedName("playerscode")
    private String _playerCode = "";
    @SerializedName("next")
    private int _next = 0;

    public FormSubmitResponse() {}

    public int getNext() { return _next; }
    public String getPlayerCode() { return _playerCode; }
}
