/*
 * Keeps the server's filter list in a SingleLiveEvent and serves it out by type. fetchFilters
 * fills the cache with a blocking request that uses the stored session id, and records whether it
 * hit an I/O error. getOptionsByType hands back sorted clones that callers can edit, and
 * applyFilterValues copies edited values back onto the cached options, matching by type and id.
 */
package app.provider;

import android.app.Application;

import de.lordafen.app.lordafen.dataservices.webservice.responses.FilterResponse;
import de.lordafen.app.lordafen.model.filter.AvailableFilters;
import de.lordafen.app.lordafen.model.filter.FilterOption;
import de.lordafen.app.lordafen.model.filter.FilterOptionType;

import api.DrataDorApi;

import prefs.SessionStore;

import livedata.SingleLiveEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Response;

public class FilterRepositoryImpl implements FilterRepository {
    private DrataDorApi api;
    private SessionStore sessionStore;
    private SingleLiveEvent<AvailableFilters> filterCache = new SingleLiveEvent<>();
    /**
     * Set only by fetchFilters: true after an IOException, false after a response with a body.
     * Other outcomes leave it as it was.
     */
    private boolean loadFailed = false;

    public FilterRepositoryImpl(Application app, DrataDorApi api, SessionStore sessionStore) {
        this.api = api;
        this.sessionStore = sessionStore;
    }

    @Override
    public List<FilterOption> getOptionsByType(FilterOptionType type) {
        List<FilterOption> options = new ArrayList<>();
        if (filterCache.getValue() != null) {
            // clone items before we pass them back
            for (FilterOption opt : filterCache.getValue().getFilterOptions()) {
                if (opt.getOptionType() == type) {
                    try {
                        // Clones keep caller edits off the cached items until applyFilterValues is
                        // called. An option whose clone fails is left out after its stack trace is
                        // printed.
                        options.add((FilterOption) opt.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Sorts ascending by position, so positions 3, 1, 2 come back as 1, 2, 3. With no cached
        // value the list is empty.
        Collections.sort(options, new Comparator<FilterOption>() {
            @Override
            public int compare(FilterOption filterOption, FilterOption t1) {
                return Integer.compare(filterOption.getPos(), t1.getPos());
            }
        });
        return options;

    }

    @Override
    public void fetchFilters() {
        Response<FilterResponse> response;
        try {
            // execute() is Retrofit's synchronous call, so this blocks the calling thread until a
            // response or an I/O failure.
            response = api.fetchFilters(sessionStore.getSessionId()).execute();
            if (response != null) {
                FilterResponse wrapper = response.body();
                if (wrapper != null) {
                    // postValue hands the value over to the main thread, so getValue may not show
                    // it until that has run.
                    filterCache.postValue(wrapper.getFilterList());
                    loadFailed = false;
                }
            }
        } catch (IOException e) {
            loadFailed = true;
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasLoadError() {
        return loadFailed;
    }

    @Override
    public void applyFilterValues(List<FilterOption> filters) {
        for (FilterOption opt : filters) {
            if (filterCache.getValue() != null) {
                for (FilterOption filterOption : filterCache.getValue().getFilterOptions()) {
                    if (opt.getOptionType() == filterOption.getOptionType()) {
                        // Edits the cached object in place, so later getOptionsByType calls clone
                        // the new values.
                        if (filterOption.getId().equals(opt.getId())) {
                            // same filter option - apply
                            filterOption.setFilterValues(opt.getFilterValues());
                        }
                    }
                }
            }
        }
    }

}
