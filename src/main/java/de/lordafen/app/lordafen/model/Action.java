package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import json.JsonKey;

/**
 * JSON-mapped action; every field is a string, including the ids and the position.
 */
@Keep
public class Action {

    @JsonKey("id")
    private String _id;
    @JsonKey("chapter_id")
    private String _chapter_id;
    @JsonKey("document_id")
    private String _document_id;
    @JsonKey("type")
    private ActionType _actionType;
    @JsonKey("pos")
    private String _pos;
    @JsonKey("tracker")
    private String _tracker;
    @JsonKey("content")
    private String _content;


    public ActionType getActionType() {

        // A missing type is stored as NONE, so this getter never returns null.
        if ( _actionType == null ) {
            _actionType = ActionType.NONE;
        }
        return _actionType;

    }

    public String getChapterId() {
        return _chapter_id;
    }

    public String getContent() {
        return _content;
    }

    public String getDocumentId() {
        return _document_id;
    }

    public String getId() {
        return _id;
    }

    public String getPos() {
        return _pos;
    }

    public String getTracker() {
        return _tracker;
    }

}
