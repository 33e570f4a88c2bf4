/*
 * Renders a sale campaign teaser with a title, a category image, a call-to-action button and an
 * optional countdown, and stays hidden until a campaign is set. The constructor inflates the
 * layout and injects the view, ButterKnife binds the child views in onFinishInflate, and
 * setCampaign then fills them either from a FactFinderCampaign or with default content. A button
 * click queries the FactFinder API and, when a result arrives, posts a ShowFragmentEvent carrying
 * a ProductFragment on the bus; one default case posts a SaleOverviewFragment directly instead.
 * Any running countdown is cancelled when the view leaves the window.
 */
package de.oblatix.business.onetwothreetv.base.sale;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVActivity;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderRootNode;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.FactFinderCampaign;
import de.oblatix.business.onetwothreetv.base.product.ProductFragment;
import de.oblatix.business.onetwothreetv.base.utils.AssortmentImages;
import de.oblatix.business.onetwothreetv.base.utils.ContextUtils;
import de.oblatix.business.onetwothreetv.base.utils.CountdownTimer;

import javax.inject.Inject;

import events.ShowFragmentEvent;

import callbacks.FactFinderCallback;

public final class SaleCampaignView extends ConstraintLayout {
    /**
     * SaleCampaignView_ViewBinding fills these fields during onFinishInflate, and they are null
     * before that.
     */
    @BindView(ViewIds.sale_campaign_category_image_view) public ImageView saleCampaignCategoryImageView;
    @BindView(ViewIds.sale_campaign_title_text_view) public TextView saleCampaignTitleTextView;
    @BindView(ViewIds.sale_campaign_subtitle_textview) public TextView saleCampaignSubtitleTextview;
    @BindView(ViewIds.sale_campaign_cta_button) public AppCompatButton saleCampaignCtaButton;
    @BindView(ViewIds.sale_campaign_countdown_layout) public View saleCampaignCountdownLayout;
    @BindView(ViewIds.sale_campaign_countdown_text_view) public TextView saleCampaignCountdownTextView;

    /**
     * When this is set but the fragment is no longer added, FactFinder results that arrive late
     * are dropped instead of opening a fragment.
     */
    private Fragment owningFragment;
    /**
     * Created only for campaigns with an active counter, and cancelled in onDetachedFromWindow.
     */
    private CountdownTimer countdownTimer;
    /**
     * The default button's click listener reads this at click time, so a later setShowAllSales
     * changes what an existing listener does.
     */
    private boolean showAllSales;
    @Inject public Bus bus;
    @Inject public FactFinderApi factFinderApi;

    public SaleCampaignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(LayoutIds.sale_campaign_view, this, true);

        final Activity activity = ContextUtils.Companion.findActivity(context);
        // Without a TVActivity host, bus and factFinderApi stay null, and a button click needs
        // them to have been set through the setters.
        if (activity instanceof TVActivity) ((TVActivity) activity).inject(this);
    }

    public SaleCampaignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the ticks so the timer no longer updates a view that has left the window.
        if (countdownTimer != null) countdownTimer.cancel();
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this, this);

        // Hidden until setCampaign makes it visible, so a view with no campaign data takes up no
        // layout space.
        setVisibility(GONE); // should not be visible by default
    }

    /**
     * Same as setCampaign with showAllSales set to false, so the default button then opens the
     * sale overview.
     */
    public void setCampaignWithDefaults(FactFinderCampaign campaign) {
        setCampaign(campaign, false);
    }

    public void setCampaign(FactFinderCampaign campaign, boolean showAllSales) {
        this.showAllSales = showAllSales;

        // A null campaign is not an error; it selects the default content.
        if (campaign == null) showDefaultCampaign();
        else setupFFCampaign(campaign);
    }

    private void showDefaultCampaign() {
        // The default teaser never shows a countdown.
        saleCampaignCountdownLayout.setVisibility(GONE);

        setVisibility(VISIBLE);
        saleCampaignTitleTextView.setText(getContext().getString(StringIds.sale_campaign_default_title));
        saleCampaignTitleTextView.setAllCaps(true);
        saleCampaignCategoryImageView.setImageDrawable(AssortmentImages.imageLoader.loadDefault(getContext()));

        saleCampaignCtaButton.setOnClickListener(v -> {
            if (showAllSales) {
                // Loads a fixed, sorted campaign; its search result becomes a ProductFragment that
                // is logged under a page name and posted on the bus.
                factFinderApi.loadSortedCampaign("Preisreduzierung", false, new FactFinderCallback<FactFinderRootNode>(FactFinderRootNode.class) {
                    @Override public void onSuccess(FactFinderRootNode factFinderResult) {
                        Fragment fragment = getOwningFragment();
                        // A null owning fragment does not block the result; only a fragment that
                        // exists but is no longer added stops it.
                        if (fragment != null && !fragment.isAdded()) return;

                        if (factFinderResult != null) {
                            ProductFragment productFragment = ProductFragment.newInstanceWithLogEvent(factFinderResult.getSearchResult(), null, null, null, false, null, "page_reduziert");
                            SaleCampaignView.this.bus.post(new ShowFragmentEvent(productFragment, true, true));
                        }
                    }
                });
            } else {
                // No network call happens here; the overview fragment is shown right away.
                SaleOverviewFragment saleOverviewFragment = SaleOverviewFragment.factory.newInstance();
                bus.post(new ShowFragmentEvent(saleOverviewFragment, true, true));
            }
        });
    }

    private void setupFFCampaign(FactFinderCampaign campaign) {
        setVisibility(VISIBLE);

        saleCampaignTitleTextView.setText(campaign.getTitleShort());
        // The image is chosen from the long title, while the text view shows the short title.
        saleCampaignCategoryImageView.setImageDrawable(AssortmentImages.imageLoader.loadForTitle(getContext(), campaign.getTitleLong()));

        saleCampaignCtaButton.setOnClickListener(v -> {
            // The campaign's FactFinder identifier is appended to a fixed prefix, so an identifier
            // X gives the path /FACT-Finder/X.
            factFinderApi.searchWithPath("/FACT-Finder/" + campaign.getFactFinderCampaign(), new FactFinderCallback<FactFinderRootNode>(FactFinderRootNode.class) {
                @Override public void onSuccess(FactFinderRootNode factFinderResult) {
                    super.onSuccess(factFinderResult);

                    Fragment fragment = getOwningFragment();
                    if (fragment != null && !fragment.isAdded()) return;

                    // A null result opens nothing and leaves the screen as it is.
                    if (factFinderResult == null) return;

                    // The long title is passed on as the category for the product list.
                    ProductFragment productFragment = ProductFragment.newInstanceWithCategory(factFinderResult.getSearchResult(), null, null, null, false, campaign.getTitleLong());
                    SaleCampaignView.this.bus.post(new ShowFragmentEvent(productFragment, true, true));
                }
            });
        });

        if (campaign.isCounterActive()) {
            // Each tick writes the formatted time string straight into the countdown text view.
            countdownTimer = new CountdownTimer(new CountdownTimer.TickListener() {
                @Override public void onTick(String hoursMinutesSeconds) {
                    saleCampaignCountdownTextView.setText(hoursMinutesSeconds);
                }
            });

            // Counts down to the campaign's end time, and the countdown layout is shown only after
            // the timer has started.
            countdownTimer.start(campaign.getValidTo());
            saleCampaignCountdownLayout.setVisibility(VISIBLE);
        } else {
            // Hides a countdown layout that may still be visible from an earlier campaign.
            saleCampaignCountdownLayout.setVisibility(GONE);
        }
    }

    public Bus getBus() {
        return bus;
    }

    public FactFinderApi getFactFinderApi() {
        return factFinderApi;
    }

    public Fragment getOwningFragment() {
        return owningFragment;
    }

    public ImageView getSaleCampaignCategoryImageView() {
        return saleCampaignCategoryImageView;
    }

    public View getSaleCampaignCountdownLayout() {
        return saleCampaignCountdownLayout;
    }

    public TextView getSaleCampaignCountdownTextView() {
        return saleCampaignCountdownTextView;
    }

    public AppCompatButton getSaleCampaignCtaButton() {
        return saleCampaignCtaButton;
    }

    public TextView getSaleCampaignSubtitleTextview() {
        return saleCampaignSubtitleTextview;
    }

    public TextView getSaleCampaignTitleTextView() {
        return saleCampaignTitleTextView;
    }

    public boolean getShowAllSales() {
        return showAllSales;
    }

    public void setBus(Bus bus) {
        this.bus = bus;
    }

    public void setFactFinderApi(FactFinderApi factFinderApi) {
        this.factFinderApi = factFinderApi;
    }

    public void setOwningFragment(Fragment owningFragment) {
        this.owningFragment = owningFragment;
    }

    public void setSaleCampaignCategoryImageView(ImageView saleCampaignCategoryImageView) {
        this.saleCampaignCategoryImageView = saleCampaignCategoryImageView;
    }

    public void setSaleCampaignCountdownLayout(View saleCampaignCountdownLayout) {
        this.saleCampaignCountdownLayout = saleCampaignCountdownLayout;
    }

    public void setSaleCampaignCountdownTextView(TextView saleCampaignCountdownTextView) {
        this.saleCampaignCountdownTextView = saleCampaignCountdownTextView;
    }

    public void setSaleCampaignCtaButton(AppCompatButton saleCampaignCtaButton) {
        this.saleCampaignCtaButton = saleCampaignCtaButton;
    }

    public void setSaleCampaignSubtitleTextview(TextView saleCampaignSubtitleTextview) {
        this.saleCampaignSubtitleTextview = saleCampaignSubtitleTextview;
    }

    public void setSaleCampaignTitleTextView(TextView saleCampaignTitleTextView) {
        this.saleCampaignTitleTextView = saleCampaignTitleTextView;
    }

    public void setShowAllSales(boolean showAllSales) {
        this.showAllSales = showAllSales;
    }
}
