/*
 * Reads the data object of a reply into a DrataDorEntity, exposed by getDrataDorData, alongside
 * the inherited errorcode and errormessage.
 */
package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.dratador.DrataDorEntity;

import com.google.gson.annotations.SerializedName;

@Keep
public class DrataDorResponse extends BaseResponse {
    @SerializedName("data")
    private DrataDorEntity _drataDorEntity;

    public DrataDorEntity getDrataDorData() {
        return _drataDorEntity;
    }
}
