/*
 * Gson-mapped block of three configuration strings, read from the German-named JSON keys in the
 * annotations and exposed through getters.
 */
package de.lordafen.app.lordafen.model.config;

import com.google.gson.annotations.SerializedName;

public class ConfigObject {

    @SerializedName("datenschutz")
    private String _dataPrivacy;

    @SerializedName("impressum")
    private String _impressum;

    @SerializedName("kontakt")
    private String _contactForm;

    public String getDataPrivacy() {
        return _dataPrivacy;
    }

    public String getImpressum() {
        return _impressum;
    }

    public String getContactForm() {
        return _contactForm;
    }
}
