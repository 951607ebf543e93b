package de.lordafen.app.lordafen.model.config;

import l4.c_2;

/**
 * Holds three strings. None of them is checked for null here.
 */
public class ConfigObject {

    @c_2("datenschutz")
    private String _dataPrivacy;

    @c_2("impressum")
    private String _impressum;

    @c_2("kontakt")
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
