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
 * object afterwards. orderRepository holds the LoginViewModel, authRepository the GameRepository,
 * cartRepository the ShopWindowRepository, paymentRepository the TopicSubscriber and imageCache the
 * LocationTracker.
 */
public class ServiceLocator {
    private static ServiceLocator instance;

    private LoginViewModel orderRepository;
    private GameRepository authRepository;
    private ShopWindowRepository cartRepository;
    private SessionStore settingsStore;
    private FilterRepository filterRepository;
    private TopicSubscriber paymentRepository;
    private LocationTracker imageCache;
    private ApiFactory dependencies = new ApiFactory();

    protected ServiceLocator() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    /**
     * Not cached here; every call asks ApiFactory.
     */
    public ConfigApi getConfigService() {
        return dependencies.configService();
    }

    /**
     * app is used only on the first call. Later calls return the cached object whatever
     * Application is passed.
     */
    public FilterRepository getFilterRepository(Application app) {
        if (filterRepository == null) {
            // Every repository gets the one SessionStore from getSettingsStore, so they all read
            // the same session.
            SessionStore config = getSettingsStore(app);
            DrataDorApi orderService = dependencies.drataDorService();
            filterRepository = new FilterRepositoryImpl(app, orderService, config);
        }
        return filterRepository;
    }

    public TopicSubscriber getPaymentRepository(Application app) {
        if (paymentRepository == null) {
            SessionStore config = getSettingsStore(app);
            NotificationApi paymentService = dependencies.notificationService();
            paymentRepository = new RemoteTopicSubscriber(app, paymentService, config);
        }
        return paymentRepository;
    }

    public GameRepository getAuthRepository(Application app) {
        if (authRepository == null) {
            SessionStore config = getSettingsStore(app);
            GameApi authService = dependencies.gameService();
            AssetsApi assetsService = dependencies.assetsService();
            authRepository = new GameServiceImpl(app, authService, assetsService,config);
        }
        return authRepository;
    }

    public LocationTracker getImageCache(Application app) {
        if (imageCache == null) {
            // Only the application context is kept, not app itself.
            imageCache = new LocationTrackerImpl(app.getApplicationContext());
        }
        return imageCache;
    }

    public LocationApi getPriceService() {
        return dependencies.locationService();
    }

    public LoginViewModel getOrderRepository(Application app) {
        if (orderRepository == null) {
            SessionStore config = getSettingsStore(app);
            AuthApi orderService = dependencies.authService();
            orderRepository = new LoginViewModelImpl(app, orderService, config);
        }
        return orderRepository;
    }

    public Retrofit getRetrofit() {
        return dependencies.retrofitInstance();
    }

    public SessionStore getSettingsStore(Application app) {
        if (settingsStore == null) {
            settingsStore = new SecureSessionStore(app);
        }
        return settingsStore;
    }

    public ShopWindowRepository getDrataDorRepository(Application app) {
        if (cartRepository == null) {
            SessionStore config = getSettingsStore(app);
            DrataDorApi orderService = dependencies.drataDorService();
            cartRepository = new ShopWindowRepository(app, orderService, config);
        }
        return cartRepository;
    }

}
