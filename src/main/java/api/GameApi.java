/*
 * Declares the game calls: fetching game data, posting game state, chapters, results and form
 * submissions. Most calls identify the player by the session header plus a player code query. Game
 * data and results also carry a token.
 */
package api;

import de.lordafen.app.lordafen.dataservices.webservice.responses.DynamicDataResponse;
import de.lordafen.app.lordafen.dataservices.webservice.responses.FormSubmitResponse;
import de.lordafen.app.lordafen.dataservices.webservice.responses.GameResponse;

import java.util.List;

import dto.FormEntry;
import dto.GameStateDto;
import results.GameResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GameApi {
    @GET("api/mobile/2.1/game")
    Call<GameResponse> fetchGame( @Header("X-SESSION-ID") String sessionID,
                                  @Query("playerscode") String playerCode,
                                  @Query("token") String token,
                                  @Query("os") String os,
                                  @Query("x") int x,
                                  @Query("y") int y );

    /**
     * Gson serializes the list as a JSON array body. The reply is a GameResponse, the same type as
     * fetchGame.
     */
    @POST("api/mobile/2.1/gamestate")
    Call<GameResponse> postGameState( @Header("X-SESSION-ID") String sessionID,
                                      @Query("playerscode") String playerCode,
                                      @Query("token") String token,
                                      @Body List<GameStateDto> gameStates );

    /**
     * Needs only the session and player code, with no token.
     */
    @GET("api/mobile/2.1/chapter")
    Call<DynamicDataResponse> fetchChapter( @Header("X-SESSION-ID") String sessionID,
                                              @Query("playerscode") String playerCode);

    @GET("api/mobile/2.1/gameresult")
    Call<GameResult> fetchGameResult( @Header("X-SESSION-ID") String sessionID,
                                      @Query("playerscode") String playerCode,
                                      @Query("token") String token );

    /**
     * Posts the form entries as a JSON array and reads a FormSubmitResponse.
     */
    @POST("api/mobile/2.1/formsubmit")
    Call<FormSubmitResponse> submitForm( @Header("X-SESSION-ID") String sessionID,
                                         @Query("playerscode") String playerCode,
                                         @Body List<FormEntry> forms );

    /**
     * Same path as fetchGame plus a version query. Passing a null version makes Retrofit drop that
     * parameter, so the request becomes identical to fetchGame with the same other arguments.
     */
    @GET("api/mobile/2.1/game")
    Call<GameResponse> fetchGameWithVersion( @Header("X-SESSION-ID") String sessionID,
                                             @Query("playerscode") String playerCode,
                                             @Query("token") String token,
                                             @Query("version") String version,
                                             @Query("os") String os,
                                             @Query("x") int x,
                                             @Query("y") int y );
}
