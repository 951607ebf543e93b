/*
 * Declares login and logout calls, all posted to the same auth path. Login sends only a JSON body.
 * The logout variants add the session header and an action query value.
 */
package api;

import de.lordafen.app.lordafen.dataservices.webservice.responses.LoginResponse;

import requests.AuthRequest;
import requests.LoginRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AuthApi {

    /**
     * No session header, because the session comes from this call's LoginResponse.
     */
    @POST("api/mobile/2.1/auth")
    Call<LoginResponse> login( @Body LoginRequest data );

    @POST("api/mobile/2.1/auth")
    Call<LoginResponse> logout( @Header("X-SESSION-ID") String sessionID,
                                @Query("action") int action,
                                @Body AuthRequest data );

    /**
     * Same request shape as logout. Only the action value the caller passes tells the two
     * apart.
     */
    @POST("api/mobile/2.1/auth")
    Call<LoginResponse> logoutAll( @Header("X-SESSION-ID") String sessionID,
                                   @Query("action") int action,
                                   @Body AuthRequest data );
}
