/*
 * Gson-mapped map marker with coordinates, title, text, position and colour.
 */
package de.lordafen.app.lordafen.model;

import com.google.gson.annotations.SerializedName;

public class PointOfInterest {

    @SerializedName( "color" )
    private String _color;

    @SerializedName( "long" )
    private double _lon;

    @SerializedName( "id" )
    private int _id;

    @SerializedName( "title" )
    private String _title;

    @SerializedName( "lat" )
    private double _lat;

    @SerializedName( "text" )
    private String _text;

    @SerializedName( "pos" )
    private int _pos;


    public PointOfInterest() {

    }

    /**
     * Prefixes "#" to the stored value, so a hex code given without it in the JSON becomes a
     * colour string. A missing colour yields "#null".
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
