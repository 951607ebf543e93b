/*
 * Gson request body with one GPS position of a player. The SerializedName annotations fix the JSON
 * keys, so playerCode is sent as "playerscode". Only the player code and the token can be read
 * back; the coordinates and the time exist only to be serialized.
 */
package requests;

import com.google.gson.annotations.SerializedName;

/**
 * One position of a player during a GPS game.
 */
public class LocationEntry {
    @SerializedName("playerscode")
    private String playerCode;
    @SerializedName("token")
    private String token;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("time")
    private long time;

    public LocationEntry(String playerCode, String token, double latitude, double longitude, long time) {
        this.playerCode = playerCode;
        this.token = token;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public String getPlayerCode() {
        return playerCode;
    }

    public String getToken() {
        return token;
    }
}
