/*
 * Callback set for loading show formats. The loader asks isActive before delivering, then reports
 * either the map of format lists or an int error code.
 */
package listeners;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;

import java.util.List;
import java.util.Map;

/**
 * Result of ShowFormatsLoader.observe: formats by assortment. Results are only delivered while
 * isActive() is true.
 */
public interface ShowFormatsListener {

    boolean isActive();

    void onShowFormatsLoaded(Map<String, ? extends List<ShowFormat>> availableShows);

    void onError(int errorCode);
}
