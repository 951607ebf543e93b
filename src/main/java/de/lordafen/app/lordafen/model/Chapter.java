/*
 * Gson-mapped chapter of a section, with position, title, image, type, access code, skippable flag
 * and text blocks. The field initializers give empty strings, zero ids and false when the JSON
 * omits a key.
 */
package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class Chapter {

    @SerializedName ( "id" )
    private int _id = 0;

    @SerializedName ( "section_id" )
    private int _sectionId = 0;

    @SerializedName ( "pos" )
    private int _pos = 0;

    @SerializedName ( "title" )
    private String _title = "";

    @SerializedName ( "img" )
    private String _image = "";

    @SerializedName ( "type" )
    private String _type = "";

    @SerializedName ( "code" )
    private String _code = "";

    @SerializedName ( "texte" )
    private List< Text > _texts;

    @SerializedName( "skippable" )
    private boolean _isSkippable = false;

    public String getChapterAccessCode() {

        return _code;

    }

    public String getChapterTitle() {

        return _title;

    }

    public String getChapterType() { return _type; }

    public int getId() {

        return _id;

    }

    public String getImage() {

        return _image;

    }

    public int getPosition() {

        return _pos;

    }

    public int getSectionId() {

        return _sectionId;

    }

    /**
     * Sorts the stored list in place by ascending position on every call, so the caller gets the
     * same list object, reordered. Texts with equal positions keep their order, since
     * Collections.sort is stable. Null is passed through when the JSON had no "texte" key.
     */
    public List< Text > getTexts() {

        if ( _texts != null  ) {
            Collections.sort(_texts, new Comparator< Text >() {
                @Override
                public int compare(final Text text1, final Text text2) {
                    return Integer.compare(text1.getPosition(), text2.getPosition());
                }
            });
        }
        return _texts;

    }

    @Override
    public String toString() {

        return super.toString();

    }

    public boolean isSkippable() { return _isSkippable; }

}
