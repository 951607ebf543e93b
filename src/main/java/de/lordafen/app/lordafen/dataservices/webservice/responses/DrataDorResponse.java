package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.dratador.DrataDorEntity;

import l4.c_2;

/**
 * Shop window payload plus the inherited error fields.
 */
@Keep
public class DrataDorResponse extends BaseResponse {
    @c_2("data")
    private DrataDorEntity _drataDorEntity;

    public DrataDorEntity getDrataDorData() {
        return _drataDorEntity;
    }
}
