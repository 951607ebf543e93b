/*
 * Gson reply whose data object becomes a CrimeConfig, next to the inherited error fields;
 * getConfig is null if data is absent.
 */
package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.config.CrimeConfig;

import com.google.gson.annotations.SerializedName;

@Keep
public class ConfigResponse extends BaseResponse {
    @SerializedName("data")
    private CrimeConfig _config;

    public CrimeConfig getConfig() {
        return _config;
    }
}
