/*
 * Wraps a single show and reports Type.Header; it holds no products, which follow as separate rows
 * in the phone list built by PreviewViewModel.
 */
package kc;

import androidx.annotation.NonNull;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.preview.model.ShowInformation;

/**
 * Header row of a show in the preview list (phone): time, name and logo of the show.
 */
public class ShowHeaderInfo extends ShowInformation {

    private final Show show;

    public ShowHeaderInfo(Show show) {
        this.show = show;
    }

    public Show getShow() {
        return show;
    }

    @NonNull
    @Override
    public Type getType() {
        return Type.Header;
    }
}
