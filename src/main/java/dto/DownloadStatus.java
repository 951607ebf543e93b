package dto;

/**
 * Outcome of a game download: whether all of it arrived, the play it belongs to and whether the
 * game is to be entered right away.
 */
public class DownloadStatus {
    private boolean finished;
    private String playersCode;
    private String token;
    private boolean enterGame;

    public DownloadStatus(boolean finished, String playersCode, String token, boolean enterGame) {
        this.finished = finished;
        this.playersCode = playersCode;
        this.token = token;
        this.enterGame = enterGame;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getPlayersCode() {
        return playersCode;
    }

    public String getToken() {
        return token;
    }

    public boolean shouldEnterGame() {
        return enterGame;
    }
}
