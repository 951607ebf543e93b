/*
 * Gson wrapper whose single nested config entry is unpacked into a ConfigObject.
 */
package de.lordafen.app.lordafen.model.config;

import com.google.gson.annotations.SerializedName;

public class CrimeConfig {

    @SerializedName("config")
    private ConfigObject _configObject;

    public ConfigObject getConfigObject() {
        return _configObject;
    }
}
