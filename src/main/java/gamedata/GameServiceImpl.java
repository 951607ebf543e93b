package gamedata;

import app.database.dao.AssetDao;
import app.database.dao.ContentDao;
import app.database.dao.GameBoxDao;
import app.database.dao.GameStateDao;

import app.logging.Logger;

import app.provider.ErrorListener;
import app.provider.ServiceLocator;
import app.provider.TokenCallback;

import app.util.DateFormatter;

import api.AssetsApi;
import api.GameApi;

import prefs.SessionStore;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.dataservices.database.CrimeDatabase;
import de.lordafen.app.lordafen.dataservices.webservice.responses.DynamicDataResponse;
import de.lordafen.app.lordafen.dataservices.webservice.responses.ErrorResponse;
import de.lordafen.app.lordafen.dataservices.webservice.responses.FormSubmitResponse;
import de.lordafen.app.lordafen.dataservices.webservice.responses.GameResponse;
import de.lordafen.app.lordafen.model.Action;
import de.lordafen.app.lordafen.model.ActionType;
import de.lordafen.app.lordafen.model.Chapter;
import de.lordafen.app.lordafen.model.Document;
import de.lordafen.app.lordafen.model.DynamicData;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;
import de.lordafen.app.lordafen.model.Game;
import de.lordafen.app.lordafen.model.GameAsset;
import de.lordafen.app.lordafen.model.GameLoadState;
import de.lordafen.app.lordafen.model.InteractiveFormEntry;
import de.lordafen.app.lordafen.model.PointOfInterest;
import de.lordafen.app.lordafen.model.Section;
import de.lordafen.app.lordafen.model.Text;
import de.lordafen.app.lordafen.model.TextImage;
import de.lordafen.app.lordafen.model.database.Asset;
import de.lordafen.app.lordafen.model.database.GameBox;
import de.lordafen.app.lordafen.model.database.GameContent;
import de.lordafen.app.lordafen.model.database.GameState;

import okhttp3.ResponseBody;

import tasks.AssetSaveTask;
import tasks.GameLoadTask;
import tasks.GameReloadTask;
import tasks.GameStatesSyncTask;

import dto.AssetRequest;
import dto.DownloadStatus;
import dto.FormEntry;
import dto.GameStateDto;

import com.google.gson.Gson;
import results.GameResult;

import events.GameSizeEvent;

import org.greenrobot.eventbus.EventBus;

import livedata.SingleLiveEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * A concrete implementation of the {@link GameRepository} interface.
 */

public class GameServiceImpl extends ConnectivityManager.NetworkCallback implements GameRepository {
    /// Whether a received game response is applied to the stored game
    private boolean initialLoad = true;
    /// The currently loaded {@link Game}
    private SingleLiveEvent<Game> gameLiveData = new SingleLiveEvent<>();
    /// The in-memory stored {@link Game}
    private Game game = null;
    /// The server token of the last user
    private String token = null;
    /// The last selected chapter value. Helper variable
    private int chapterId = 0;
    /// All stored games in the workload set
    private SingleLiveEvent<List<GameBox>> gameBoxes = new SingleLiveEvent<>();
    /// The loaded game states.
    private SingleLiveEvent<List<GameState>> gameStates = new SingleLiveEvent<>();
    /// The stored states of the loaded play, which gameStatesObserver is attached to
    private LiveData<List<GameState>> observedStates = new MutableLiveData<>();
    /// Whether a request is running
    private SingleLiveEvent<Boolean> loading = new SingleLiveEvent<>();
    /// The last error response
    private SingleLiveEvent<ErrorResponse> errorResponse = new SingleLiveEvent<>();
    /// Publishes the download state of a requested game
    private SingleLiveEvent<DownloadStatus> downloadStatus = new SingleLiveEvent<>();
    /// The asset requests that are still to be downloaded
    private MutableLiveData<List<AssetRequest>> pendingAssets = new MutableLiveData<>();
    /// Availability updates for the current chapter
    private MutableLiveData<Availability> gameStatusEvent = new MutableLiveData<>();
    /// Busy state published to observers
    private MutableLiveData<Boolean> busy = new MutableLiveData<>();
    /// The application context.
    private Context appContext;
    /// Count of assets to request
    private int assetCount = 0;
    /// Whether a sync request is pending
    private volatile boolean syncPending = false;
    /// Whether the sync run is active
    private volatile boolean syncActive = false;
    /// Direct access API for the server
    private GameApi gameApi;
    /// Direct access API for the server. Needed to make the asset collection work.
    private AssetsApi assetApi;
    /// The Games database
    private GameBoxDao gameBoxDao;
    /// The GameContent database. It stores the content of the game, that is stored in json format.
    private ContentDao gameContentDao;
    /// Session values such as the base url
    private SessionStore sessionStore;
    /// The GameStates databse. It stores specific states of each entity in a game.
    private GameStateDao gameStateDao;
    /// The Assets database. For storage of downloaded asset files.
    private AssetDao assetDao;

    /**
     * The default constructor for this class.
     * @param application the {@link android.app.Application} to use as context.
     * @param gameApi the {@link GameApi} for dependency injection.
     * @param assetsApi the {@link AssetsApi} for dependency injection.
     * @param sessionStore the stored session values.
     */

    public GameServiceImpl(Application application, GameApi gameApi, AssetsApi assetsApi, SessionStore sessionStore) {
        // The APIs and session store are kept as given. Every call's session id is taken from
        // sessionStore through getSessionId at call time, not at construction.
        this.gameApi = gameApi;
        assetApi = assetsApi;
        this.sessionStore = sessionStore;

        // Only the application context is kept, so this long-lived service does not hold on to an
        // activity.
        appContext = application.getApplicationContext();

        // All four DAOs come from one database instance. They must be assigned before the network
        // callback is registered below, because onAvailable reaches gameStateDao through
        // startSync.
        CrimeDatabase db = CrimeDatabase.getDatabase(appContext);
        gameBoxDao = db.getGameDao();
        gameContentDao = db.getGameContentDao();
        assetDao = db.getAssetDao();
        gameStateDao = db.getGameStateDao();

        ConnectivityManager connectivityManager =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager no callback is registered. Syncs then start only from
        // updateEntityState.
        if (connectivityManager != null) {
            // An empty NetworkRequest matches every network. onAvailable therefore runs for each
            // network that becomes available, including one already up at registration.
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), this);
        }
    }

    /**
     * A converter method that creates a basic error message. If it is necessary this method
     * explicitly does it. Normally a message is received as {@link ErrorResponse}. This helper
     * method provides an {@link ErrorResponse} from an{@link Response} type.
     * @param response The unsuccessful response from server.
     */

    private void handleErrorResponse(Response response) {
        // A parsable error body is converted with the shared Retrofit converter. A null response
        // (transport failure) or a response without an error body gives a synthetic ErrorResponse
        // with code -1. For a 2xx response Retrofit has no error body, so it also ends up here.
        if (response != null && response.errorBody() != null) {
            Converter<ResponseBody, ErrorResponse> converter = ServiceLocator.getInstance()
                    .getRetrofit().responseBodyConverter(ErrorResponse.class, new Annotation[0]);

            try {
                // If conversion throws, the exception is printed and an ErrorResponse with code -1
                // is handed on. The busy and loading updates below still run.
                errorResponse.postValue(converter.convert(response.errorBody()));
            } catch (IOException e) {
                e.printStackTrace();
                ErrorResponse unknownError = new ErrorResponse();
                unknownError.setErrorCode(-1);
                errorResponse.postValue(unknownError);
            }
        } else {
            ErrorResponse unknownError = new ErrorResponse();
            unknownError.setErrorCode(-1);
            errorResponse.postValue(unknownError);
        }

        // Reached on every path above, so busy and loading are both given false after any error.
        busy.postValue(false);
        loading.postValue(false);
    }

    /**
     * Helper to check, if the {@link ConnectivityManager} is connecting the current device to
     * a network device.
     * @return true if a network device is latched to this device, otherwise false.
     */

    private boolean isNetworkAvailable() {
        // A network that is still connecting counts as available. A missing manager or no active
        // network gives false.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) CrimeApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isConnected = false;
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }

        return isConnected;
    }

    /**
     * Writes/stores/saves a single asset from the response body to the private data folder
     * @param body the source response body which holds the file contents in octets.
     * @param playerCode the player to which the filecode belongs.
     * @param token the token that was issued for this player and game.
     * @param filecode the file which was passed along with the request.
     * @param game the game that is actually loaded
     */

    private void saveAssetFile(ResponseBody body, String playerCode, String token, String filecode, Game game, GameStatesSyncTask.SyncCallback loadCallback) {
        String extension = body.contentType().subtype();

        // Assets are grouped per play: one folder named playerCode-token, and one file per
        // filecode inside it. Example: player "P1", token "T9", filecode "img", extension "png"
        // gives <assetsDir>P1-T9/P1-T9-img.png.
        String dirname = playerCode+"-"+token;
        String assetName = playerCode+"-"+token+"-"+filecode;

        // The assets dir is concatenated without a separator, so it must already end in one for
        // the folder to sit inside it.
        File ingameAssets = new File(CrimeApplication.getInstance().getIngameAssetsDir() + dirname);

        String fileName = CrimeApplication.getInstance().getIngameAssetsDir() + dirname + File.separator + assetName + ("."+extension);

        // filecode comes from the server and becomes part of the file name. A value such as "../x"
        // could resolve outside the assets folder, so such a path is logged and the asset is
        // dropped without a database row.
        if (!isInsideDirectory(new File(String.valueOf(CrimeApplication.getInstance().getIngameAssetsDir())), new File(fileName))) {
            Logger.log("InGameService", "asset path outside of assets folder: " + filecode);
            return;
        }

        // mkdir creates only the last level, so the assets dir itself must already exist. Its
        // result is not checked; a failure shows up as the FileNotFoundException below.
        if (!ingameAssets.exists()) {
            Logger.log("InGameService", "create folder "+CrimeApplication.getInstance().getIngameAssetsDir() + dirname);
            ingameAssets.mkdir();
        }

        // Both streams are closed when the try ends, also on an exception.
        try (InputStream inputStream = body.byteStream();
             FileOutputStream fileOutputStream = new FileOutputStream(fileName)) {

            // The body is copied in 1 KB chunks, so a large asset is never held in memory as a
            // whole.
            byte[] buffer = new byte[1024];
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, bytesRead);
            }

            fileOutputStream.flush();
            fileOutputStream.close();
            inputStream.close();

            // The Asset row stores the full path written above. It is created only after the copy
            // finished without an exception, so no row points at a half-written file.
            final Asset asset = new Asset(filecode, playerCode, token, fileName);

            Logger.log("InGameService", "saveAssetAsyncTask start");
            // Saving the row runs on an AsyncTask; its callback only logs.
            AssetSaveTask assetSaveTask = new AssetSaveTask(assetDao, new AssetSaveTask.SaveCallback() {
                @Override
                public void onSaved() {
                    Logger.log("InGameService", "onSaveFileFinished");
                }
            });
            assetSaveTask.execute(asset);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks whether the given file resolves to a location inside the given directory.
     * @param baseDir the directory that has to contain the file.
     * @param target the file to check.
     * @return true if the file lies inside the directory, otherwise false.
     */

    private static boolean isInsideDirectory(File baseDir, File target) {
        // Canonical paths resolve ".." and symbolic links before the prefix test. Example: base
        // /data/assets, target /data/assets/../x resolves to /data/x and fails.
        try {
            String basePath = baseDir.getCanonicalPath();
            // The trailing separator stops a sibling such as /data/assets2 from passing as being
            // inside /data/assets.
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores a new {@link GameBox} and its {@link GameContent} in the database.
     * @param playerCode the player to which the filecode belongs.
     * @param token the token that was issued for this player and game
     * @param game the game that is actually loaded
     * @param block the game data as encoded json string
     */

    private void saveGameBox(String playerCode, String token, Game game, String block) {
        // A box created here is stored already marked GAME_WORKLOAD_FINISHED. Its content row
        // refers to it through the same gameBox.id value the box is inserted with.
        GameBox gameBox = new GameBox(playerCode, token, game.getId(), game.getVersion(), game.getTitle(), game.getAuthor(), game.getListImage(), game.getRoleName(), GameLoadState.GAME_WORKLOAD_FINISHED);
        GameContent gameContent = new GameContent(gameBox.id, playerCode, token, block);

        gameBoxDao.insertBox(gameBox);
        gameContentDao.insertContent(gameContent);
    }

    /**
     * Publishes the asset requests of a game and starts observing them, so that they are
     * downloaded one after another.
     *
     * @param assets the list of filecodes/asset names that is prepared for the game.
     * @param game the game the assets belong to.
     * @param playerCode the player to download and cache the assets.
     * @param token the token that identifies the play.
     */

     private void publishAssets(List<AssetRequest> assets, final Game game, final String playerCode, final String token, final GameStatesSyncTask.SyncCallback loadCallback) {
         // assetCount starts at the number of requests and drops by one per saved asset.
         // ImageRequestObserver ends the load once the list is empty and the count is zero or
         // below; -1 marks a failed request.
         assetCount = assets.size();

         // A GameSizeEvent is created only when there is something to download.
         if (assets.size() > 0) {
             EventBus.getDefault().post(new GameSizeEvent(assets.size()));
         }

         // A new LiveData replaces the previous one on every call. An observer attached for an
         // earlier game stays on the old instance and no longer sees changes. The static
         // getPendingAssetsLive returns whichever instance is current when it is called.
         pendingAssets = new MutableLiveData<>();

        if (!pendingAssets.hasObservers()) {
            // ImageRequestRunnable looks up pendingAssets only when it runs on the main thread.
            // That is after the list below has been set, so it binds to the instance created here
            // unless another call has replaced it first.
            new Handler(Looper.getMainLooper()).post(new ImageRequestRunnable(this, game, loadCallback, playerCode, token));
        }

        // An empty list is also set, so the observer can take its completion branch straight away.
        pendingAssets.postValue(assets);
    }

    /**
     * This internal helper tests if an active sync is running. Otherwise it starts a whole
     * game sync run through all items in the database.
     * @param notify whether the dynamic data is requested after a state was synchronized.
     *
     * @param chapterId the chapter id that is passed on with the dynamic data request.
     */

    private synchronized void startSync(boolean notify, int chapterId) {
        // States are read on the caller's thread only to check there is something to send. The
        // worker rereads them on its own thread.
        final List<GameState> gameStates = gameStateDao.getUnsynchronizedStates();

        // Only one SyncStatesRunnable should run at a time, so the check and the set below run
        // under the lock. syncActive is set here and cleared by the runnable or by
        // SyncStateCallback. With no stored states nothing starts.
        if(!syncActive && gameStates.size() > 0) {
            syncActive = true;

            // notify and chapterId are passed through to SyncStateCallback. After each successful
            // post, when notify is true, it requests dynamic data for chapterId.
            Thread syncThread = new Thread(new SyncStatesRunnable(this, notify, chapterId));
            syncThread.start();
        }
    }

    // HELPER FOR ASSET PREPARATION (only preparation)

    /**
     * Extracts all availables assets from the loaded game/version. All assets are prepared for
     * the pipelined workload database.
     * @param actions the actions that are loaded for the game.
     * @param playerCode this field is filled with the playerCode of the game load request.
     * @param token the token that identifies the play.
     */

    private List<AssetRequest> collectActionAssets(List<Action> actions, String playerCode, String token) {
        List<AssetRequest> assets = new ArrayList<>();

        // Every collector returns an empty list for a null input list. Codes must not be null,
        // since isEmpty is called on them.
        if (actions != null) {
            for(Action action : actions) {
                if (!action.getContent().isEmpty()) {
                    assets.add(new AssetRequest(action.getContent(), playerCode, token));

                    // A tracker is requested only for SHOW_AR actions, and only when the action
                    // itself has content. A tracker on an action without content is skipped.
                    if (!action.getTracker().isEmpty() && action.getActionType() == ActionType.SHOW_AR) {
                        assets.add(new AssetRequest(action.getTracker(), playerCode, token));
                    }
                }
            }
        }

        return assets;
    }

    /**
     * Extracts all availables assets from the loaded game/version. All assets are prepared for
     * the pipelined workload database.
     * @param chapters the chapters that are loaded for the game.
     * @param playerCode this field is filled with the playerCode of the game load request.
     * @param token the token that identifies the play.
     */

    private List<AssetRequest> collectChapterAssets(List<Chapter> chapters, String playerCode, String token) {
        List<AssetRequest> assets = new ArrayList<>();

        // Chapters with an empty image code add nothing.
        if (chapters != null) {
            for(Chapter chapter : chapters) {
                if (!chapter.getImage().isEmpty())
                    assets.add(new AssetRequest(chapter.getImage(), playerCode, token));
            }
        }

        return assets;
    }

    /**
     * Extracts all availables assets from the loaded game/version. All assets are prepared for
     * the pipelined workload database.
     * @param documents the documents that are loaded for the game.
     * @param playerCode this field is filled with the playerCode of the game load request.
     * @param token the token that identifies the play.
     */

    private List<AssetRequest> collectDocumentAssets(List<Document> documents, String playerCode, String token) {
        List<AssetRequest> assets = new ArrayList<>();

        if (documents != null) {
            for(Document document : documents) {
                // A document can add up to two requests, cover image and character image, each
                // only when non-empty.
                if (!document.getCoverImage().isEmpty())
                    assets.add(new AssetRequest(document.getCoverImage(), playerCode, token));

                if (!document.getCharacterImg().isEmpty())
                    assets.add(new AssetRequest(document.getCharacterImg(), playerCode, token));
            }
        }

        return assets;
    }

    /**
     * Extracts all availables assets from the loaded game/version. All assets are prepared for
     * the pipelined workload database.
     * @param sections the sections that are loaded for the game.
     * @param playerCode this field is filled with the playerCode of the game load request.
     * @param token the token that identifies the play.
     */

    private List<AssetRequest> collectSectionAssets(List<Section> sections, String playerCode, String token) {
        List<AssetRequest> assets = new ArrayList<>();

        if (sections != null) {
            for(Section section : sections) {
                // Sections with an empty image code add nothing.
                if (!section.getImage().isEmpty())
                    assets.add(new AssetRequest(section.getImage(), playerCode, token));
            }
        }

        return assets;
    }

    /**
     * Extracts all availables assets from the loaded game/version. All assets are prepared for
     * the pipelined workload database.
     * @param texts the texts that are loaded for the game.
     * @param playerCode this field is filled with the playerCode of the game load request.
     * @param token the token that identifies the play.
     */

    private List<AssetRequest> collectTextAssets(List<Text> texts, String playerCode, String token) {
        List<AssetRequest> assets = new ArrayList<>();

        if (texts != null) {
            for(Text text : texts) {
                // Unlike the other collectors, text images are added without an empty check. An
                // empty image code therefore also becomes a request.
                if (text.getTextImages() != null)
                    for(TextImage textImage : text.getTextImages())
                        assets.add(new AssetRequest(textImage.getImage(), playerCode, token));
            }
        }

        return assets;
    }

    /**
     * Stores the finished form as a game state.
     * @param formChapterId the chapterContext for which this form is created.
     * @param formData the filled input fields encoded into a list of {@link FormEntry}.
     * @param loadCallback the callback that is invoked when the database updates the rows.
     */

    private void submitFormEntries(int formChapterId, List<FormEntry> formData, GameStatesSyncTask.SyncCallback loadCallback) {
        // The whole form is stored as one state of the type named "FORM", keyed by the chapter id,
        // marked READ, with the entries as payload. The game and token fields must already be set
        // by a load.
        List<GameState> states = new ArrayList<>();

        states.add(new GameState(game.getPlayerscode(), token, formChapterId, EntityType.getEntityTypeForString("FORM"), EntityGameState.READ, formData));

        new GameStatesSyncTask(states, gameStateDao, loadCallback).execute();
    }

    /**
     * Extracts all assets of the dynamic data.
     * @param dynamicData contains all dynamic relevant data and its representation
     *                      as dto.
     * @param playerCode this field is filled with the playerCode of the game load request.
     * @param token the token that identifies the play.
     */

    private List<AssetRequest> collectDynamicAssets(DynamicData dynamicData, String playerCode, String token) {
        // Only actions, chapters and the chapters' texts are collected from dynamic data;
        // documents and sections add nothing here.
        List<AssetRequest> assets = new ArrayList<>();

        assets.addAll(collectActionAssets(dynamicData.getDynamicDataActions(), playerCode, token));
        assets.addAll(collectChapterAssets(dynamicData.getDynamicDataChapters(), playerCode, token));

        // collectChapterAssets accepts a null chapter list but this loop does not, so
        // getDynamicDataChapters must not return null.
        for(Chapter chapter : dynamicData.getDynamicDataChapters()) {
            assets.addAll(collectTextAssets(chapter.getTexts(), playerCode, token));
        }

        return assets;
    }

    /**
     * Extracts all availables assets from the loaded game/version. All assets are prepared for
     * the pipelined workload database.
     * @param playerCode this field is filled with the playerCode of the game load request.
     * @param token the token that identifies the play.
     */

    private List<AssetRequest> collectGameAssets(Game game, String playerCode, String token) {
        List<AssetRequest> assets = new ArrayList<>();
        // The three game images are always requested, even when empty, unlike the per-entity
        // assets, which skip empty codes.
        assets.add(new AssetRequest(game.getCoverImage(), playerCode, token));
        assets.add(new AssetRequest(game.getBackgroundImage(), playerCode, token));
        assets.add(new AssetRequest(game.getListImage(), playerCode, token));

        List<GameAsset> gameAssets = game.getGameAssets();

        if (gameAssets != null) {
            for(GameAsset gameAsset : gameAssets) {
                if (!gameAsset.getFilecode().isEmpty()) {
                    assets.add(new AssetRequest(gameAsset.getFilecode(), playerCode, token));
                }
            }
        }

        assets.addAll(collectActionAssets(game.getActions(), playerCode, token));

        // documents and each document's sections must be non-null here. The nested loops iterate
        // them directly, while the collect helpers accept null.
        final List<Document> documents = game.getDocuments();
        assets.addAll(collectDocumentAssets(documents, playerCode, token));

        // Example: 1 document with 1 section of 2 chapters gives, besides the 3 game images, game
        // assets and actions, up to 2 document images, 1 section image and 2 chapter images, plus
        // every text image of the 2 chapters.
        for(Document document : documents) {
            assets.addAll(collectSectionAssets(document.getSections(), playerCode, token));
            for(Section section : document.getSections()) {
                assets.addAll(collectChapterAssets(section.getChapters(), playerCode, token));
                for(Chapter chapter : section.getChapters()) {
                    assets.addAll(collectTextAssets(chapter.getTexts(), playerCode, token));
                }
            }
        }

        Logger.log("InGameService", "COUNT OF AssetRequestDtos: " + assets.size());
        return assets;
    }

    // LOAD (EXPLIZIT) GAME STATES

    /**
     * Prepares the list of {@link GameState}s of the loaded {@link Game}. Already stored states
     * are reused, missing ones are created.
     * @param playerCode the {@link String} resembling the player that is assigned to
     *                   the loaded game.
     * @param token the server issued {@link String} token of the play.
     * @param game the {@link Game} content.
     */

    private List<GameState> buildGameStates(String playerCode, String token, Game game) {
        // The GAME state is always created fresh as LOCKED, without looking for a stored one, so
        // rebuilding resets it. For documents, sections, chapters and texts a stored state takes
        // precedence over the new default.
        final List<GameState> gameStates = new ArrayList<>();
        GameState gameState = new GameState(playerCode, token, game.getId(), EntityType.GAME, EntityGameState.LOCKED);
        // The list is ordered game first, then depth-first by document, section, chapter and text.
        gameStates.add(gameState);

        if (game.getDocuments() != null) {
            GameState state = null;

            for (Document document : game.getDocuments()) {

                // Null entries are skipped at every level, so a partly null content tree still
                // gives states for the rest.
                if (document == null) {
                    continue;
                }

                // Only entities with an access code get a state. Entities without one are not
                // tracked.
                if (!document.getAccessCode().isEmpty()) {
                    // The lookup uses the DOCUMENT ordinal, while the default takes its type from
                    // the class name "Document". Both must name the same EntityType or a stored
                    // state is never found and the default replaces it. The same holds for
                    // sections, chapters and texts below.
                    state = gameStateDao.findState(playerCode, token, document.getId(), EntityType.DOCUMENT.ordinal());

                    GameState workloadState = new GameState(playerCode, token, document.getId(), EntityType.getEntityTypeForString(Document.class.getSimpleName()), EntityGameState.LOCKED);

                    if (state == null) {
                        state = workloadState;
                    }

                    gameStates.add(state);
                }

                if (document.getSections() != null) {
                    for (Section section : document.getSections()) {
                        if (section == null) {
                            continue;
                        }

                        if (!section.getAccessCode().isEmpty()) {
                            state = gameStateDao.findState(playerCode, token, section.getId(), EntityType.SECTION.ordinal());

                            GameState workloadState = new GameState(playerCode, token, section.getId(), EntityType.getEntityTypeForString(Section.class.getSimpleName()), EntityGameState.LOCKED);

                            if (state == null) {
                                state = workloadState;
                            }

                            gameStates.add(state);
                        }

                        final List<Chapter> chapters = section.getChapters();

                        if (chapters != null) {
                            for (Chapter chapter : chapters) {
                                if (chapter == null) {
                                    continue;
                                }

                                if (!chapter.getChapterAccessCode().isEmpty()) {
                                    state = gameStateDao.findState(playerCode, token, chapter.getId(), EntityType.CHAPTER.ordinal());

                                    GameState workloadState = new GameState(playerCode, token, chapter.getId(), EntityType.getEntityTypeForString(Chapter.class.getSimpleName()), EntityGameState.LOCKED);

                                    if (state == null) {
                                        state = workloadState;
                                    }

                                    gameStates.add(state);
                                }

                                final List<Text> texts = chapter.getTexts();

                                if (texts != null) {
                                    for (Text text : texts) {
                                        if (text != null) {
                                            // Texts are tracked only when checkable, and their
                                            // default is UNREAD rather than LOCKED.
                                            if (text.isCheckable()) {
                                                state = gameStateDao.findState(playerCode, token, text.getId(), EntityType.TEXT.ordinal());

                                                GameState workloadState = new GameState(playerCode, token, text.getId(), EntityType.getEntityTypeForString(Text.class.getSimpleName()), EntityGameState.UNREAD);

                                                if (state == null) {
                                                    state = workloadState;
                                                }

                                                gameStates.add(state);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return gameStates;
    }

    /**
     * Sends the file request dto to the server and stores the answer in the device as a cache-able
     * dto in the database.
     * @param assetRequest the {@link AssetRequest} that contains all unique query parameters
     *                     needed to cache a file from the url.
     * @param game the {@link Game} that is loaded.
     * @param loadCallback the callback that is invoked when the database updates the rows.
     */

    private void downloadAsset(final AssetRequest assetRequest, final Game game, final GameStatesSyncTask.SyncCallback loadCallback) {
        if (assetRequest.getCode() != null && !assetRequest.getCode().equals("")) {
            Logger.log("InGameService", "_downloadAsset with code: " + assetRequest.getCode());

            // The full physical display size in pixels, including system bars, is sent with every
            // asset request.
            WindowManager wm = (WindowManager) CrimeApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
            Display dp = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            dp.getRealMetrics(metrics);

            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;

            Call<ResponseBody> call = assetApi.fetchAssets(getSessionId(), assetRequest.getPlayerCode(), assetRequest.getToken(), assetRequest.getCode(), screenWidth, screenHeight);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    // An HTTP error drops this request from the queue and sets assetCount to -1.
                    // ImageRequestObserver reads -1 as a failed download and does not mark the box
                    // GAME_DOWNLOAD_SUCCESS.
                    if (!response.isSuccessful()) {
                        if (pendingAssets.getValue() != null) {
                            // getValue returns the stored list itself, so it is changed in place.
                            // The shortened list is then handed back to pendingAssets, which
                            // ImageRequestObserver watches to start the next request. Downloads
                            // therefore run one after another.
                            List<AssetRequest> remainingAssets = pendingAssets.getValue();

                            remainingAssets.remove(assetRequest);

                            pendingAssets.postValue(remainingAssets);
                            assetCount = -1;
                        }

                        return;
                    }

                    // A successful response without a body saves nothing and leaves assetCount
                    // unchanged, so the count stays above zero when the queue empties.
                    if (response.body() != null) {
                        saveAssetFile(response.body(), assetRequest.getPlayerCode(), assetRequest.getToken(), assetRequest.getCode(), game, loadCallback);
                        // assetCount drops once saveAssetFile returns, whether or not writing the
                        // file succeeded inside it.
                        assetCount -= 1;
                    }

                    if (pendingAssets.getValue() != null) {
                        List<AssetRequest> remainingAssets = pendingAssets.getValue();

                        remainingAssets.remove(assetRequest);

                        pendingAssets.postValue(remainingAssets);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, final Throwable throwable) {
                    if (pendingAssets.getValue() != null) {
                        List<AssetRequest> remainingAssets = pendingAssets.getValue();

                        // A timeout or unknown host empties the whole queue, because further
                        // requests would fail the same way. Other failures drop only this request.
                        // assetCount is not changed here.
                        if (throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
                            remainingAssets.clear();
                        } else {
                            remainingAssets.remove(assetRequest);
                        }

                        pendingAssets.postValue(remainingAssets);
                    }
                }
            });
        } else if (pendingAssets.getValue() != null) {
            // A request without a code, such as an unset text image, has nothing to fetch. It is
            // dropped from the queue and counted as done, so the queue goes on.
            List<AssetRequest> remainingAssets = pendingAssets.getValue();
            remainingAssets.remove(assetRequest);
            assetCount -= 1;
            pendingAssets.postValue(remainingAssets);
        }
    }

    /**
     * Looks the entity up in the in-memory game by type. The result is null with no game loaded,
     * for an unknown id, or for GAME and TEXT states. If ids repeat, the last match wins. The
     * loaded game must have a non-null document list.
     */
    private String getAccessCode(GameState gameState) {
        String accessCode = null;

        if (game != null) {
            switch (gameState.entityType) {
                case DOCUMENT:
                    for (Document document : game.getDocuments()) {
                        if (document.getId() == gameState.entityId)
                            accessCode = document.getAccessCode();
                    }
                    break;
                case SECTION:
                    List<Section> sections = new ArrayList<>();

                    for (Document document : game.getDocuments()) {
                        if (document.getSections() != null && document.getSections().size() > 0)
                            sections.addAll(document.getSections());
                    }

                    for (Section section : sections) {
                        if (section.getId() == gameState.entityId)
                            accessCode = section.getAccessCode();
                    }
                    break;
                case CHAPTER:
                    List<Section> allSections = new ArrayList<>();

                    for (Document document : game.getDocuments()) {
                        if (document.getSections() != null && document.getSections().size() > 0)
                            allSections.addAll(document.getSections());
                    }

                    List<Chapter> chapters = new ArrayList<>();

                    for (Section section : allSections) {
                        if (section.getChapters() != null && section.getChapters().size() > 0)
                            chapters.addAll(section.getChapters());
                    }

                    for (Chapter chapter : chapters) {
                        if (gameState.entityId == chapter.getId())
                            accessCode = chapter.getChapterAccessCode();
                    }
                    break;
            }
        }

        return accessCode;
    }

    /**
     * Reads the database on the calling thread. It returns the team name of the first box matching
     * the current game's id and player code, or null when no game is loaded or no box matches.
     */
    private String getTeamNameForGame() {
        final List<GameBox> gameBoxes = gameBoxDao.getAllBoxes();
        String teamName = null;

        for (GameBox gameBox : gameBoxes) {
            if (game != null) {
                if (gameBox.gameId == game.getId() && gameBox.playerCode.equals(game.getPlayerscode())) {
                    teamName = gameBox.teamName;
                    break;
                }
            }
        }
        return teamName;
    }

    private void applyDynamicData(final Game targetGame, final DynamicData dynamicData, final String playerToken, final int forChapterId) {
        // Order: merge into the in-memory game, store a clone of the result as the content block,
        // then queue the new assets.
        targetGame.addDynamicData(dynamicData);

        String playerCode = targetGame.getPlayerscode();

        // A box must exist for this player code and token, because box.id is read without a check.
        GameBox box = gameBoxDao.findBox(playerCode, playerToken);

        Game gameCloneForPersistence = new Game();
        try {
            gameCloneForPersistence = (Game) targetGame.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        String block = new Gson().toJson(gameCloneForPersistence);

        GameContent gameContent = new GameContent(box.id, playerCode, playerToken, block);

        gameContentDao.insertContent(gameContent);

        List<AssetRequest> assetRequestDtos = collectDynamicAssets(dynamicData, playerCode, playerToken);

        // The callback runs only after the asset queue is empty and the rebuilt states are saved
        // (see ImageRequestObserver). The two Availability objects are built for the chapter true
        // first and false second, and chapterId goes back to 0 after them.
        publishAssets(assetRequestDtos, targetGame, playerCode, playerToken, new GameStatesSyncTask.SyncCallback() {
            @Override
            public void onSyncFinished() {
                gameLiveData.postValue(game);
                loading.postValue(false);
                gameStatusEvent.setValue(new Availability(true, forChapterId));
                gameStatusEvent.setValue(new Availability(false, forChapterId));
                chapterId = 0;
            }
        });
    }

    /**
     * A null response or a response without a game does nothing, and loadCallback is then never
     * called.
     */
    private void applyGameResponse(final GameResponse gameResponse, final boolean initialLoad, final GameStatesSyncTask.SyncCallback loadCallback) {
        if (gameResponse != null) {
            final String playerCode = gameResponse.getPlayerCode();
            final String playerToken = gameResponse.getToken();

            if (gameResponse.getGame() != null) {
                // FILL INTO DATABASE
                Game downloadedGame = gameResponse.getGame();

                String block = new Gson().toJson(downloadedGame);

                // On an initial load only an existing box is replaced. It keeps its id and team
                // name, and its load state is reset to INITIAL. With no stored box nothing is
                // written here. Otherwise a new box is created.
                if (initialLoad) {
                    GameBox box = gameBoxDao.findBox(playerCode, playerToken);

                    if (box != null) {
                        GameBox gameBox = new GameBox(playerCode, playerToken, downloadedGame.getId(), downloadedGame.getVersion(),
                                downloadedGame.getTitle(), downloadedGame.getAuthor(), downloadedGame.getListImage(),
                                downloadedGame.getRoleName(), GameLoadState.INITIAL);
                        gameBox.id = box.id;
                        gameBox.teamName = box.teamName;

                        GameContent gameContent = new GameContent(gameBox.id, playerCode, playerToken, block);

                        gameBoxDao.insertBox(gameBox);
                        gameContentDao.insertContent(gameContent);
                    }
                } else {
                    saveGameBox(playerCode, playerToken, downloadedGame, block);
                }

                // Reread so the state change applies to the row just written. If no box exists,
                // the download still starts without a state change.
                GameBox box = gameBoxDao.findBox(gameResponse.getPlayerCode(), gameResponse.getToken());

                if (box != null) {
                    // The box stays GAME_ASSET_DOWNLOAD_STARTED until ImageRequestObserver
                    // finishes the queue.
                    box.gameLoadState = GameLoadState.GAME_ASSET_DOWNLOAD_STARTED;
                    gameBoxDao.updateBox(box);
                }

                // COLLECT FILES
                final List<AssetRequest> assetRequestDtos = collectGameAssets(downloadedGame, playerCode, playerToken);
                publishAssets(assetRequestDtos, downloadedGame, gameResponse.getPlayerCode(), gameResponse.getToken(), loadCallback);
            }
        }
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void restoreGame(String playerCode, String token) {
        // loadGameBoxes only refreshes the box list from the database. The stored game for this
        // play is then loaded and handled by GameLoadListener.
        loading.postValue(true);

        loadGameBoxes();

        new GameLoadTask(playerCode, token, gameBoxDao, gameContentDao, new GameLoadListener(this, playerCode, token)).execute();
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void requestDynamicData(final String playerCode, final int chapterId) {
        // chapterId is passed on to applyDynamicData.
        loading.postValue(true);

        Call<DynamicDataResponse> chapterCall = gameApi.fetchChapter(getSessionId(), playerCode);

        chapterCall.enqueue(new Callback<DynamicDataResponse>() {
            @Override
            public void onResponse(Call<DynamicDataResponse> call, final Response<DynamicDataResponse> response) {
                // An unsuccessful response falls through to the body check below. Retrofit gives
                // no body for it, so nothing more happens after the toast.
                if (!response.isSuccessful()) {
                    loading.postValue(false);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(appContext, R.string.dynamic_request_not_ready, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                DynamicDataResponse dynamicDataResponse = response.body();

                if (dynamicDataResponse != null) {
                    if (dynamicDataResponse.getData() != null) {
                        final String token = dynamicDataResponse.getToken();
                        final String playerCode = dynamicDataResponse.getPlayerCode();
                        final DynamicData data = dynamicDataResponse.getData();

                        // The pushed game, when in memory, takes the data. Otherwise the stored
                        // game is loaded first, merged with chapter id 0, and openGame then
                        // asks the server for a newer version.
                        // Merged on the main thread, where the screens and the state rebuild walk
                        // the same game lists.
                        if (game != null && game.getPlayerscode().equals(playerCode)) {
                            new Handler(Looper.getMainLooper()).post(() -> applyDynamicData(GameServiceImpl.this.game, data, token, chapterId));
                        } else {
                            new GameLoadTask(playerCode, token, gameBoxDao, gameContentDao, new GameLoadTask.LoadCallback() {
                                @Override
                                public void onLoaded(Game game) {
                                    applyDynamicData(game, data, token, 0);
                                    openGame(game.getPlayerscode(), token);
                                }
                            }).execute();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DynamicDataResponse> call, Throwable t) {
                loading.postValue(false);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, R.string.dynamic_request_not_ready, Toast.LENGTH_LONG).show();
                    }
                });

                // handleErrorResponse with null gives the -1 error and clears busy and loading.
                handleErrorResponse(null);
            }
        });

    }

    @Override
    public List<PointOfInterest> getPointsOfInterest() {
        // A game must be loaded; nothing here checks for null.
        return game.getMarkers();
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void downloadGame(final String playerCode, final String token, final boolean enterGame) {
        // Fetches a game for a new player code and token and stores it as a new box (initialLoad
        // false below).
        loading.postValue(true);

        WindowManager wm = (WindowManager) CrimeApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display dp = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        dp.getRealMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        Call<GameResponse> call = gameApi.fetchGame(getSessionId(), playerCode, token, "android", screenWidth, screenHeight);

        call.enqueue(new Callback<GameResponse>() {
            @Override
            public void onResponse(Call<GameResponse> call, final Response<GameResponse> response) {
                if (!response.isSuccessful()) {
                    handleErrorResponse(response);
                    return;
                }

                // These three codes are treated as errors even on a 2xx response.
                // handleErrorResponse then finds no error body and reports -1.
                if ((response.body() != null && response.body().getErrorCode() == 1000) ||
                        response.body() != null && response.body().getErrorCode() == 1001 ||
                        response.body() != null && response.body().getErrorCode() == 2001) {
                    handleErrorResponse(response);
                    return;
                }

                GameResponse gameResponse = response.body();

                if (gameResponse != null && gameResponse.getGame() != null) {
                    final int gameId = gameResponse.getGame().getId();
                    final String playerToken = gameResponse.getToken();
                    final String responsePlayerCode = gameResponse.getPlayerCode();

                    applyGameResponse(gameResponse, false, new GameStatesSyncTask.SyncCallback() {
                        @Override
                        public void onSyncFinished() {
                            // The list is reversed, as in loadGameBoxes and removeGame, so every
                            // update of gameBoxes carries the same order.
                            List<GameBox> boxes = gameBoxDao.getAllBoxes();
                            Collections.reverse(boxes);
                            gameBoxes.postValue(boxes);

                            loading.postValue(false);

                            // The status goes out only for the box matching the requested player
                            // code and game id. It reports success only when ImageRequestObserver
                            // set GAME_DOWNLOAD_SUCCESS.
                            for (GameBox box : boxes) {
                                if (box.playerCode.equals(playerCode) && box.gameId == gameId) {
                                    if (box.gameLoadState == GameLoadState.GAME_DOWNLOAD_SUCCESS)
                                        downloadStatus.postValue(new DownloadStatus(true, responsePlayerCode, playerToken, enterGame));
                                    else
                                        downloadStatus.postValue(new DownloadStatus(false, responsePlayerCode, playerToken, enterGame));
                                    break;
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<GameResponse> call, final Throwable t) {
                Logger.log("InGameService", t.getMessage());
                t.printStackTrace();
                // ERROR STATE
                handleErrorResponse(null);
            }
        });
    }

    /**
     * Delivers the logged-in user's session id, which each call sends as its X-SESSION-ID header
     * @return a {@link String} that contains the session id.
     */

    public String getSessionId() {
        return sessionStore.getSessionId() ;
    }

    /**
     * Delivers the token from the session store.
     * @return a {@link String} that contains the token.
     */

    @Override public String getToken() {
        return sessionStore.getFirstName();
    }

    /**
     * This {@link LiveData} signals whether a request is running and is aimed for the
     * loading screen.
     * @return Boolean about the "active-ness" of process communication between
     *         an app and its server.
     */

    @Override
    public LiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * {@inheritDoc}
     */

    @Override public String getUsername() {
        return sessionStore.getLastName();
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public LiveData<ErrorResponse> getErrorResponse() {
        return errorResponse;
    }

    @Override
    public LiveData<List<GameBox>> getGameBoxes() {
        return gameBoxes;
    }

    @Override
    public void resetGame(String playerCode, String token) {
        loading.postValue(true);

        // The reset runs off the main thread. ResetGameRunnable deletes the play's states, then
        // ResetGameTask rebuilds them and clears the team name. ResetGameCallback clears loading
        // and busy at the end.
        AsyncTask.execute(new ResetGameRunnable(this, playerCode, token));
    }

    /**
     * This method is part of the {@link GameRepository}.
     */

    @Override
    public void saveFormEntries(List<InteractiveFormEntry> formEntries, final InteractiveFormEntry formEntry) {
        // The current entry comes first, with the game's player code and the current time. Earlier
        // entries keep their own player code and timestamp, and null entries are skipped.
        final List<FormEntry> formData = new ArrayList<>();
        String currentDate = DateFormatter.formatTimestamp(new Date());

        formData.add(new FormEntry(game.getPlayerscode(), Integer.toString(formEntry.getFormTextBlockId()), Integer.toString(formEntry.getFormChapterId()), formEntry.getSelectedData(), currentDate));

        for(InteractiveFormEntry entry : formEntries) {
            if (entry != null) {
                formData.add(new FormEntry(entry.getFormPlayerCode(), Integer.toString(entry.getFormTextBlockId()), Integer.toString(entry.getFormChapterId()),
                        entry.getSelectedData(), entry.getTimestamp()));
            }
        }

        // Kept in a field because the response callback builds the availability for this chapter
        // from it. applyDynamicData resets it to 0.
        chapterId = formEntry.getFormChapterId();

        // The form is stored locally first, and only posted to the server once that save has
        // finished.
        submitFormEntries(formEntry.getFormChapterId(), formData, new GameStatesSyncTask.SyncCallback() {
            @Override
            public void onSyncFinished() {
                gameApi.submitForm(getSessionId(), game.getPlayerscode(), formData).enqueue(new Callback<FormSubmitResponse>() {
                    @Override
                    public void onResponse(Call<FormSubmitResponse> call, final Response<FormSubmitResponse> response) {
                        if (!response.isSuccessful()) {
                            // ERROR APP CONTENT
                            handleErrorResponse(null);
                        } else {
                            // nextStep 1 reloads dynamic data for the form's chapter, 2 shows the
                            // server's error message, and 3 (also used for a 204) shows the
                            // chapter as available at once. Other values do nothing.
                            int nextStep;

                            // A 204 response carries no body
                            if (response.code() == 204)
                                nextStep = 3;
                            else
                                nextStep = response.body().getNext();

                            if (nextStep == 1) {
                                requestDynamicData(game.getPlayerscode(), formEntry.getFormChapterId());
                            } else if (nextStep == 2) {
                                // ERROR APP SHORT OF ERROR CODE
                                busy.postValue(true);

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The message is read from the body inside the runnable.
                                        // With nextStep 2 the body was already non-null when
                                        // getNext was read.
                                        Toast.makeText(appContext, response.body().getErrorMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else if (nextStep == 3) {
                                Availability available = new Availability(true, chapterId);
                                new Handler(Looper.getMainLooper()).post(() -> gameStatusEvent.setValue(available));

                                // Notify view immediately
                                gameLiveData.postValue(game);
                                loading.postValue(false);

                                Availability unavailable = new Availability(false, chapterId);
                                new Handler(Looper.getMainLooper()).post(() -> gameStatusEvent.setValue(unavailable));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FormSubmitResponse> call, Throwable t) {
                        Logger.log("InGameService", t.getMessage());
                        t.printStackTrace();
                        // ERROR APP CONTENT
                        handleErrorResponse(null);
                    }
                });
            }
        });
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public LiveData<Game> getGame() {
        return gameLiveData;
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public List<FormEntry> getEntries(int formChapterId, String formPlayerCode) {
        List<FormEntry> formData = new ArrayList<>();
        // Form states are looked up with the UNSPECIFIED ordinal, while submitFormEntries stores
        // them with the type for "FORM". Both must map to the same ordinal for stored entries to
        // be found. With nothing stored the result is an empty list.
        GameState state = gameStateDao.findState(formPlayerCode, token, formChapterId, EntityType.UNSPECIFIED.ordinal());

        if (state != null)
            formData = state.dataWorkload;

        return formData;
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public List<Asset> getAssets(List<String> fileCodes, String playerCode) {
        return assetDao.findAssetsIn(fileCodes, playerCode);
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public Game getCurrentGame() {
        return game;
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public LiveData<DownloadStatus> getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void updateEntityState(final int entityId, final EntityGameState gameState, final EntityType entityType, final int chapterId) {
        // The states of the current play must already be present. They arrive through
        // gameStatesObserver once a load has attached it.
        final List<GameState> gameStates = this.gameStates.getValue();

        for(GameState state : gameStates) {
            if (state.entityId == entityId && state.entityType == entityType) {
                // With gamestate notification on, a state that isForSychronization gets a new
                // timestamp and is marked unsynchronized; any other state is marked synchronized.
                // With notification off the flag is left as it is.
                if (game.getConfig().getNotifyGamestate()) {
                    boolean notify = EntityGameState.isForSychronization(gameState);

                    if (notify) {
                        state.updateTimestamp();
                        state.isSynchronized = false;
                    } else {
                        state.isSynchronized = true;
                    }
                }

                // The in-memory object is changed and then saved, so gameStates and the database
                // hold the same values without a reload.
                state.entityGameState = gameState;

                gameStateDao.updateState(state);
            }
        }

        if (game.getConfig().getNotifyGamestate()) {
            boolean connected = isNetworkAvailable();

            // Offline, nothing is sent now. onAvailable starts a sync later, but without notify.
            if (connected) {
                startSync(true, chapterId);
            }
        }
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public LiveData<Boolean> getSyncing() {
        return busy;
    }

    @Override
    public void onAvailable(Network network) {
        // Called on a ConnectivityManager thread, not the main thread, so startSync reads the
        // database here. notify is false, so no dynamic data is requested afterwards.
        startSync(false, 0);
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void updateEntityText(final int entityId, EntityGameState entityGameState, EntityType entityType, String code) {
        // Sends the entered code for one entity at once, outside the sync queue. It does so only
        // with notification on, a network, a stored team name and a tracked state. The answer is
        // only logged, whatever it is.
        if (game.getConfig().getNotifyGamestate() && isNetworkAvailable()) {
                String teamName = getTeamNameForGame();
                GameState retrievedState = null;

                final List<GameState> gameStates = this.gameStates.getValue();

                for (GameState state : gameStates) {
                    if (state.entityId == entityId && state.entityType == entityType) {
                        retrievedState = state;
                        break;
                    }
                }

                if (teamName != null && retrievedState != null) {
                    GameStateDto stateDto = new GameStateDto(code, teamName, retrievedState);
                    gameApi.postGameState(getSessionId(), stateDto.getAccessCode(), stateDto.getTeamName(), Collections.singletonList(stateDto)).enqueue(new Callback<GameResponse>() {
                        @Override
                        public void onResponse(Call<GameResponse> call, Response<GameResponse> response) {
                            Logger.log("InGameService", "False Code Send");
                        }

                        @Override
                        public void onFailure(Call<GameResponse> call, Throwable t) {
                            Logger.log("InGameService", "False Code Send");
                        }
                    });
                }
        }
    }

    /**
     * Checks whether a team name is stored for the current game.
     *
     * @return true if the game box of the current game has a team name.
     */

    @Override
    public boolean hasTeamName() {
        // A game must be loaded. A null or empty team name counts as none; ResetGameTask
        // sets it to empty.
        final List<GameBox> gameBoxes = gameBoxDao.getAllBoxes();
        String teamName = null;

        for (GameBox gameBox : gameBoxes) {
            if (gameBox.gameId == game.getId() && gameBox.playerCode.equals(game.getPlayerscode())) {
                teamName = gameBox.teamName;
                break;
            }
        }

        return teamName != null && !teamName.equals("");
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void loadGameBoxes() {
        // Only refreshes the box list from the database, in reversed order; nothing is deleted.
        final List<GameBox> gameBoxes = gameBoxDao.getAllBoxes();

        Collections.reverse(gameBoxes);

        this.gameBoxes.postValue(gameBoxes);
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void submitTeamName(final String teamName, final ErrorListener errorListener) {
        // A GAME state must be stored for the current play; buildGameStates creates one on every
        // load. The state is changed to TEAMNAME only in memory here, for the request.
        GameState state = gameStateDao.findState(game.getPlayerscode(), token, game.getId(), EntityType.GAME.ordinal());
        state.entityGameState = EntityGameState.TEAMNAME;
        state.updateTimestamp();

        GameStateDto stateDto = new GameStateDto(null, teamName, state);
        gameApi.postGameState(getSessionId(), stateDto.getAccessCode(), stateDto.getTeamName(), Collections.singletonList(stateDto)).enqueue(new Callback<GameResponse>() {
            @Override
            public void onResponse(Call<GameResponse> call, Response<GameResponse> response) {
                if (response.body() != null) {
                    GameResponse gameResponse = response.body();
                    // Error codes 200 and 0 both count as success. The team name is saved on every
                    // matching box and onRetry is called for each one. The game then moves to
                    // GAMESTART, which can start a sync.
                    if (gameResponse.getErrorCode() == 200 || gameResponse.getErrorCode() == 0) {
                        final List<GameBox> gameBoxes = gameBoxDao.getAllBoxes();

                        for (GameBox gameBox : gameBoxes) {
                            if (gameBox.gameId == game.getId() && gameBox.playerCode.equals(game.getPlayerscode())) {
                                errorListener.onRetry();
                                gameBox.teamName = teamName;
                                gameBoxDao.updateBox(gameBox);
                            }
                        }

                        updateEntityState(game.getId(), EntityGameState.GAMESTART, EntityType.GAME, 0);
                    } else {
                        errorListener.onError(gameResponse.getErrorMessage());
                    }
                } else {
                    // Without a body, the error body is parsed as a GameResponse. A missing or
                    // unparsable error body reaches onError with a fixed message.
                    try {
                        String jsonError = new String(response.errorBody().bytes());
                        GameResponse gameResponse = new Gson().fromJson(jsonError, GameResponse.class);

                        if (gameResponse != null) {
                            errorListener.onError(gameResponse.getErrorMessage());
                        }

                    } catch (Exception e) {
                        errorListener.onError("Fehler");
                    }
                }
            }

            @Override
            public void onFailure(Call<GameResponse> call, Throwable t) {
                // A transport failure reaches onError with null.
                errorListener.onError(null);
            }
        });
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public LiveData<Availability> getDrataDorState() {
        return gameStatusEvent;
    }

    @Override
    public void openGame(String playerCode, String token) {
        // Loads the stored game and asks the server for a newer version through
        // GameDownloadListener.
        loading.postValue(true);
        busy.postValue(false);

        new GameLoadTask(playerCode, token, gameBoxDao, gameContentDao, new GameDownloadListener(this, playerCode, token)).execute();
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void loadGameResult(final TokenCallback callback) {
        // The callback is called exactly once: with the result string, or with null on any
        // failure.
        gameApi.fetchGameResult(getSessionId(), game.getPlayerscode(), token).enqueue(new Callback<GameResult>() {
            @Override
            public void onResponse(Call<GameResult> call, Response<GameResult> response) {

                if (response.isSuccessful() && response.body() != null) {
                    callback.onResult(response.body().getResult());
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFailure(Call<GameResult> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    @Override
    public EntityGameState getEntityState(int entityId, EntityType entityType) {
        // Gives UNSPECIFIC until states have been observed, or when no state matches.
        EntityGameState state = EntityGameState.UNSPECIFIC;

        if (gameStates != null && gameStates.getValue() != null) {
            for (GameState gameState : gameStates.getValue()) {
                if (gameState.entityId == entityId && gameState.entityType == entityType) {
                    state = gameState.entityGameState;
                    break;
                }
            }
        }

        return state;
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public List<GameBox> getGameBoxList() {
        return gameBoxDao.getAllBoxes();
    }

    @Override
    public Asset getAsset(String playerCode, String fileCode) {
        return assetDao.findAsset(playerCode, fileCode);
    }

    @Override
    public void removeGame(String playerCode, String token) {
        // After GameReloadTask finishes, the box list is read again in reversed order.
        new GameReloadTask(gameBoxDao, gameContentDao, gameStateDao, playerCode, token, new GameReloadTask.ReloadCallback() {
            @Override
            public void onReloaded() {
                List<GameBox> boxes = gameBoxDao.getAllBoxes();
                Collections.reverse(boxes);
                gameBoxes.postValue(boxes);
            }
        }).execute();
    }

    private Observer<List<GameState>> gameStatesObserver
            = new Observer<List<GameState>>() {
        @Override
        public void onChanged(List<GameState> gameStates) {
            // Null updates are ignored, so the last known states stay in place.
            if (gameStates != null) {
                GameServiceImpl.this.gameStates.postValue(gameStates);
            }
        }
    };

    // Accessors for the helper classes of this package

    static int getAssetCount(GameServiceImpl service) {
        return service.assetCount;
    }

    static Context getContext(GameServiceImpl service) {
        return service.appContext;
    }

    static GameBoxDao getGameBoxDao(GameServiceImpl service) {
        return service.gameBoxDao;
    }

    static ContentDao getGameContentDao(GameServiceImpl service) {
        return service.gameContentDao;
    }

    static GameStateDao getGameStateDao(GameServiceImpl service) {
        return service.gameStateDao;
    }

    static GameApi getGameApi(GameServiceImpl service) {
        return service.gameApi;
    }

    static MutableLiveData<Boolean> getBusyLive(GameServiceImpl service) {
        return service.busy;
    }

    static MutableLiveData<List<AssetRequest>> getPendingAssetsLive(GameServiceImpl service) {
        return service.pendingAssets;
    }

    static SingleLiveEvent<Boolean> getLoadingLive(GameServiceImpl service) {
        return service.loading;
    }

    static boolean isSyncPending(GameServiceImpl service) {
        return service.syncPending;
    }

    static boolean isSyncActive(GameServiceImpl service) {
        return service.syncActive;
    }

    static SingleLiveEvent<List<GameBox>> getGameBoxesLive(GameServiceImpl service) {
        return service.gameBoxes;
    }

    static SingleLiveEvent<Game> getGameLive(GameServiceImpl service) {
        return service.gameLiveData;
    }

    static boolean isInitialLoad(GameServiceImpl service) {
        return service.initialLoad;
    }

    static void observeStates(GameServiceImpl service, LiveData<List<GameState>> states) {
        // The earlier play's states are let go, so only the loaded play's states reach gameStates.
        service.observedStates.removeObserver(service.gameStatesObserver);
        service.observedStates = states;
        states.observeForever(service.gameStatesObserver);
    }

    static void setGame(GameServiceImpl service, Game game) {
        service.game = game;
    }

    static void setToken(GameServiceImpl service, String token) {
        service.token = token;
    }

    static AssetDao getAssetDao(GameServiceImpl service) {
        return service.assetDao;
    }

    static void setSyncPending(GameServiceImpl service, boolean syncPending) {
        service.syncPending = syncPending;
    }

    static void setSyncActive(GameServiceImpl service, boolean syncActive) {
        service.syncActive = syncActive;
    }

    static List<GameState> buildStates(GameServiceImpl service, String playerCode, String token, Game game) {
        return service.buildGameStates(playerCode, token, game);
    }

    static void downloadFirstAsset(GameServiceImpl service, AssetRequest assetRequest, Game game, GameStatesSyncTask.SyncCallback loadCallback) {
        service.downloadAsset(assetRequest, game, loadCallback);
    }

    static String getAccessCodeOf(GameServiceImpl service, GameState gameState) {
        return service.getAccessCode(gameState);
    }

    static String getTeamName(GameServiceImpl service) {
        return service.getTeamNameForGame();
    }

    static void applyResponse(GameServiceImpl service, GameResponse gameResponse, boolean initialLoad, GameStatesSyncTask.SyncCallback loadCallback) {
        service.applyGameResponse(gameResponse, initialLoad, loadCallback);
    }

    static void handleError(GameServiceImpl service, Response response) {
        service.handleErrorResponse(response);
    }
}
