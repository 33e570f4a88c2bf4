/*
 * Turns one Group into a list of FilterItems at construction time. The group's filter style string
 * decides between a range item and per-element items, and any style other than SLIDER takes the
 * per-element route. The expanded state is fixed at construction from the initial selection, while
 * the selection itself can be cleared in place later.
 */
package filters;

import de.oblatix.business.onetwothreetv.base.model.FactFinderFilterType;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Element;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Group;
import de.oblatix.business.onetwothreetv.base.product.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One FACT-Finder filter group as shown in the product filter: a SLIDER group becomes a single
 * range item, a MULTISELECT group one item per element with records plus the selected elements.
 * The items carry the elements' search parameters, from which MetaFilterUtils builds the query.
 */
public class MetaFilter {

    private final String name;
    private final String filterStyle;
    private final List<FilterItem> filters = new ArrayList<>();
    private final boolean expanded;

    public MetaFilter(Group group) {
        this.name = group.getName();
        this.filterStyle = group.getFilterStyle();
        if ("SLIDER".equals(filterStyle)) {
            // Only the first element of a slider group is read; a slider group without elements
            // yields no items.
            if (group.getElements() != null && group.getElements().length > 0) {
                Element element = group.getElements()[0];
                FilterItem item = new FilterItem();
                item.isRangeFilter = true;
                item.absoluteMinValue = element.getAbsoluteMinValue();
                item.absoluteMaxValue = element.getAbsoluteMaxValue();
                item.selectedMinValue = element.getSelectedMinValue();
                item.selectedMaxValue = element.getSelectedMaxValue();
                // no selected range given: the full range is selected
                if (item.selectedMaxValue <= item.selectedMinValue) {
                    // For example, absolute 10 to 500 with a selected range of 0 to 0 becomes
                    // selected 10 to 500.
                    item.selectedMinValue = item.absoluteMinValue;
                    item.selectedMaxValue = item.absoluteMaxValue;
                }
                item.setSpinnerString(name);
                item.setSearchParam(element.getSearchParams());
                // Selected only when the range differs from the full extent: 10 to 500 gives
                // false, 50 to 200 gives true. The floats are compared exactly.
                item.setSelected(item.selectedMinValue != item.absoluteMinValue || item.selectedMaxValue != item.absoluteMaxValue);
                filters.add(item);
            }
        } else {
            if (group.getElements() != null) {
                for (Element element : group.getElements()) {
                    // Elements without records are left out; the others keep their own selected
                    // flag.
                    if (element.getRecordCount() > 0) {
                        filters.add(createItem(element, element.isSelected()));
                    }
                }
            }
            if (group.getSelectedElements() != null) {
                // Selected elements are appended after the element list and are always marked
                // selected.
                for (Element element : group.getSelectedElements()) {
                    filters.add(createItem(element, true));
                }
            }
        }
        // Computed once, so a later clearSelection does not collapse the filter.
        this.expanded = isSelected();
    }

    private static FilterItem createItem(Element element, boolean selected) {
        FilterItem item = new FilterItem();
        item.setSpinnerString(element.getName());
        item.setSearchParam(element.getSearchParams());
        item.setSelected(selected);
        return item;
    }

    public String getName() {
        return name;
    }

    public String displayName() {
        return getName();
    }

    /**
     * Identifies the filter among the filters of one search result.
     */
    public String getKey() {
        // Two groups with the same name get the same key.
        return name;
    }

    public List<FilterItem> getFilters() {
        return filters;
    }

    public List<FilterItem> filterItems() {
        return getFilters();
    }

    public FactFinderFilterType filterType() {
        // Any other style, including null, gives UNSUPPORTED.
        if ("SLIDER".equals(filterStyle)) {
            return FactFinderFilterType.RANGE;
        }
        if ("MULTISELECT".equals(filterStyle)) {
            return FactFinderFilterType.ITEMS;
        }
        return FactFinderFilterType.UNSUPPORTED;
    }

    /**
     * A filter with a selection starts expanded.
     */
    public boolean isExpanded() {
        return expanded;
    }

    public boolean isCollapsed() {
        return !expanded;
    }

    public boolean isSelected() {
        for (FilterItem item : filters) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deselects every item; a range goes back to its full extent.
     */
    public void clearSelection() {
        for (FilterItem item : filters) {
            item.setSelected(false);
            // Range items also get both bounds reset, while list items are only deselected.
            if (item.isRangeFilter) {
                item.selectedMinValue = item.absoluteMinValue;
                item.selectedMaxValue = item.absoluteMaxValue;
            }
        }
    }
}
