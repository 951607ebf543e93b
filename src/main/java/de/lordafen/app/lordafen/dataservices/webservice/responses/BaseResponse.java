package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import l4.c_2;

/**
 * Error code and message common to every response type in this package.
 */
@Keep
public class BaseResponse {
    @c_2("errorcode")
    private int _errorCode;
    @c_2("errormessage")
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
