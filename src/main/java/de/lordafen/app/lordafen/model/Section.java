/*
 * Gson-mapped section of a document, with its own access code, image, skippable flag and chapter
 * list. getChapters hands out chapters sorted by position. addDynamicChapter appends a chapter and
 * re-sorts; Game uses it when merging extra chapters.
 */
package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class Section {

    @SerializedName ( "id" )
    private int _id;

    @SerializedName ( "document_id" )
    private int _documentId;

    @SerializedName ( "pos" )
    private int _pos;

    @SerializedName ( "title" )
    private String _title;

    @SerializedName ( "code" )
    private String _code;

    @SerializedName ( "img" )
    private String _image;

    @SerializedName ( "skippable" )
    private boolean _isSkippable;

    @SerializedName ( "chapter" )
    private List< Chapter > _chapters;

    /**
     * Needs a non-null chapter list. It appends, then sorts the stored list in place, so a chapter
     * with pos 3 added among positions 1, 2 and 5 ends up third. Whoever holds the list from the
     * latest getChapters call sees the new chapter too, since that list is the stored one.
     */
    public void addDynamicChapter( Chapter chapter ) {

        _chapters.add( chapter );
        Collections.sort( _chapters, new Comparator< Chapter >() {
             @Override
             public int compare(final Chapter chapter1, final Chapter chapter2) {
                 return Integer.compare( chapter1.getPosition(), chapter2.getPosition() );
             }
         });
    }

    public String getAccessCode() {

        // No default is set, so this is null when the JSON lacks "code".
        return _code;

    }

    /**
     * May return null; otherwise it sorts into a new stored list and returns it, so callers share
     * and can change it.
     */
    public List< Chapter > getChapters() {
        if ( _chapters != null ) {
            // Each call stores a fresh sorted copy, so a list returned by an earlier call keeps
            // its old contents and misses later additions.
            List< Chapter > sorted = new ArrayList<>( _chapters );
            Collections.sort(sorted, new Comparator< Chapter >() {
                @Override
                public int compare(final Chapter chapter1, final Chapter chapter2) {
                    return Integer.compare(chapter1.getPosition(), chapter2.getPosition());
                }
            });
            _chapters = sorted;
        }
        return _chapters;

    }

    public int getDocumentId() {

        return _documentId;

    }

    public int getId() {

        return _id;

    }

    public String getImage() { return _image; }

    public int getPosition() {

        return _pos;

    }

    public String getSectionTitle() {
        return _title;

    }

    public boolean isSkippable() { return _isSkippable; }

    @Override
    public String toString() {

        return super.toString();

    }

}
