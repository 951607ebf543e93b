/*
 * Gson-mapped document of a game: titles, images, a type, an optional access code, sections, a map
 * box given by upper-left and lower-right latitude and longitude, and display flags. Getters fill
 * in derived values. A missing type becomes UNSPECIFIED, sections come back sorted by position,
 * and the two show-flags are read from text values.
 */
package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class Document {

    @SerializedName( "id" )
    private int _id = 0;

    @SerializedName( "game_id" )
    private int _gameId = 0;

    @SerializedName( "pos" )
    private int _pos = 0;

    @SerializedName( "title" )
    private String _title = "";

    @SerializedName( "menue_title" )
    private String _menuTitle = "";

    @SerializedName( "cover_img" )
    private String _coverImage = "";

    @SerializedName( "character_img" )
    private String _characterImg = "";

    /**
     * Left null when doc_type is missing or unmapped; getDocumentType replaces it lazily.
     */
    @SerializedName( "doc_type" )
    private DocumentType _docType;

    @SerializedName( "code" )
    private String _code = "";

    @SerializedName( "sections" )
    private List< Section > _sections = new ArrayList< Section >();

    @SerializedName( "skippable" )
    private boolean _isSkippable = false;

    @SerializedName( "req_teamname" )
    private boolean _shouldSetTeamname = false;

    /**
     * All four corner values default to 0.0, so a document without map bounds reports a box of
     * zeros.
     */
    @SerializedName( "ul-lat" )
    private double _ulLat = 0.0;

    @SerializedName( "ul-long" )
    private double _ulLon = 0.0;

    @SerializedName( "lr-lat" )
    private double _lrLat = 0.0;

    @SerializedName( "lr-long" )
    private double _lrLon = 0.0;

    /**
     * Only the exact, case-sensitive word "show" counts as shown, as does a null value. An omitted
     * key keeps the empty default and so reads as hidden; "Show" also reads as hidden.
     */
    @SerializedName( "toc" )
    private String _showToc = "";

    @SerializedName( "button_next_round" )
    private String _showNextRoundButton = "";

    public String getAccessCode() {
        return _code;
    }

    public String getCharacterImg() { return _characterImg; }

    public String getCoverImage() { return _coverImage; }

    public String getDisplayMenuTitle() {
        return _menuTitle;
    }

    public String getDocumentTitle() {
        return _title;
    }

    public DocumentType getDocumentType() {
        if ( _docType == null ) {
            _docType = DocumentType.UNSPECIFIED;
        }
        return _docType;
    }

    public int getGameId() { return _gameId; }

    public int getId() {
        return _id;
    }

    public double getLrLat() { return _lrLat; }

    public double getLrLon() { return _lrLon; }

    public int getPosition() {
        return _pos;
    }

    /**
     * Sorts the sections by ascending position into a new stored list on each call; callers get the
     * stored list itself.
     */
    public List< Section > getSections() {
        if ( _sections != null  ) {
            List< Section > sorted = new ArrayList<>( _sections );
            Collections.sort(sorted, new Comparator< Section >() {
                @Override
                public int compare(final Section section1, final Section section2) {
                    return Integer.compare(section1.getPosition(), section2.getPosition());
                }
            });
            // Lists returned by earlier calls keep their old order and are no longer the stored
            // list, so changes to them do not reach this document.
            _sections = sorted;
        }
        return _sections;
    }

    public double getUlLat() { return _ulLat; }

    public double getUlLon() { return _ulLon; }

    /**
     * A code is required only when it is non-null and non-empty. Both null and "" mean the
     * document is open.
     */
    public boolean isAccessCodeNecessary() {
        return _code != null  &&  _code.length() > 0;
    }

    public boolean isSkippable() { return _isSkippable; }

    public boolean shouldSetTeamname() { return _shouldSetTeamname; }

    public boolean shouldShowToc() { return _showToc == null  ||  _showToc.equals( "show" ); }

    public boolean shouldShowNextRoundButton() { return _showNextRoundButton == null  ||  _showNextRoundButton.equals( "show" ); }

    @Override
    public String toString() {

        // Calls getDocumentType, so printing a document whose type is null also stores UNSPECIFIED
        // in it.
        return Document.class.toString() + " with id: " + getId() + "\n"
                + "title: " + getDocumentTitle() + "\n"
                + "doctype: " + getDocumentType().toString() + "\n";

    }

}
