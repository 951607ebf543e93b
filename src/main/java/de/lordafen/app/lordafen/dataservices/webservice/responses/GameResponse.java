package de.lordafen.app.lordafen.dataservices.webservice.responses;

import androidx.annotation.Keep;

import de.lordafen.app.lordafen.model.Game;

import l4.c_2;

/**
 * Also the response type of location posts in LocationForegroundService.
 */
@Keep
public class GameResponse extends BaseResponse {

    @c_2("playerscode")
    private String _playerCode;
    @c_2("token")
    private String _token;
    @c_2("data")
    private Game _game;

    public Game getGame() { return _game; }
    public String getToken() { return _token; }
    public String getPlayerCode() { return _playerCode; }
}
