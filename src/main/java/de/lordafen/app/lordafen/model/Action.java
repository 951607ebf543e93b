/*
 * Gson-mapped action that ties an id to a chapter, a document, a type, a position, a tracker and
 * content, all held as strings except the type. @Keep stops the shrinker from removing or renaming
 * the fields Gson fills by reflection.
 */
package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Action {

    @SerializedName("id")
    private String _id;
    @SerializedName("chapter_id")
    private String _chapter_id;
    @SerializedName("document_id")
    private String _document_id;
    @SerializedName("type")
    private ActionType _actionType;
    @SerializedName("pos")
    private String _pos;
    @SerializedName("tracker")
    private String _tracker;
    @SerializedName("content")
    private String _content;


    /**
     * Gson leaves the field null for a missing or unmapped "type" value. The first call stores
     * NONE there, so every later call returns the same value.
     */
    public ActionType getActionType() {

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
