package dto;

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
}
