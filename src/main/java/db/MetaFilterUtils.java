/*
 * toQueryString makes two passes over the meta filters. First, the first search parameter
 * containing '?' supplies the path and every non-filter parameter. Then addSelection puts one
 * filter parameter per group into the same ordered map. findParameterName, parse, decode and
 * encode are the string helpers behind both passes. Nothing is stored between calls; INSTANCE and
 * Companion are only other ways to reach the same static method.
 */
package db;

import de.oblatix.business.onetwothreetv.base.product.FilterItem;

import filters.MetaFilter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the FACT-Finder search path for the current selection of meta filters. Path and base
 * parameters (query, channel, format, ...) come from the filter items' search parameters; every
 * filter parameter is rebuilt from the selection: a range as "min-max", several selected values
 * of one group joined with "~~~". Category path filters are left out, callers add them.
 */
public final class MetaFilterUtils {

    public static final MetaFilterUtils INSTANCE = new MetaFilterUtils();
    public static final Companion Companion = new Companion();

    /**
     * Joins several values of one group, and findParameterName splits at it too, so both sides
     * must use the same separator.
     */
    private static final String VALUE_SEPARATOR = "~~~";

    private MetaFilterUtils() {
    }

    public static String toQueryString(List<MetaFilter> metaFilters) {
        String path = null;
        Map<String, String> params = new LinkedHashMap<>();
        for (MetaFilter metaFilter : metaFilters) {
            for (FilterItem item : metaFilter.getFilters()) {
                String searchParam = item.getSearchParam();
                // Only the first item with a '?' counts, and later items' base parameters are
                // ignored. For example, "/search?query=tv&filterBrand=A" gives the path "/search"
                // and only query=tv.
                if (path == null && searchParam != null && searchParam.indexOf('?') >= 0) {
                    path = searchParam.substring(0, searchParam.indexOf('?'));
                    for (String[] param : parse(searchParam)) {
                        if (!param[0].startsWith("filter")) {
                            // Base values are copied in their still-encoded form and are never
                            // encoded again.
                            params.put(param[0], param[1]);
                        }
                    }
                }
            }
        }
        // Without any item holding a '?' there is no path, so the result is empty whatever is
        // selected.
        if (path == null) {
            return "";
        }
        for (MetaFilter metaFilter : metaFilters) {
            addSelection(metaFilter, params);
        }
        StringBuilder query = new StringBuilder(path).append('?');
        boolean first = true;
        // LinkedHashMap keeps insertion order: base parameters come first, then filter parameters
        // in group order.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!first) {
                query.append('&');
            }
            query.append(param.getKey()).append('=').append(param.getValue());
            first = false;
        }
        return query.toString();
    }

    private static void addSelection(MetaFilter metaFilter, Map<String, String> params) {
        List<FilterItem> items = metaFilter.getFilters();
        if (items.isEmpty()) {
            return;
        }
        FilterItem first = items.get(0);
        if (first.isRangeFilter) {
            // the range element's search parameters end with the empty range parameter
            String searchParam = first.getSearchParam();
            // Only the first item of a range group is read. The name is the text between the last
            // '&' or '?' and the final '=', e.g. "/search?query=tv&filterPrice=" gives
            // filterPrice, and a minimum and maximum printing as 10 and 50 give "10-50".
            if (first.isSelected() && searchParam != null && searchParam.endsWith("=")) {
                int start = Math.max(searchParam.lastIndexOf('&'), searchParam.lastIndexOf('?')) + 1;
                String name = searchParam.substring(start, searchParam.length() - 1);
                params.put(name, encode(first.selectedMinValue + "-" + first.selectedMaxValue));
            }
            return;
        }
        List<String> selected = new ArrayList<>();
        for (FilterItem item : items) {
            // Items with the same spinner text are added once, in the order they first appear.
            if (item.isSelected() && !selected.contains(item.getSpinnerString())) {
                selected.add(item.getSpinnerString());
            }
        }
        if (selected.isEmpty()) {
            return;
        }
        String name = findParameterName(metaFilter);
        StringBuilder value = new StringBuilder();
        for (String element : selected) {
            if (value.length() > 0) {
                value.append(VALUE_SEPARATOR);
            }
            value.append(element);
        }
        // The joined value is encoded as a whole, so the separator becomes %7E%7E%7E, e.g. A and B
        // give "A%7E%7E%7EB".
        params.put(name, encode(value.toString()));
    }

    /**
     * The search parameters of an element that is not selected select it, so the filter parameter
     * holding that element's name is the group's one. Without such an element the group name is
     * taken as field name.
     */
    private static String findParameterName(MetaFilter metaFilter) {
        for (FilterItem item : metaFilter.getFilters()) {
            if (item.isSelected() || item.getSearchParam() == null) {
                continue;
            }
            for (String[] param : parse(item.getSearchParam())) {
                // The value is decoded before it is split, because search parameters hold it
                // encoded. Category path filters are excluded so they never become a group's name.
                if (param[0].startsWith("filter") && !param[0].startsWith("filterCategoryPath")
                        && Arrays.asList(decode(param[1]).split(VALUE_SEPARATOR)).contains(item.getSpinnerString())) {
                    return param[0];
                }
            }
        }
        // The fallback puts "filter" before the group name, e.g. a group named Brand gives
        // filterBrand.
        return "filter" + metaFilter.getName();
    }

    private static List<String[]> parse(String searchParam) {
        List<String[]> params = new ArrayList<>();
        int start = searchParam.indexOf('?');
        if (start < 0) {
            return params;
        }
        for (String pair : searchParam.substring(start + 1).split("&")) {
            int separator = pair.indexOf('=');
            // Pairs without '=' or with an empty name are skipped, and values stay encoded.
            if (separator > 0) {
                params.add(new String[]{pair.substring(0, separator), pair.substring(separator + 1)});
            }
        }
        return params;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as a lone '%' makes URLDecoder throw
            // IllegalArgumentException; the raw value is returned instead.
            return value;
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Gives exactly the result of toQueryString for the same list.
         */
        public String buildQuery(List<MetaFilter> metaFilters) {
            return toQueryString(metaFilters);
        }
    }
}
