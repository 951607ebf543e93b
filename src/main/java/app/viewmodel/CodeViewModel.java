package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import de.lordafen.app.lordafen.model.Action;
import de.lordafen.app.lordafen.model.ActionType;
import de.lordafen.app.lordafen.model.Chapter;
import de.lordafen.app.lordafen.model.Document;
import de.lordafen.app.lordafen.model.DocumentType;
import de.lordafen.app.lordafen.model.ETextType;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;
import de.lordafen.app.lordafen.model.Game;
import de.lordafen.app.lordafen.model.GameAsset;
import de.lordafen.app.lordafen.model.InteractiveFormEntry;
import de.lordafen.app.lordafen.model.Section;
import de.lordafen.app.lordafen.model.Text;
import de.lordafen.app.lordafen.model.database.Asset;

import app.provider.ServiceLocator;
import gamedata.Availability;
import gamedata.GameRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One entity of the loaded game, a document or a chapter, named by its id: its content, its
 * access code and state, the actions of its texts and the forms of its chapters.
 */
public class CodeViewModel extends AndroidViewModel {

    private final GameRepository repository;
    private final int id;
    private EntityType type = EntityType.DOCUMENT;
    private final Map<Integer, ChapterModel> chapters = new HashMap<>();
    private final Map<Integer, List<ChapterModel>> sectionChapters = new HashMap<>();
    private final MediatorLiveData<DocumentState> documentState = new MediatorLiveData<>();
    private final LiveData<Boolean> submitted;
    private InteractiveFormEntry cancelEntry;
    private boolean madeAvailable = false;

    public CodeViewModel(@NonNull Application application, int id) {
        super(application);
        this.id = id;
        repository = ServiceLocator.getInstance().getGameRepository(application);
        // A load ends with one state: the chapter it made available, or else its end.
        documentState.addSource(repository.getLoading(), loading -> {
            if (loading || !madeAvailable) {
                documentState.setValue(new DocumentState(loading, 0));
            }
            madeAvailable = false;
        });
        documentState.addSource(repository.getDrataDorState(), availability -> {
            if (availability.isAvailable()) {
                madeAvailable = true;
                sectionChapters.clear();
                documentState.setValue(new DocumentState(false, availability.getChapterId()));
            }
        });
        submitted = Transformations.map(repository.getDrataDorState(), Availability::isAvailable);
    }

    private Game game() {
        return repository.getCurrentGame();
    }

    private Document document() {
        for (Document document : game().getDocuments()) {
            if (document.getId() == id) {
                return document;
            }
        }
        return null;
    }

    /**
     * The stored state of this entity, looked up with its own type.
     */
    private EntityGameState entityState() {
        return repository.getEntityState(id, type);
    }

    /**
     * The kind of entity the id names; a document unless set otherwise.
     */
    public void setEntityType(EntityType type) {
        this.type = type;
    }

    private Action action(int actionId) {
        for (Action action : game().getActions()) {
            if (action.getId().equals(Integer.toString(actionId))) {
                return action;
            }
        }
        return null;
    }

    private Asset asset(String code) {
        return repository.getAsset(getPlayerCode(), code);
    }

    public LiveData<DocumentState> getDocumentState() {
        return documentState;
    }

    /**
     * The chapters of the section with this id. Each chapter keeps one model in this view model,
     * so answers survive the pages being rebuilt. The list is kept until new chapters may have
     * arrived, so rebuilt pages do not walk the game while a sync walks it on another thread.
     */
    public List<ChapterModel> getChapters(int sectionId) {
        if (!sectionChapters.containsKey(sectionId)) {
            List<ChapterModel> models = new ArrayList<>();
            for (Document document : game().getDocuments()) {
                for (Section section : document.getSections()) {
                    if (section.getId() == sectionId) {
                        for (Chapter chapter : section.getChapters()) {
                            models.add(chapter(chapter));
                        }
                    }
                }
            }
            sectionChapters.put(sectionId, models);
        }
        return sectionChapters.get(sectionId);
    }

    private ChapterModel chapter(Chapter chapter) {
        if (!chapters.containsKey(chapter.getId())) {
            chapters.put(chapter.getId(), new ChapterModel(chapter, getPlayerCode(), repository.getEntries(chapter.getId(), getPlayerCode())));
        }
        return chapters.get(chapter.getId());
    }

    public List<Section> getSections() {
        return document().getSections();
    }

    public DocumentType getType() {
        return document().getDocumentType();
    }

    public String getTitle() {
        return document().getDocumentTitle();
    }

    public String getAccessCode() {
        return document().getAccessCode();
    }

    public boolean hasCode() {
        return document().isAccessCodeNecessary();
    }

    /**
     * A code that was entered (or skipped) can be shown again.
     */
    public boolean canShowCode() {
        return isUnlocked();
    }

    public boolean isSkippable() {
        return document().isSkippable();
    }

    public boolean isUnlocked() {
        return EntityGameState.isUnlocked(entityState());
    }

    /**
     * Code rows are shown on pages of entities that are not locked.
     */
    public boolean isCodeVisible() {
        return entityState() != EntityGameState.LOCKED;
    }

    public boolean isPagingEnabled() {
        return entityState() != EntityGameState.LOCKED;
    }

    public boolean isMultiplayer() {
        return game().getConfig().getTeamMode();
    }

    /**
     * A document is finished when every chapter with a code has been unlocked.
     */
    public boolean isFinished() {
        for (Section section : getSections()) {
            for (Chapter chapter : section.getChapters()) {
                if (!chapter.getChapterAccessCode().isEmpty() && !EntityGameState.isUnlocked(getGameState(chapter.getId(), EntityType.CHAPTER))) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean needsTeamName() {
        return document().shouldSetTeamname() && !repository.hasTeamName();
    }

    /**
     * Key of the last chapter read in this game, in the solo adventure preferences: the game id,
     * which a reset removes.
     */
    public String getLastChapterKey() {
        return String.valueOf(game().getId());
    }

    public int getChapterId() {
        return id;
    }

    public int getDocumentId() {
        return id;
    }

    public EntityGameState getGameState(int entityId, EntityType type) {
        return repository.getEntityState(entityId, type);
    }

    public void setGameState(int entityId, EntityGameState state, EntityType type, int chapterId) {
        repository.updateEntityState(entityId, state, type, chapterId);
    }

    /**
     * Stores a state together with the code the player typed, which is sent to the server.
     */
    public void setGameStateWithCode(int entityId, EntityGameState state, EntityType type, String code) {
        repository.updateEntityText(entityId, state, type, code);
    }

    public Asset getCoverImage() {
        return asset(document().getCoverImage());
    }

    public Asset getCharacterImage() {
        return asset(document().getCharacterImg());
    }

    /**
     * The picture of a document shown as one image: the image of its first section.
     */
    public Asset getImageAsset() {
        return getSections().isEmpty() ? null : asset(getSections().get(0).getImage());
    }

    public List<Asset> loadAssets(List<String> codes) {
        return repository.getAssets(codes, getPlayerCode());
    }

    public String getPlayerCode() {
        return game().getPlayerscode();
    }

    /**
     * The game asset an action shows, which tells its kind (image, audio, video).
     */
    public GameAsset getActionAsset(int actionId) {
        for (GameAsset gameAsset : game().getGameAssets()) {
            if (gameAsset.getFilecode().equals(getActionAssetCode(actionId))) {
                return gameAsset;
            }
        }
        return null;
    }

    public ActionType getActionType(int actionId) {
        Action action = action(actionId);
        return action != null ? action.getActionType() : ActionType.NONE;
    }

    public String getActionAssetCode(int actionId) {
        Action action = action(actionId);
        return action != null ? action.getContent() : null;
    }

    public String getTrackerImageCode(int actionId) {
        Action action = action(actionId);
        return action != null ? action.getTracker() : null;
    }

    public String getTargetChapterId(int actionId) {
        Action action = action(actionId);
        return action != null ? action.getChapterId() : null;
    }

    /**
     * The document a chapter link leads to.
     */
    public String getTargetDocumentId(int actionId) {
        Action action = action(actionId);
        return action != null ? action.getDocumentId() : null;
    }

    public boolean areAllFormsFilled(int chapterId) {
        for (InteractiveFormEntry entry : chapters.get(chapterId).getFormEntries()) {
            if (entry.getSelectedData().equals("unselected")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Confirms the form of the submit button's chapter; submitForm sends it.
     */
    public void saveSubmission(Text text) {
        chapters.get(text.getChapterId()).confirm(text, ETextType.SUBMIT_TYPE);
    }

    /**
     * Sends the answers of a form with its submit entry as the confirming one. A form restored
     * from its stored state has none and is not sent again.
     */
    public void submitForm(List<InteractiveFormEntry> data) {
        InteractiveFormEntry confirmed = null;
        List<InteractiveFormEntry> answers = new ArrayList<>();
        for (InteractiveFormEntry entry : data) {
            if (entry.getType() == ETextType.SUBMIT_TYPE) {
                confirmed = entry;
            } else {
                answers.add(entry);
            }
        }
        if (confirmed != null) {
            repository.saveFormEntries(answers, confirmed);
        }
    }

    /**
     * Confirms leaving the form of the cancel button's chapter unanswered; submit sends it.
     */
    public void saveInput(Text text) {
        cancelEntry = chapters.get(text.getChapterId()).confirm(text, ETextType.CANCEL_TYPE);
    }

    /**
     * Sends the cancelled form of the chapter with this code: its cancel entry without answers. A
     * form restored from its stored state has none and is not sent again.
     */
    public void submit(String code) {
        if (cancelEntry != null) {
            repository.saveFormEntries(new ArrayList<>(), cancelEntry);
        }
    }

    /**
     * True once the server made a chapter available after a form was sent.
     */
    public LiveData<Boolean> getSubmittedState() {
        return submitted;
    }

    public LiveData<Boolean> getSubmitted() {
        return submitted;
    }
}
