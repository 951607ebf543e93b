package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import json.JsonKey;

@Keep
public class GameAsset {

    @JsonKey( "id" )
    private String _id;

    @JsonKey( "filecode" )
    private String _filecode;

    @JsonKey( "type" )
    private AssetType _assetType;

    /**
     * Unlike the other enum getters, there is no fallback here: a missing type stays null.
     */
    public AssetType getAssetType()	{
        return _assetType;
    }

    public String getFilecode() { return _filecode; }

    public String getId() { return _id; }

}
