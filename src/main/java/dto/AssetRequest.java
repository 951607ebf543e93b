/*
 * Holds an asset code together with the player code and token of its play; only the constructor
 * sets these values.
 */
package dto;

/**
 * One asset file to download for a play.
 */
public class AssetRequest {
    private String code;
    private String playerCode;
    private String token;

    public AssetRequest(String code, String playerCode, String token) {
        this.code = code;
        this.playerCode = playerCode;
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getPlayerCode() {
        return playerCode;
    }

    public String getToken() {
        return token;
    }
}
