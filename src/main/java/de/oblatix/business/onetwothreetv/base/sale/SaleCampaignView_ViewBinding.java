/*
 * Connects SaleCampaignView's child-view fields to the views in its inflated layout, and clears
 * them again on unbind. The constructor looks up each view by id under the given source and writes
 * it into the target; ButterKnife.bind(this, this) in the view passes the view itself as the
 * source. unbind may be called once: it forgets the target and sets every field back to null.
 */
package de.oblatix.business.onetwothreetv.base.sale;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import res.ViewIds;

import butterknife.Unbinder;

public final class SaleCampaignView_ViewBinding implements Unbinder {
  private SaleCampaignView target;

  public SaleCampaignView_ViewBinding(SaleCampaignView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the layout or,
    // for the typed lookups, when the view has a different type.
    target.saleCampaignCategoryImageView = Utils.findRequiredViewAsType(source, ViewIds.sale_campaign_category_image_view, "field 'saleCampaignCategoryImageView'", ImageView.class);
    target.saleCampaignTitleTextView = Utils.findRequiredViewAsType(source, ViewIds.sale_campaign_title_text_view, "field 'saleCampaignTitleTextView'", TextView.class);
    target.saleCampaignSubtitleTextview = Utils.findRequiredViewAsType(source, ViewIds.sale_campaign_subtitle_textview, "field 'saleCampaignSubtitleTextview'", TextView.class);
    target.saleCampaignCtaButton = Utils.findRequiredViewAsType(source, ViewIds.sale_campaign_cta_button, "field 'saleCampaignCtaButton'", AppCompatButton.class);
    target.saleCampaignCountdownLayout = Utils.findRequiredView(source, ViewIds.sale_campaign_countdown_layout, "field 'saleCampaignCountdownLayout'");
    target.saleCampaignCountdownTextView = Utils.findRequiredViewAsType(source, ViewIds.sale_campaign_countdown_text_view, "field 'saleCampaignCountdownTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SaleCampaignView target = this.target;
    // A second unbind finds target already null and throws, instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saleCampaignCategoryImageView = null;
    target.saleCampaignTitleTextView = null;
    target.saleCampaignSubtitleTextview = null;
    target.saleCampaignCtaButton = null;
    target.saleCampaignCountdownLayout = null;
    target.saleCampaignCountdownTextView = null;
  }
}
