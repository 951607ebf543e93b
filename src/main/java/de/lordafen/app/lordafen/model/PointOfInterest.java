package de.lordafen.app.lordafen.model;

import json.JsonKey;

public class PointOfInterest {

    @JsonKey( "color" )
    private String _color;

    @JsonKey( "long" )
    private double _lon;

    @JsonKey( "id" )
    private int _id;

    @JsonKey( "title" )
    private String _title;

    @JsonKey( "lat" )
    private double _lat;

    @JsonKey( "text" )
    private String _text;

    @JsonKey( "pos" )
    private int _pos;


    public PointOfInterest() {

    }

    /**
     * Prefixes "#" to the stored value, so "ff0000" becomes "#ff0000"; a null color yields
     * "#null".
     */
    public String getColor() {
        return "#" + _color;
    }

    public double getLat() {
        return _lat;
    }

    public double getLon() {
        return _lon;
    }

    public int getPosition() {
        return _pos;
    }

    public String getText() {
        return _text;
    }

    public String getTitle() {
        return _title;
    }

}
