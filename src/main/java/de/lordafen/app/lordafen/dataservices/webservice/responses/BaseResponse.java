/*
 * Holds the errorcode and errormessage fields that Gson fills for every response class extending
 * it.
 */
package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseResponse {
    /**
     * If the reply omits errorcode the int stays 0, so 0 also stands for a missing code.
     */
    @SerializedName("errorcode")
    private int _errorCode;
    @SerializedName("errormessage")
    private String _errorMessage;

    public BaseResponse() {}

    public int getErrorCode() {
        return _errorCode;
    }
    public String getErrorMessage() {
        return _errorMessage;
    }

    public void setErrorCode(int _errorCode) {
        this._errorCode = _errorCode;
    }

    public void setErrorMessage(String _errorMessage) {
        this._errorMessage = _errorMessage;
    }
}
