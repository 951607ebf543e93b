/*
 * View model that maps a DrataDor screen type to its filter option type, reads those options from
 * the filter repository, and saves or clears their checked values. Saving hands a list to the
 * repository. Clearing only flips the checked flags on the options it gets back.
 */
package dratador.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.provider.FilterRepository;
import app.provider.ServiceLocator;

import de.lordafen.app.lordafen.CrimeApplication;
import de.lordafen.app.lordafen.model.filter.FilterOption;
import de.lordafen.app.lordafen.model.filter.FilterOptionType;
import de.lordafen.app.lordafen.model.filter.FilterValue;

import java.util.ArrayList;
import java.util.List;

import dratador.DrataDorType;

public class FilterViewModel extends AndroidViewModel {
    private FilterRepository filterRepository;

    public FilterViewModel(Application application) {
        super(application);
        // Gets the repository for the application singleton, not for the application passed to the
        // constructor.
        filterRepository = ServiceLocator.getInstance().getFilterRepository(CrimeApplication.getInstance());
    }

    public void saveFilters(List<FilterOption> list) {
        // Passes the options to the repository unchanged.
        filterRepository.applyFilterValues(list);
    }

    public List<FilterOption> getFilterOptions(DrataDorType type) {
        List<FilterOption> options = new ArrayList<>();
        // DATES maps to DATE, SHOWS to SHOW and LOCATION to HOTEL, while GAME and EVENT keep their
        // names; any other type asks for UNSPECIFIED options.
        switch (type) {
            case DATES:
                options = filterRepository.getOptionsByType(FilterOptionType.DATE);
                break;
            case GAME:
                options = filterRepository.getOptionsByType(FilterOptionType.GAME);
                break;
            case EVENT:
                options = filterRepository.getOptionsByType(FilterOptionType.EVENT);
                break;
            case SHOWS:
                options = filterRepository.getOptionsByType(FilterOptionType.SHOW);
                break;
            case LOCATION:
                options = filterRepository.getOptionsByType(FilterOptionType.HOTEL);
                break;
            default:
                options = filterRepository.getOptionsByType(FilterOptionType.UNSPECIFIED);
        }
        return options;
    }

    /**
     * Unchecks every value of the options that getFilterOptions gives for the type, in place. This
     * method does not call applyFilterValues itself.
     */
    public void clearFilters(DrataDorType type) {
        List<FilterOption> options = getFilterOptions(type);
        for (FilterOption option : options) {
            for (FilterValue value : option.getFilterValues()) {
                value.setChecked(false);
            }
        }
    }
}
