/*
 * Posts location entries for a player and reads back a GameResponse.
 */
package api;

import de.lordafen.app.lordafen.dataservices.webservice.responses.GameResponse;

import java.util.List;

import requests.LocationEntry;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LocationApi {

    /**
     * No session header: the request is identified only by the playerscode and token query values.
     */
    @POST("api/mobile/2.1/location")
    Call<GameResponse> postLocation( @Query("playerscode") String playerCode,
                                     @Query("token") String token,
                                     @Body List<LocationEntry> data );

}
