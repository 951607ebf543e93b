/*
 * Gson-mapped downloadable game asset, with an id, a file code and a kind.
 */
package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GameAsset {

    @SerializedName( "id" )
    private String _id;

    @SerializedName( "filecode" )
    private String _filecode;

    @SerializedName( "type" )
    private AssetType _assetType;

    /**
     * Returns null when the JSON type is missing or unmapped; unlike Action and Document, no
     * fallback is substituted.
     */
    public AssetType getAssetType()	{
        return _assetType;
    }

    public String getFilecode() { return _filecode; }

    public String getId() { return _id; }

}
