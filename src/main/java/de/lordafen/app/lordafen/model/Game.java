/*
 * Gson-mapped game: metadata, points of interest, config, documents, assets and actions.
 * addDynamicData merges extra chapters into the documents' first sections and extra actions into
 * the action list, skipping ids already present. getConfig builds a fallback config from the
 * players code when the JSON had none. getDocuments re-sorts the documents by position on each
 * call.
 */
package de.lordafen.app.lordafen.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Object.clone copies fields shallowly, so a clone shares its lists and nested objects with the
 * original; merging dynamic data into one changes both.
 */
@Keep
public class Game implements Cloneable {

    @SerializedName( "version" )
    private String _version;

    @SerializedName( "id" )
    private int _id;

    @SerializedName( "title" )
    private String _title;

    @SerializedName( "author" )
    private String _author;

    @SerializedName( "master" )
    private boolean _isMaster;

    @SerializedName( "role" )
    private String _role;

    @SerializedName( "cnt_asset_files" )
    private int _countOfContentAssetsFiles;

    @SerializedName( "playerscode" )
    private String _playerscode;

    @SerializedName( "background_img" )
    private String _backgroundImage;

    @SerializedName( "list_img" )
    private String _listImage;

    @SerializedName( "cover_img" )
    private String _coverImage;

    @SerializedName( "pois" )
    private List< PointOfInterest > _markers;

    @SerializedName( "config" )
    private GameConfig _config;

    @SerializedName( "documents" )
    private List< Document > _documents;

    @SerializedName( "assets" )
    private List< GameAsset > _gameAssets;

    @SerializedName( "actions" )
    private List< Action > _actions;

    /**
     * Chapters are merged before actions, and each part is skipped when its list is null. A null
     * dynamicData throws NullPointerException at the first call.
     */
    public void addDynamicData( DynamicData dynamicData ) {

        List< Chapter > dynamicChapters = dynamicData.getDynamicDataChapters();

        if ( dynamicChapters != null ) {
            for ( Chapter chapter : dynamicChapters ) {

                _addChapter( chapter );

            }
        }

        List< Action > dynamicActions = dynamicData.getDynamicDataActions();

        if ( dynamicActions != null ) {
            for ( Action action : dynamicActions ) {

                // _addAction iterates and appends to _actions, so the game must already hold a
                // non-null actions list when dynamic actions arrive.
                _addAction( action );

            }
        }

    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public List< Action > getActions() {

        return _actions;

    }

    public String getAuthor() {

        return _author;

    }

    public String getBackgroundImage() {

        return _backgroundImage;

    }

    /**
     * Builds a config lazily only when the JSON had none, using the players code as its id with
     * GPS and team mode off. The result is stored, so later calls return the same object and
     * changes to it persist.
     */
    public GameConfig getConfig() {
        if ( _config != null  ) {
            return _config;
        }

        _config = new GameConfig();
        _config.setValuesIfNull( _playerscode );
        return _config;

    }

    public int getCountOfContentAssetsFiles() {

        return _countOfContentAssetsFiles;

    }

    public String getCoverImage() {

        return _coverImage;

    }

    /**
     * Sorted by ascending position on every call into a new stored list, so a list another thread
     * still walks is left alone; _addChapter iterates the stored list.
     */
    public List< Document > getDocuments() {
        if ( _documents != null  ) {
            List< Document > sorted = new ArrayList<>( _documents );
            Collections.sort(sorted, new Comparator< Document >() {
                @Override
                public int compare(final Document document1, final Document document2) {
                    return Integer.compare(document1.getPosition(), document2.getPosition());
                }
            });
            _documents = sorted;
        }
        return _documents;

    }

    public List< GameAsset > getGameAssets() {

        return _gameAssets;

    }

    public int getId() {

        return _id;

    }

    public String getListImage() {

        return _listImage;

    }

    public List< PointOfInterest > getMarkers() {

        return _markers;

    }

    public String getPlayerscode() {

        return _playerscode;

    }

    public String getRoleName() {

        return _role;

    }

    public String getTitle() {

        return _title;

    }

    public String getVersion() {

        return _version;

    }

    public boolean isMaster() {

        return _isMaster;

    }

    /**
     * Membership is tested by id string equality in a linear scan. An action whose id matches one
     * already present is dropped, even if its other fields differ.
     */
    private void _addAction( Action action ) {

        boolean isAlreadyInList = false;

        for ( Action existingAction : _actions ) {
            if ( existingAction.getId().equals( action.getId() ) ) {
                isAlreadyInList = true;
                break;
            }
        }

        if ( !isAlreadyInList ) {
            _actions.add( action );
        }

    }

    // Adds the chapter to the first section with a matching id; stops as soon as the chapter is found to exist.
    private void _addChapter( Chapter chapter ) {

        // Sections come back sorted, so get(0) is each document's lowest-position section, and
        // only that section is compared. Example: a chapter with section_id 7 is added to every
        // document whose lowest-position section has id 7. A duplicate id found anywhere returns
        // from the whole method, so documents after it are not tried.
        for ( Document document : getDocuments() ) {
            if ( ( document.getSections() != null) && !document.getSections().isEmpty() ) {
                Section section = document.getSections().get( 0 );
                if ( section.getId() == chapter.getSectionId() ) {

                    // A section whose id matches must have a non-null chapter list here, since
                    // both this loop and addDynamicChapter use it.
                    for ( Chapter existingChapter : section.getChapters() ) {
                        if ( existingChapter.getId() == chapter.getId() ) {
                            return;
                        }
                    }

                    // addDynamicChapter re-sorts after appending, so the new chapter takes its
                    // place by position.
                    section.addDynamicChapter( chapter );

                }
            }
        }

    }

    @Override
    public String toString() {

        return super.toString();

    }

}
