/*
 * Wraps the show that has no products and reports Type.Empty, so it stands in for that show's
 * product rows.
 */
package items;

import androidx.annotation.NonNull;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.preview.model.ShowInformation;

/**
 * Placeholder of a show that has no products yet.
 */
public class EmptyShowInformation extends ShowInformation {

    private final Show show;

    public EmptyShowInformation(Show show) {
        this.show = show;
    }

    public Show getShow() {
        return show;
    }

    @NonNull
    @Override
    public Type getType() {
        return Type.Empty;
    }
}
