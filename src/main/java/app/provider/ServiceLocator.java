/*
 * Central place that builds and hands out the app's repositories, login view model, session store,
 * location tracker and API services. One shared instance comes from getInstance. The object
 * getters build from ApiFactory services and the single SessionStore, while the API and Retrofit
 * getters pass straight through to the ApiFactory.
 */
package app.provider;

import android.app.Application;

import api.ApiFactory;
import api.AssetsApi;
import api.AuthApi;
import api.ConfigApi;
import api.GameApi;
import api.LocationApi;
import api.NotificationApi;
import api.DrataDorApi;

import app.notifications.RemoteTopicSubscriber;
import app.notifications.TopicSubscriber;

import location.LocationTracker;
import location.LocationTrackerImpl;

import gamedata.GameRepository;
import gamedata.GameServiceImpl;

import login.LoginViewModel;
import login.LoginViewModelImpl;

import prefs.SecureSessionStore;
import prefs.SessionStore;

import retrofit2.Retrofit;

import repository.ShopWindowRepository;

/**
 * Process-wide holder. Each getter builds its object on the first call and returns that same
 * object afterwards.
 */
public class ServiceLocator {
    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from each
     * creating one.
     */
    private static ServiceLocator instance;

    private LoginViewModel loginViewModel;
    private GameRepository gameRepository;
    private ShopWindowRepository drataDorRepository;
    private SessionStore sessionStore;
    private FilterRepository filterRepository;
    private TopicSubscriber topicSubscriber;
    private LocationTracker locationTracker;
    /**
     * Source of every API service and of the Retrofit instance handed out below.
     */
    private ApiFactory apiFactory = new ApiFactory();

    /**
     * Protected rather than private, so subclasses can be created outside getInstance.
     */
    protected ServiceLocator() {
    }

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    /**
     * Not cached in a field here; each call asks the ApiFactory again, as getLocationService and
     * getRetrofit also do.
     */
    public ConfigApi getConfigService() {
        return apiFactory.configService();
    }

    public FilterRepository getFilterRepository(Application app) {
        if (filterRepository == null) {
            // Every repository gets the one SessionStore from getSessionStore, so they all read
            // the same session.
            SessionStore session = getSessionStore(app);
            DrataDorApi drataDorService = apiFactory.drataDorService();
            filterRepository = new FilterRepositoryImpl(app, drataDorService, session);
        }
        return filterRepository;
    }

    public TopicSubscriber getTopicSubscriber(Application app) {
        if (topicSubscriber == null) {
            SessionStore session = getSessionStore(app);
            NotificationApi notificationService = apiFactory.notificationService();
            topicSubscriber = new RemoteTopicSubscriber(app, notificationService, session);
        }
        return topicSubscriber;
    }

    public GameRepository getGameRepository(Application app) {
        if (gameRepository == null) {
            SessionStore session = getSessionStore(app);
            GameApi gameService = apiFactory.gameService();
            AssetsApi assetsService = apiFactory.assetsService();
            gameRepository = new GameServiceImpl(app, gameService, assetsService,session);
        }
        return gameRepository;
    }

    public LocationTracker getLocationTracker(Application app) {
        if (locationTracker == null) {
            // Uses the application context rather than the Application itself. This is the one
            // getter that needs no SessionStore or API service.
            locationTracker = new LocationTrackerImpl(app.getApplicationContext());
        }
        return locationTracker;
    }

    public LocationApi getLocationService() {
        return apiFactory.locationService();
    }

    public LoginViewModel getLoginViewModel(Application app) {
        if (loginViewModel == null) {
            SessionStore session = getSessionStore(app);
            AuthApi authService = apiFactory.authService();
            loginViewModel = new LoginViewModelImpl(app, authService, session);
        }
        return loginViewModel;
    }

    public Retrofit getRetrofit() {
        return apiFactory.retrofitInstance();
    }

    /**
     * The Application argument matters only on the first call that reaches here. Later calls
     * return the store made from that first Application.
     */
    public SessionStore getSessionStore(Application app) {
        if (sessionStore == null) {
            sessionStore = new SecureSessionStore(app);
        }
        return sessionStore;
    }

    /**
     * Built from a DrataDorApi service and the shared session, like the filter repository, but
     * kept as a separate object.
     */
    public ShopWindowRepository getDrataDorRepository(Application app) {
        if (drataDorRepository == null) {
            SessionStore session = getSessionStore(app);
            DrataDorApi drataDorService = apiFactory.drataDorService();
            drataDorRepository = new ShopWindowRepository(app, drataDorService, session);
        }
        return drataDorRepository;
    }

}
