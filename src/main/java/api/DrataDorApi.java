/*
 * Declares read-only content listings. Each returns a Retrofit Call that does nothing until
 * execute or enqueue, after which Gson converts the JSON body into the declared response type.
 */
package api;

import de.lordafen.app.lordafen.dataservices.webservice.responses.DatesResponse;
import de.lordafen.app.lordafen.dataservices.webservice.responses.FilterResponse;
import de.lordafen.app.lordafen.dataservices.webservice.responses.DrataDorResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Every call needs only the session header. Shows, locations, events, games and news share
 * DrataDorResponse. Filters and dates have their own response types.
 */
public interface DrataDorApi {

    /**
     * Shows, locations, events, games and news differ only in the last path segment, so a mistake
     * in the path returns the wrong list with no type error.
     */
    @GET("api/mobile/2.1/shows")
    Call<DrataDorResponse> fetchShows( @Header("X-SESSION-ID") String sessionID );

    @GET("api/mobile/2.1/locations")
    Call<DrataDorResponse> fetchLocations( @Header("X-SESSION-ID") String sessionID );

    @GET("api/mobile/2.1/events")
    Call<DrataDorResponse> fetchEvents( @Header("X-SESSION-ID") String sessionID );

    /**
     * Parsed as FilterResponse, so changing it to DrataDorResponse would break Gson mapping.
     */
    @GET("api/mobile/2.1/filters")
    Call<FilterResponse> fetchFilters( @Header("X-SESSION-ID") String sessionID );

    @GET("api/mobile/2.1/games")
    Call<DrataDorResponse> fetchGames( @Header("X-SESSION-ID") String sessionID );

    @GET("api/mobile/2.1/dates")
    Call<DatesResponse> fetchDates( @Header("X-SESSION-ID") String sessionID );

    @GET("api/mobile/2.1/news")
    Call<DrataDorResponse> fetchNews( @Header("X-SESSION-ID") String sessionID );
}
