/*
 * Single callback interface that hands over the picked category element.
 */
package listener;

import de.oblatix.business.onetwothreetv.base.model.factfinder.Element;

/** Told when a sale category is picked. */
public interface CategoryClickListener {
    void onCategoryClick(Element category);
}
