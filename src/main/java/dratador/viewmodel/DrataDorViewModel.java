/*
 * Android view model that passes a repository's loading and error flags, contents and background
 * images through as LiveData, asks it to load each section, and filters cached contents and dates
 * by the values checked in the filter repository. Both repositories come from the service locator
 * in the constructor. Filtering reads the LiveData values at call time, so it sees only what has
 * loaded so far. When a filter is active it returns clones rather than the cached objects. A
 * selected id, set by setSelectedId, drives the lookup of one news item.
 */
package dratador.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.provider.FilterRepository;
import app.provider.ServiceLocator;

import de.lordafen.app.lordafen.model.filter.Filter;
import de.lordafen.app.lordafen.model.filter.FilterOption;
import de.lordafen.app.lordafen.model.filter.FilterOptionType;
import de.lordafen.app.lordafen.model.filter.FilterValue;
import de.lordafen.app.lordafen.model.dratador.DrataDorContent;
import de.lordafen.app.lordafen.model.dratador.dates.DrataDorDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import repository.ShopWindowRepository;
import dratador.DrataDorType;

public class DrataDorViewModel extends AndroidViewModel {
    private ShopWindowRepository repository;
    private FilterRepository filterRepository;
    /**
     * Id of the selected news item; -1 means nothing is selected.
     */
    private int selectedId;

    public DrataDorViewModel(Application application) {
        super(application);
        selectedId = -1;
        repository = ServiceLocator.getInstance().getDrataDorRepository(application);
        filterRepository = ServiceLocator.getInstance().getFilterRepository(application);
    }

    /**
     * Maps each option id to the id of its first checked value; later checked values of the same
     * option are ignored, an option listed twice keeps its last listing's value, and options with
     * nothing checked are left out.
     */
    private HashMap<String, String> buildFilterMap(List<FilterOption> options) {
        HashMap<String, String> map = new HashMap<>();
        for (FilterOption option : options) {
            for (FilterValue value : option.getFilterValues()) {
                if (value.isChecked()) {
                    map.put(option.getId(), value.getId());
                    break;
                }
            }
        }
        return map;
    }

    /**
     * Appends to filtered each option that has at least one checked value, once per option, and
     * reports whether any was found; false means no filter is active.
     */
    private boolean addCheckedOptions(List<FilterOption> filtered, List<FilterOption> options) {
        boolean hasChecked = false;
        for (FilterOption option : options) {
            for (FilterValue value : option.getFilterValues()) {
                if (value.isChecked()) {
                    filtered.add(option);
                    hasChecked = true;
                    break;
                }
            }
        }
        return hasChecked;
    }

    // ***
    // observable states
    // ***

    public LiveData<Boolean> observeLocationsLoading() {
        // Loading and error flags are the repository's own LiveData objects.
        return repository.getLocationsLoading();
    }

    public LiveData<Boolean> observeNewsError() {
        return repository.getNewsError();
    }

    public LiveData<Boolean> observeNewsLoading() {
        return repository.getNewsLoading();
    }

    public LiveData<Boolean> observeShowsError() {
        return repository.getShowsError();
    }

    public LiveData<Boolean> observeShowsLoading() {
        return repository.getShowsLoading();
    }

    public void refreshInBackground() {
        // Runs on a new plain thread so the filter fetch stays off the caller's thread; nothing
        // keeps or cancels it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // refresh filters
                    if (filterRepository.hasLoadError()) {
                        filterRepository.fetchFilters();
                    }
                }
                catch (Exception ex) {
                    // A failure is only printed, and the caller gets no signal of it.
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    // ***
    // trigger loading in the repository
    // ***

    public void syncDates() {
        // Each sync method hands one section's load to the repository and returns nothing; this
        // class reads the results only through the LiveData getters.
        repository.loadDrataDorDates();
    }

    public void syncEvents() {
        repository.loadDrataDorEvents();
    }

    public void syncGames() {
        repository.loadDrataDorGames();
    }

    public void syncLocations() {
        repository.loadDrataDorLocations();
    }

    public void syncNews() {
        repository.loadDrataDorNews();
    }

    public void syncShows() {
        repository.loadDrataDorShows();
    }

    // ***
    // filter manager
    // ***

    public void setSelectedId(int id) {
        // No check is made on the id; getSelectedContent treats -1 as no selection.
        selectedId = id;
    }

    /**
     * Returns the cached contents of the given type that match every checked filter of that same
     * type. EVENT, GAME, SHOW and HOTEL each pick one repository list.
     */
    public List<DrataDorContent> getFilteredContents(FilterOptionType type) {
        List<DrataDorContent> result = new ArrayList<>();
        List<DrataDorContent> cached;
        switch (type) {
            case EVENT:
                cached = repository.getEventsContents().getValue();
                break;
            case GAME:
                cached = repository.getGamesContents().getValue();
                break;
            case SHOW:
                cached = repository.getShowsContents().getValue();
                break;
            case HOTEL:
                cached = repository.getLocationsContents().getValue();
                break;
            default:
                // Any other type, DATE among them, filters an empty list.
                cached = new ArrayList<>();
        }
        List<FilterOption> options = filterRepository.getOptionsByType(type);
        List<FilterOption> filtered = new ArrayList<>();
        // With no checked option, the cached list itself is returned, which is null when that
        // LiveData has no value yet.
        if (!addCheckedOptions(filtered, options)) {
            return cached;
        }
        // With filters active but nothing cached, the empty result list is returned.
        if (cached != null) {
            HashMap<String, String> map = buildFilterMap(filtered);
            for (DrataDorContent content : cached) {
                try {
                    // Works on clones so that removals leave the cached list alone; an item whose
                    // clone fails is missing from the result.
                    result.add((DrataDorContent) content.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            // Filters combine with AND: an item stays only if, for every selected option id, it
            // has a Filter with that id and the selected value id. With genre set to rock and city
            // set to x, an item tagged genre rock but city y is dropped.
            for (String id : map.keySet()) {
                // drop copies of contents that lack the selected value for this filter
                for (DrataDorContent content : cached) {
                    boolean contentHasFilter = false;
                    List<Filter> filters = content.getFilters();
                    // An item with no filters matches nothing, so it is dropped whenever any
                    // filter is active.
                    if (filters != null) {
                        for (Filter filter : filters) {
                            if (filter.getFiltersId().equals(id)) {
                                if (filter.getFiltersValueId().equals(map.get(id))) {
                                    contentHasFilter = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!contentHasFilter) {
                        for (DrataDorContent remove : result) {
                            // Copies are matched to cached items by id with ==, and only the first
                            // copy with that id is removed; break ends the scan right after the
                            // removal, so the loop never continues over the changed list.
                            if (remove.getId() == content.getId()) {
                                result.remove(remove);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same filtering as getFilteredContents, applied to the cached dates with the DATE filter
     * options.
     */
    public List<DrataDorDate> getFilteredDates() {
        List<DrataDorDate> result = new ArrayList<>();
        List<DrataDorDate> cached = repository.getDates().getValue();
        List<FilterOption> options = filterRepository.getOptionsByType(FilterOptionType.DATE);
        List<FilterOption> filtered = new ArrayList<>();
        if (!addCheckedOptions(filtered, options)) {
            // With no checked date option, the cached list is returned as is, possibly null.
            return cached;
        }
        if (cached != null) {
            HashMap<String, String> map = buildFilterMap(filtered);
            for (DrataDorDate date : cached) {
                try {
                    // A date whose clone fails is left out of the result.
                    result.add((DrataDorDate) date.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            for (String id : map.keySet()) {
                // drop copies of dates that lack the selected value for this filter
                for (DrataDorDate date : cached) {
                    boolean dateHasFilter = false;
                    List<Filter> filters = date.getFilters();
                    if (filters != null) {
                        for (Filter filter : filters) {
                            if (filter.getFiltersId().equals(id)) {
                                if (filter.getFiltersValueId().equals(map.get(id))) {
                                    dateHasFilter = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!dateHasFilter) {
                        for (DrataDorDate remove : result) {
                            if (remove.getId() == date.getId()) {
                                result.remove(remove);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    // ***
    // look up single contents
    // ***

    public DrataDorContent getSelectedContent() {
        // Searches only the news contents. Returns null when none are cached, nothing is
        // selected, or no id matches.
        List<DrataDorContent> newsContents = getNewsContents().getValue();
        if (newsContents != null && selectedId != -1) {
            for (DrataDorContent news : newsContents) {
                if (news.getId() == selectedId) {
                    return news;
                }
            }
        }
        return null;
    }

    public DrataDorContent findContentByReferenceId(DrataDorType type, int referenceId) {
        List<DrataDorContent> relContents = new ArrayList<>();
        // Only SHOWS and LOCATION pick a list; any other type keeps the empty list and finds
        // nothing.
        switch (type) {
            case SHOWS:
                relContents = repository.getShowsContents().getValue();
                break;
            case LOCATION:
                relContents = repository.getLocationsContents().getValue();
                break;
        }
        // The loop has no break, so when several contents share the reference id the last one
        // wins; the result is null when none match or nothing is cached.
        DrataDorContent match = null;
        if (relContents != null) {
            for (DrataDorContent relContent : relContents) {
                if (relContent.getReferenceId() == referenceId) {
                    match = relContent;
                }
            }
        }
        return match;
    }

    // ***
    // provide contents
    // ***

    public LiveData<List<DrataDorDate>> getDates() {
        return repository.getDates();
    }

    /**
     * These getters return the repository's LiveData objects themselves, so observers attach to
     * the repository's data directly.
     */
    public LiveData<List<DrataDorContent>> getEventContents() { return repository.getEventsContents(); }
    public LiveData<String> getEventBackground() {
        return repository.getEventsBackground();
    }

    public LiveData<List<DrataDorContent>> getGameContents() {
        return repository.getGamesContents();
    }
    public LiveData<String> getGameBackground() {
        return repository.getGamesBackground();
    }

    public LiveData<List<DrataDorContent>> getLocationContents() {
        return repository.getLocationsContents();
    }
    public LiveData<String> getLocationBackground() {
        return repository.getLocationsBackground();
    }

    public LiveData<List<DrataDorContent>> getNewsContents() {
        return repository.getNewsContents();
    }
    public LiveData<String> getNewsBackground() {
        return repository.getNewsBackground();
    }

    public LiveData<List<DrataDorContent>> getShowContents() {
        return repository.getShowsContents();
    }
    public LiveData<String> getShowBackground() {
        return repository.getShowsBackground();
    }

    /**
     * Error and loading flags per section, passed through from the repository like the ones above.
     */
    public LiveData<Boolean> observeDatesError() {
        return repository.getDatesError();
    }
    public LiveData<Boolean> observeDatesLoading() {
        return repository.getDatesLoading();
    }

    public LiveData<Boolean> observeEventsError() {
        return repository.getEventsError();
    }
    public LiveData<Boolean> observeEventsLoading() {
        return repository.getEventsLoading();
    }

    public LiveData<Boolean> observeGamesError() {
        return repository.getGamesError();
    }
    public LiveData<Boolean> observeGamesLoading() {
        return repository.getGamesLoading();
    }

    public LiveData<Boolean> observeLocationsError() {
        return repository.getLocationsError();
    }
}
