package dto;

import de.lordafen.app.lordafen.model.ETextType;
import de.lordafen.app.lordafen.model.InteractiveFormEntry;

/**
 * One answered form field, as stored in a game state's workload and posted to the server.
 */
public class FormEntry {

    private final String playerCode;
    private final String textBlockId;
    private final String chapterId;
    private final String selectedData;
    private final String timestamp;

    public FormEntry(String playerCode, String textBlockId, String chapterId, String selectedData, String timestamp) {
        this.playerCode = playerCode;
        this.textBlockId = textBlockId;
        this.chapterId = chapterId;
        this.selectedData = selectedData;
        this.timestamp = timestamp;
    }

    /**
     * The stored answer as a form entry. It is no submit entry, so a restored form is not sent again.
     */
    public InteractiveFormEntry toInteractiveFormEntry() {
        return new InteractiveFormEntry(playerCode, Integer.parseInt(chapterId), Integer.parseInt(textBlockId), ETextType.TEXT_TYPE, selectedData);
    }
}
