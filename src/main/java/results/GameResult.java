package results;

import com.google.gson.annotations.SerializedName;

import de.lordafen.app.lordafen.dataservices.webservice.responses.BaseResponse;

/**
 * The team result of a game, as text to show.
 */
public class GameResult extends BaseResponse {
    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}
