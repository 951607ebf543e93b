/*
 * Contract for loading filter options, reading them by type, reporting whether loading failed and
 * writing chosen values back.
 */
package app.provider;

import de.lordafen.app.lordafen.model.filter.FilterOption;
import de.lordafen.app.lordafen.model.filter.FilterOptionType;

import java.util.List;

public interface FilterRepository {

    List<FilterOption> getOptionsByType(FilterOptionType type);

    void fetchFilters();

    boolean hasLoadError();

    void applyFilterValues(List<FilterOption> filters);

}
