/*
 * Keeps a show, its product list and a Moderator built from the show when the item is created, and
 * reports Type.ShowDataTablet.
 */
package items;

import androidx.annotation.NonNull;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowProducts;
import de.oblatix.business.onetwothreetv.base.preview.model.ShowInformation;

import java.util.ArrayList;
import java.util.List;

import model.Moderator;

/**
 * A show of the preview with its products and its moderator.
 */
public class ShowProductsItem extends ShowInformation {

    private final Show show;
    private final List<ShowProducts.Product> products;
    private final Moderator moderator;

    public ShowProductsItem(Show show, List<ShowProducts.Product> products) {
        this.show = show;
        // A null product list becomes an empty one, so getProducts never returns null.
        this.products = products != null ? products : new ArrayList<ShowProducts.Product>();
        // The moderator is built once per item, from the show passed in.
        this.moderator = new Moderator(show);
    }

    public Show getShow() {
        return show;
    }

    public List<ShowProducts.Product> getProducts() {
        return products;
    }

    public Moderator getModerator() {
        return moderator;
    }

    @NonNull
    @Override
    public Type getType() {
        return Type.ShowDataTablet;
    }
}
