/*
 * Fetches five content lists and a date list from DrataDorApi and exposes the results as LiveData
 * for observers. Each call carries the session id from SessionStore. The five content lists share
 * the ContentList helper, whose load enqueues the call and posts the loading, contents, background
 * and error values. Dates use their own callback and their own three LiveData. A load method only
 * starts a request and the getters only hand out LiveData, so observers see no value until the
 * first answer arrives. Loads are independent, and calling one again while a request is running
 * enqueues a second call.
 */
package repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.DrataDorApi;

import de.lordafen.app.lordafen.dataservices.webservice.responses.DatesResponse;
import de.lordafen.app.lordafen.dataservices.webservice.responses.DrataDorResponse;
import de.lordafen.app.lordafen.model.dratador.DrataDorContent;
import de.lordafen.app.lordafen.model.dratador.DrataDorEntity;
import de.lordafen.app.lordafen.model.dratador.dates.DrataDorDate;

import java.util.List;

import prefs.SessionStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the shop window lists from the server and keeps the last answer of each: news, games,
 * shows, events and locations. Every list has its contents, background image, an error flag and a
 * loading flag.
 */
public class ShopWindowRepository {
    /**
     * Both are set once in the constructor and used by every load to build the call and supply the
     * session id.
     */
    private DrataDorApi api;
    private SessionStore session;

    /**
     * One ContentList per list. They are final, so the getters always return the same LiveData
     * objects, and observers attached before a load still receive later answers.
     */
    private final ContentList news = new ContentList();
    private final ContentList games = new ContentList();
    private final ContentList shows = new ContentList();
    private final ContentList events = new ContentList();
    private final ContentList locations = new ContentList();

    /**
     * Dates are kept outside ContentList because their answer type is DatesResponse, whose list
     * sits one level deeper, under getDateList.
     */
    private final MutableLiveData<List<DrataDorDate>> dates = new MutableLiveData<>();
    private final MutableLiveData<Boolean> datesError = new MutableLiveData<>();
    private final MutableLiveData<Boolean> datesLoading = new MutableLiveData<>();

    public ShopWindowRepository(Application app, DrataDorApi api, SessionStore session) {
        this.api = api;
        this.session = session;
    }

    /**
     * One list of shop window contents. Answers arrive on a worker thread, so values are posted.
     */
    private static class ContentList {
        final MutableLiveData<List<DrataDorContent>> contents = new MutableLiveData<>();
        final MutableLiveData<String> background = new MutableLiveData<>();
        final MutableLiveData<Boolean> error = new MutableLiveData<>();
        final MutableLiveData<Boolean> loading = new MutableLiveData<>();

        /**
         * Loading is raised before the call is enqueued so observers can show progress at once.
         * Retrofit then runs the call asynchronously and invokes exactly one of the two callback
         * methods, and postValue can be used from any thread.
         */
        void load(Call<DrataDorResponse> call) {
            loading.postValue(true);
            call.enqueue(new Callback<DrataDorResponse>() {
                @Override
                public void onResponse(Call<DrataDorResponse> call, Response<DrataDorResponse> response) {
                    // A missing body, which Retrofit gives for a non-success status, or a body
                    // without data both leave entity null. The earlier contents and background are
                    // then kept, not cleared.
                    DrataDorEntity entity = response.body() != null ? response.body().getDrataDorData() : null;
                    if (entity != null) {
                        contents.postValue(entity.getDrataDorContent());
                        background.postValue(entity.getBackgroundImage());
                    }
                    // Error is posted on every answer, so a successful reload resets a true flag
                    // left by an earlier failure. Loading is lowered last.
                    error.postValue(entity == null);
                    loading.postValue(false);
                }

                @Override
                public void onFailure(Call<DrataDorResponse> call, Throwable t) {
                    // Network and conversion failures end here, and the last contents and
                    // background stay as they were.
                    error.postValue(true);
                    loading.postValue(false);
                }
            });
        }
    }

    public void loadDrataDorNews() {
        // The session id is read each time a load starts, so a session set after login applies to
        // the next load without creating a new repository.
        news.load(api.fetchNews(session.getSessionId()));
    }

    public void loadDrataDorGames() {
        games.load(api.fetchGames(session.getSessionId()));
    }

    public void loadDrataDorShows() {
        shows.load(api.fetchShows(session.getSessionId()));
    }

    public void loadDrataDorEvents() {
        events.load(api.fetchEvents(session.getSessionId()));
    }

    public void loadDrataDorLocations() {
        locations.load(api.fetchLocations(session.getSessionId()));
    }

    public void loadDrataDorDates() {
        datesLoading.postValue(true);
        api.fetchDates(session.getSessionId()).enqueue(new Callback<DatesResponse>() {
            @Override
            public void onResponse(Call<DatesResponse> call, Response<DatesResponse> response) {
                // The answer counts as failed when there is no body or the body has no date list.
                // The value of getDates itself is posted as it comes, even if it is null.
                boolean failed = response.body() == null || response.body().getDateList() == null;
                if (!failed) {
                    dates.postValue(response.body().getDateList().getDates());
                }
                datesError.postValue(failed);
                datesLoading.postValue(false);
            }

            @Override
            public void onFailure(Call<DatesResponse> call, Throwable t) {
                datesError.postValue(true);
                datesLoading.postValue(false);
            }
        });
    }

    /**
     * Each getter returns the mutable field typed as read-only LiveData, the same object on every
     * call.
     */
    public LiveData<List<DrataDorDate>> getDates() { return dates; }
    public LiveData<Boolean> getDatesError() { return datesError; }
    public LiveData<Boolean> getDatesLoading() { return datesLoading; }

    public LiveData<List<DrataDorContent>> getNewsContents() { return news.contents; }
    public LiveData<String> getNewsBackground() { return news.background; }
    public LiveData<Boolean> getNewsError() { return news.error; }
    public LiveData<Boolean> getNewsLoading() { return news.loading; }

    public LiveData<List<DrataDorContent>> getGamesContents() { return games.contents; }
    public LiveData<String> getGamesBackground() { return games.background; }
    public LiveData<Boolean> getGamesError() { return games.error; }
    public LiveData<Boolean> getGamesLoading() { return games.loading; }

    public LiveData<List<DrataDorContent>> getShowsContents() { return shows.contents; }
    public LiveData<String> getShowsBackground() { return shows.background; }
    public LiveData<Boolean> getShowsError() { return shows.error; }
    public LiveData<Boolean> getShowsLoading() { return shows.loading; }

    public LiveData<List<DrataDorContent>> getEventsContents() { return events.contents; }
    public LiveData<String> getEventsBackground() { return events.background; }
    public LiveData<Boolean> getEventsError() { return events.error; }
    public LiveData<Boolean> getEventsLoading() { return events.loading; }

    public LiveData<List<DrataDorContent>> getLocationsContents() { return locations.contents; }
    public LiveData<String> getLocationsBackground() { return locations.background; }
    public LiveData<Boolean> getLocationsError() { return locations.error; }
    public LiveData<Boolean> getLocationsLoading() { return locations.loading; }
}
