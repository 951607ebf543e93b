/*
 * Gson container for extra chapters and actions, which Game.addDynamicData merges into an existing
 * game.
 */
package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class DynamicData {

    @SerializedName( "chapter" )
    private List< Chapter > _chapters;

    @SerializedName( "actions" )
    private List< Action > _actions;

    public List< Action > getDynamicDataActions() {

        return _actions;

    }

    /**
     * Sorts the stored list in place by ascending position on each call and returns that same
     * list. Returns null when the JSON had no "chapter" key.
     */
    public List< Chapter > getDynamicDataChapters() {
        if ( _chapters != null  ) {
            Collections.sort(_chapters, new Comparator<Chapter>() {
                @Override
                public int compare(final Chapter chapter1, final Chapter chapter2) {
                    return Integer.compare(chapter1.getPosition(), chapter2.getPosition());
                }
            });
        }
        return _chapters;

    }

}
