/*
 * ButterKnife binding that looks up the fragment's three views in the inflated layout and later
 * clears them; each instance can be unbound only once.
 */
package de.oblatix.business.onetwothreetv.base.shop;

import android.view.View;
import android.widget.ViewSwitcher;

import res.ViewIds;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.oblatix.business.onetwothreetv.base.sale.SaleCampaignView;
import de.oblatix.business.onetwothreetv.base.sale.SaleCategoriesView;

public final class ShopLandingPageFragment_ViewBinding implements Unbinder {
    private ShopLandingPageFragment target;

    /**
     * findRequiredViewAsType throws when an id is missing from the layout or the view found has
     * another type, so a mismatched layout fails at bind time.
     */
    public ShopLandingPageFragment_ViewBinding(ShopLandingPageFragment target2, View source) {
        this.target = target2;
        target2.viewSwitcher = (ViewSwitcher) Utils.findRequiredViewAsType(source, ViewIds.ef, "field 'viewSwitcher'", ViewSwitcher.class);
        target2.saleCategoriesView = (SaleCategoriesView) Utils.findRequiredViewAsType(source, ViewIds.ia, "field 'saleCategoriesView'", SaleCategoriesView.class);
        target2.saleCampaignView = (SaleCampaignView) Utils.findRequiredViewAsType(source, ViewIds.ga, "field 'saleCampaignView'", SaleCampaignView.class);
    }

    @Override
    public void unbind() {
        ShopLandingPageFragment target2 = this.target;
        if (target2 != null) {
            // Nulling target first makes a second unbind reach the IllegalStateException below.
            this.target = null;
            target2.viewSwitcher = null;
            target2.saleCategoriesView = null;
            target2.saleCampaignView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
