/*
 * Wraps a single show and reports Type.ShowInfo; its products are read from the show itself, as
 * PreviewViewModel.productsOf and findPositions do.
 */
package kc;

import androidx.annotation.NonNull;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.preview.model.ShowInformation;

/**
 * Row of a show in the tablet preview: the show with its products in a horizontal list.
 */
public class ShowInfo extends ShowInformation {

    private final Show show;

    public ShowInfo(Show show) {
        this.show = show;
    }

    public Show getShow() {
        return show;
    }

    @NonNull
    @Override
    public Type getType() {
        return Type.ShowInfo;
    }
}
