package app.viewmodel;

import de.lordafen.app.lordafen.model.Chapter;
import de.lordafen.app.lordafen.model.ETextType;
import de.lordafen.app.lordafen.model.InteractiveFormEntry;
import de.lordafen.app.lordafen.model.Text;

import dto.FormEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * One chapter of a document together with the answers given to its forms. An answer is recorded
 * as "unselected" when its row is first shown and holds the choice from then on. The answers of
 * a form that was sent are read back from its stored state.
 */
public class ChapterModel {

    private final Chapter chapter;
    private final String playerCode;
    private final List<InteractiveFormEntry> entries = new ArrayList<>();
    /** One state for the form: sent, or confirmed to be sent, by its submit or its cancel button. */
    private boolean submitted = false;

    public ChapterModel(Chapter chapter, String playerCode, List<FormEntry> sent) {
        this.chapter = chapter;
        this.playerCode = playerCode;
        for (FormEntry entry : sent) {
            entries.add(entry.toInteractiveFormEntry());
        }
    }

    public int getId() {
        return chapter.getId();
    }

    public String getTitle() {
        return chapter.getChapterTitle();
    }

    public String getAccessCode() {
        return chapter.getChapterAccessCode();
    }

    public String getCode() {
        return getAccessCode();
    }

    public boolean isSkippable() {
        return chapter.isSkippable();
    }

    public List<Text> getTexts() {
        return chapter.getTexts();
    }

    public List<InteractiveFormEntry> getEntries() {
        return entries;
    }

    public List<InteractiveFormEntry> getFormEntries() {
        return entries;
    }

    /**
     * Adds an unanswered entry for a form text the first time its row is shown.
     */
    public void recordTextView(int chapterId, int textId, ETextType type) {
        if (entry(textId) == null) {
            entries.add(new InteractiveFormEntry(playerCode, chapterId, textId, type));
        }
    }

    public void saveSelection(int textId, String selectedData) {
        InteractiveFormEntry entry = entry(textId);
        if (entry != null) {
            entry.setSelectedData(selectedData);
        }
    }

    public void updateEntry(int textId, String selectedData) {
        saveSelection(textId, selectedData);
    }

    /**
     * Adds the entry of a submit or cancel button, which confirms the form.
     */
    InteractiveFormEntry confirm(Text text, ETextType type) {
        InteractiveFormEntry entry = new InteractiveFormEntry(playerCode, text.getChapterId(), text.getId(), type, text.getContent());
        entries.add(entry);
        return entry;
    }

    public List<InteractiveFormEntry> getSubmissionData() {
        return entries;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setFormSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public boolean isCompleted() {
        return submitted;
    }

    public void setCompleted(boolean completed) {
        this.submitted = completed;
    }

    private InteractiveFormEntry entry(int textId) {
        for (InteractiveFormEntry entry : entries) {
            if (entry.getFormTextBlockId() == textId) {
                return entry;
            }
        }
        return null;
    }
}
