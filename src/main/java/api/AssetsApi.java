/*
 * Declares the single download call for assets. The screen size goes in as x and y, alongside
 * session, player code, token and code.
 */
package api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface AssetsApi {

    @Streaming
    @GET("api/mobile/2.1/assets")
    Call<ResponseBody> fetchAssets( @Header("X-SESSION-ID") String sessionID,
                                    @Query("playerscode") String playerCode,
                                    @Query("token") String token,
                                    @Query("code") String code,
                                    @Query("x") int x,
                                    @Query("y") int y );
}
