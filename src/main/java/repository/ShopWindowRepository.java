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
 * Loads the shop window lists from the server and keeps the last answer of each. Primary holds the
 * news, secondary the games, tertiary the shows, offers the events and news the locations. Every
 * list has its contents, background image, an error flag and a loading flag.
 */
public class ShopWindowRepository {
    private DrataDorApi api;
    private SessionStore session;

    private final ContentList primary = new ContentList();
    private final ContentList secondary = new ContentList();
    private final ContentList tertiary = new ContentList();
    private final ContentList offers = new ContentList();
    private final ContentList news = new ContentList();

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

        void load(Call<DrataDorResponse> call) {
            loading.postValue(true);
            call.enqueue(new Callback<DrataDorResponse>() {
                @Override
                public void onResponse(Call<DrataDorResponse> call, Response<DrataDorResponse> response) {
                    DrataDorEntity entity = response.body() != null ? response.body().getDrataDorData() : null;
                    if (entity != null) {
                        contents.postValue(entity.getDrataDorContent());
                        background.postValue(entity.getBackgroundImage());
                    }
                    error.postValue(entity == null);
                    loading.postValue(false);
                }

                @Override
                public void onFailure(Call<DrataDorResponse> call, Throwable t) {
                    error.postValue(true);
                    loading.postValue(false);
                }
            });
        }
    }

    public void loadDrataDor() {
        primary.load(api.fetchNews(session.getSessionId()));
    }

    public void loadDrataDorAlternate() {
        secondary.load(api.fetchGames(session.getSessionId()));
    }

    public void loadDrataDorExtra() {
        tertiary.load(api.fetchShows(session.getSessionId()));
    }

    public void loadDrataDorOffers() {
        offers.load(api.fetchEvents(session.getSessionId()));
    }

    public void loadDrataDorNews() {
        news.load(api.fetchLocations(session.getSessionId()));
    }

    public void loadDrataDorDates() {
        datesLoading.postValue(true);
        api.fetchDates(session.getSessionId()).enqueue(new Callback<DatesResponse>() {
            @Override
            public void onResponse(Call<DatesResponse> call, Response<DatesResponse> response) {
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

    public LiveData<List<DrataDorDate>> getDates() { return dates; }
    public LiveData<Boolean> getDatesError() { return datesError; }
    public LiveData<Boolean> getDatesLoading() { return datesLoading; }

    public LiveData<List<DrataDorContent>> getPrimaryContents() { return primary.contents; }
    public LiveData<String> getPrimaryBackground() { return primary.background; }
    public LiveData<Boolean> getPrimaryError() { return primary.error; }
    public LiveData<Boolean> getPrimaryLoading() { return primary.loading; }

    public LiveData<List<DrataDorContent>> getSecondaryContents() { return secondary.contents; }
    public LiveData<String> getSecondaryBackground() { return secondary.background; }
    public LiveData<Boolean> getSecondaryError() { return secondary.error; }
    public LiveData<Boolean> getSecondaryLoading() { return secondary.loading; }

    public LiveData<List<DrataDorContent>> getTertiaryContents() { return tertiary.contents; }
    public LiveData<String> getTertiaryBackground() { return tertiary.background; }
    public LiveData<Boolean> getTertiaryError() { return tertiary.error; }
    public LiveData<Boolean> getTertiaryLoading() { return tertiary.loading; }

    public LiveData<List<DrataDorContent>> getOffersContents() { return offers.contents; }
    public LiveData<String> getOffersBackground() { return offers.background; }
    public LiveData<Boolean> getOffersError() { return offers.error; }
    public LiveData<Boolean> getOffersLoading() { return offers.loading; }

    public LiveData<List<DrataDorContent>> getNewsContents() { return news.contents; }
    public LiveData<String> getNewsBackground() { return news.background; }
    public LiveData<Boolean> getNewsError() { return news.error; }
    public LiveData<Boolean> getNewsLoading() { return news.loading; }
}
