/*
 * Fetches app configuration with a plain GET that takes no header or parameters.
 */
package api;

import de.lordafen.app.lordafen.dataservices.webservice.responses.ConfigResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ConfigApi {
    @GET("api/mobile/config")
    Call<ConfigResponse> fetchConfig();
}
