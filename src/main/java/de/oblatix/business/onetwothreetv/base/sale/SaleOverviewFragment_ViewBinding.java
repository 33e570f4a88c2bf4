/*
 * Connects a sale overview fragment to the views of an inflated layout and later detaches it
 * again. The constructor looks up each required view by its id in the given root view and stores
 * it in a matching field of the fragment. unbind must be called exactly once afterwards; it sets
 * all of those fields back to null. The fragment's fields are the shared state, written here and
 * read by the fragment in between.
 */
package de.oblatix.business.onetwothreetv.base.sale;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatImageButton;

import res.ViewIds;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class SaleOverviewFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards, which marks the bindings as already
   * cleared.
   */
  private SaleOverviewFragment target;

  /**
   * Each lookup searches source, the layout's root view, for a view id; the quoted field text is
   * used only in the error ButterKnife raises if a view is missing or has the wrong class, so
   * binding stops at the first such view.
   */
  public SaleOverviewFragment_ViewBinding(SaleOverviewFragment target, View source) {
    this.target = target;

    target.viewSwitcher = Utils.findRequiredViewAsType(source, ViewIds.sale_overview_viewswitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.saleItemCountTextview = Utils.findRequiredViewAsType(source, ViewIds.shop_sale_item_count_textview, "field 'saleItemCountTextview'", TextView.class);
    target.freshArrivalsTextView = Utils.findRequiredViewAsType(source, ViewIds.fresh_arrival_textview, "field 'freshArrivalsTextView'", TextView.class);
    target.freshArrivalsArrowImagebutton = Utils.findRequiredViewAsType(source, ViewIds.fresh_arrival_arrow_imagebutton, "field 'freshArrivalsArrowImagebutton'", AppCompatImageButton.class);
    target.freshArrivalsProductsView = Utils.findRequiredViewAsType(source, ViewIds.fresh_arrival_products_view, "field 'freshArrivalsProductsView'", HorizontalProductListView.class);
    target.saleCategoriesView = Utils.findRequiredViewAsType(source, ViewIds.shop_sale_categories_view, "field 'saleCategoriesView'", SaleCategoriesView.class);
    target.saleCategoriesButton = Utils.findRequiredViewAsType(source, ViewIds.sale_categories_button, "field 'saleCategoriesButton'", Button.class);
    target.favoriteProductsTextView = Utils.findRequiredViewAsType(source, ViewIds.user_favorites_textview, "field 'favoriteProductsTextView'", TextView.class);
    target.favoriteProductsArrowImagebutton = Utils.findRequiredViewAsType(source, ViewIds.user_favorites_arrow_imagebutton, "field 'favoriteProductsArrowImagebutton'", AppCompatImageButton.class);
    target.favoriteProductsView = Utils.findRequiredViewAsType(source, ViewIds.user_favorites_view, "field 'favoriteProductsView'", HorizontalProductListView.class);
    // Looked up without a class check, so the field keeps the plain View type and any kind of
    // layout satisfies it.
    target.maxSavingsLayout = Utils.findRequiredView(source, ViewIds.max_savings_layout, "field 'maxSavingsLayout'");
    target.maxSavingsTextView = Utils.findRequiredViewAsType(source, ViewIds.max_savings_textview, "field 'maxSavingsTextView'", TextView.class);
    target.biggestSavingsProductsView = Utils.findRequiredViewAsType(source, ViewIds.biggest_savings_products_view, "field 'biggestSavingsProductsView'", HorizontalProductListView.class);
    target.biggestSavingsTextView = Utils.findRequiredViewAsType(source, ViewIds.biggest_savings_textview, "field 'biggestSavingsTextView'", TextView.class);
    target.biggestSavingsArrowImagebutton = Utils.findRequiredViewAsType(source, ViewIds.biggest_savings_arrow_imagebutton, "field 'biggestSavingsArrowImagebutton'", AppCompatImageButton.class);
    // The sale campaign field is filled from the combination view id, so that id must belong to a
    // SaleCampaignView in the layout.
    target.saleCampaignView = Utils.findRequiredViewAsType(source, ViewIds.shop_combination_view, "field 'saleCampaignView'", SaleCampaignView.class);
    target.saleCategoriesFilterButton = Utils.findRequiredViewAsType(source, ViewIds.shop_sale_categories_filter_button, "field 'saleCategoriesFilterButton'", FloatingActionButton.class);
  }

  /**
   * Releases every view reference taken in the constructor so the fragment keeps none of them once
   * its view is gone.
   */
  @Override
  public void unbind() {
    SaleOverviewFragment target = this.target;
    // A second call finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later unbind call fails the check above.
    this.target = null;

    // Each field set in the constructor is reset here; a field added there must also be added to
    // this list.
    target.viewSwitcher = null;
    target.saleItemCountTextview = null;
    target.freshArrivalsTextView = null;
    target.freshArrivalsArrowImagebutton = null;
    target.freshArrivalsProductsView = null;
    target.saleCategoriesView = null;
    target.saleCategoriesButton = null;
    target.favoriteProductsTextView = null;
    target.favoriteProductsArrowImagebutton = null;
    target.favoriteProductsView = null;
    target.maxSavingsLayout = null;
    target.maxSavingsTextView = null;
    target.biggestSavingsProductsView = null;
    target.biggestSavingsTextView = null;
    target.biggestSavingsArrowImagebutton = null;
    target.saleCampaignView = null;
    target.saleCategoriesFilterButton = null;
  }
}
