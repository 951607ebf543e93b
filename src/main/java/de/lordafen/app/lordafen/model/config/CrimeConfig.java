package de.lordafen.app.lordafen.model.config;

import l4.c_2;

/**
 * Its only content is the ConfigObject.
 */
public class CrimeConfig {

    @c_2("config")
    private ConfigObject _configObject;

    public ConfigObject getConfigObject() {
        return _configObject;
    }
}
