package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.lordafen.app.lordafen.model.Chapter;
import de.lordafen.app.lordafen.model.Document;
import de.lordafen.app.lordafen.model.DocumentType;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;
import de.lordafen.app.lordafen.model.Game;
import de.lordafen.app.lordafen.model.GameConfig;
import de.lordafen.app.lordafen.model.Section;
import de.lordafen.app.lordafen.model.database.Asset;
import de.lordafen.app.lordafen.model.database.GameBox;
import de.lordafen.app.lordafen.model.navigation.ChapterNavigationItem;
import de.lordafen.app.lordafen.model.navigation.DocumentNavigationItem;
import de.lordafen.app.lordafen.model.navigation.GameNavigationObject;
import de.lordafen.app.lordafen.model.navigation.SectionNavigationItem;

import app.provider.ErrorListener;
import app.provider.ServiceLocator;
import app.provider.TokenCallback;
import gamedata.GameRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The game being played: its documents for the tabs, its table of contents, its team name and
 * result. Everything is read from the game the repository has loaded.
 */
public class GameViewModel extends AndroidViewModel {

    private final GameRepository repository;

    public GameViewModel(@NonNull Application application) {
        super(application);
        repository = ServiceLocator.getInstance().getGameRepository(application);
    }

    private Game game() {
        return repository.getCurrentGame();
    }

    private Document document(int documentId) {
        for (Document document : game().getDocuments()) {
            if (document.getId() == documentId) {
                return document;
            }
        }
        return null;
    }

    public Asset getBackgroundAsset() {
        return repository.getAsset(game().getPlayerscode(), game().getBackgroundImage());
    }

    public Asset getCoverAsset() {
        return repository.getAsset(game().getPlayerscode(), game().getCoverImage());
    }

    /**
     * The ids of the chapters in the first section of the given document, in their order.
     */
    public List<Integer> getChapterSequence(int documentId) {
        List<Integer> ids = new ArrayList<>();
        Document document = document(documentId);
        if (document != null && !document.getSections().isEmpty()) {
            for (Chapter chapter : document.getSections().get(0).getChapters()) {
                ids.add(chapter.getId());
            }
        }
        return ids;
    }

    /**
     * The first section of the document, or -1 when it has none.
     */
    public int getSectionId(int documentId) {
        Document document = document(documentId);
        return document != null && !document.getSections().isEmpty() ? document.getSections().get(0).getId() : -1;
    }

    public List<Integer> getDocumentIds() {
        List<Integer> ids = new ArrayList<>();
        for (Document document : game().getDocuments()) {
            ids.add(document.getId());
        }
        return ids;
    }

    public List<String> getDocumentTitles() {
        List<String> titles = new ArrayList<>();
        for (Document document : game().getDocuments()) {
            titles.add(document.getDisplayMenuTitle());
        }
        return titles;
    }

    public List<DocumentType> getDocumentTypes() {
        List<DocumentType> types = new ArrayList<>();
        for (Document document : game().getDocuments()) {
            types.add(document.getDocumentType());
        }
        return types;
    }

    public String getDocumentCode(int documentId) {
        Document document = document(documentId);
        return document != null ? document.getAccessCode() : null;
    }

    /**
     * Only the game master sees the document codes in the table of contents.
     */
    public boolean isDocumentCodeVisible() {
        return game().isMaster();
    }

    /**
     * The table of contents of the whole game, each entry with its stored state; a document
     * without an access code has none and is unlocked.
     */
    public GameNavigationObject getNavigationObject(int documentId) {
        List<DocumentNavigationItem> documents = new ArrayList<>();
        for (Document document : game().getDocuments()) {
            List<SectionNavigationItem> sections = new ArrayList<>();
            for (Section section : document.getSections()) {
                List<ChapterNavigationItem> chapters = new ArrayList<>();
                for (Chapter chapter : section.getChapters()) {
                    chapters.add(new ChapterNavigationItem(document.getId(), chapter, repository.getEntityState(chapter.getId(), EntityType.CHAPTER)));
                }
                sections.add(new SectionNavigationItem(section, chapters, repository.getEntityState(section.getId(), EntityType.SECTION)));
            }
            documents.add(new DocumentNavigationItem(document, sections, document.isAccessCodeNecessary() ? repository.getEntityState(document.getId(), EntityType.DOCUMENT) : EntityGameState.UNLOCKED));
        }
        return new GameNavigationObject(documents);
    }

    /**
     * The menu button opens the table of contents of documents that show one.
     */
    public boolean isActionMenuEnabled(int documentId) {
        Document document = document(documentId);
        return document != null && document.shouldShowToc();
    }

    public GameConfig getGameConfig() {
        return game() != null ? game().getConfig() : null;
    }

    public LiveData<Boolean> getLoadingState() {
        return repository.getLoading();
    }

    public String getPlayerCode() {
        return game().getPlayerscode();
    }

    /**
     * The token the server gave this player code when its game was downloaded.
     */
    public String getSessionToken(String playerCode) {
        for (GameBox box : repository.getGameBoxList()) {
            if (box.playerCode.equals(playerCode)) {
                return box.token;
            }
        }
        return null;
    }

    /**
     * Loads the stored game of this play again, e.g. after the activity was recreated.
     */
    public void restoreSession(String playerCode, String token) {
        repository.restoreGame(playerCode, token);
    }

    /**
     * The team name stored with the current game, or "" when there is none yet.
     */
    public String getTeamName() {
        for (GameBox box : repository.getGameBoxList()) {
            if (box.gameId == game().getId() && box.playerCode.equals(game().getPlayerscode()) && box.teamName != null) {
                return box.teamName;
            }
        }
        return "";
    }

    public void submitTeamName(String teamName, ErrorListener listener) {
        repository.submitTeamName(teamName, listener);
    }

    public void loadGameResult(TokenCallback callback) {
        repository.loadGameResult(callback);
    }
}
