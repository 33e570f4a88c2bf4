/*
 * Receives the outcome of ShowFormatsLoader.load; the loader calls isActive() before every
 * delivery.
 */
package fd;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowReminder;

import java.util.List;
import java.util.Map;

/**
 * Result of ShowFormatsLoader.load: formats by assortment and the customer's active reminders.
 * Results are only delivered while isActive() is true.
 */
public interface ShowsCallback {

    /**
     * The wildcard map type lets the loader's Map of ArrayLists be passed in directly.
     */
    void onShowsLoaded(Map<String, ? extends List<ShowFormat>> availableShows, List<ShowReminder> selectedShowFormats);

    boolean isActive();

    /**
     * errorCode is the status code passed to the failing request's onFailure.
     */
    void onError(int errorCode);
}
