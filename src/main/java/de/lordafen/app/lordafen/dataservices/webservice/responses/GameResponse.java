/*
 * Gson reply holding playerscode, token and a Game under data; LocationForegroundService receives
 * this type when posting locations but reads only the HTTP status.
 */
package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.Game;

import com.google.gson.annotations.SerializedName;

@Keep
public class GameResponse extends BaseResponse {

    @SerializedName("playerscode")
    private String _playerCode;
    @SerializedName("token")
    private String _token;
    @SerializedName("data")
    private Game _game;

    public Game getGame() { return _game; }
    public String getToken() { return _token; }
    public String getPlayerCode() { return _playerCode; }
}
