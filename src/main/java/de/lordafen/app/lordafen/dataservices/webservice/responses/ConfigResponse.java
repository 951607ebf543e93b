package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.config.CrimeConfig;

import l4.c_2;

/**
 * Config payload plus the inherited error code and message.
 */
@Keep
public class ConfigResponse extends BaseResponse {
    @c_2("data")
    private CrimeConfig _config;

    public CrimeConfig getConfig() {
        return _config;
    }
}
