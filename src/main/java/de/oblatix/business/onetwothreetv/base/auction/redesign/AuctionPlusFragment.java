/*
 * Runs the plus auction screen: a header for the live show, a preview banner that can take the
 * place of the auction product area, child fragments for the product image or livestream and for
 * the controls, and newsletter, how-to-bid and show format teaser sections. onCreateView binds the
 * views and adds the child fragments, onStart connects a banner product list to the banner,
 * onResume registers on the Otto bus and starts loads, and onPause unregisters. Each
 * AuctionUpdateEvent fades out the loading overlay, reloads the banner once per hour and reloads
 * the show header; when a new active auction appears, it also looks up today's active show. The
 * fields auctionEvent, currentShow, showFormats and selectedDate decide whether the banner or the
 * auction layout is shown and whether the teaser appears. Async callbacks return early once the
 * fragment is no longer added.
 */
package de.oblatix.business.onetwothreetv.base.auction.redesign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import analytics.Analytics;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.auction.AuctionProductControlsFragment;
import de.oblatix.business.onetwothreetv.base.auction.AuctionProductDetailDialogFragment;
import de.oblatix.business.onetwothreetv.base.auction.AuctionProductFragment;
import de.oblatix.business.onetwothreetv.base.auction.redesign.showBanner.ShowPreviewBannerView;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.main.NotLoggedInDialogFragment;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Product;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.moderator.ModeratorImages;
import de.oblatix.business.onetwothreetv.base.setting.newsletter.NewsletterFragment;
import de.oblatix.business.onetwothreetv.base.showformats.ShowFormatTeaserView;
import de.oblatix.business.onetwothreetv.base.utils.AssortmentImages;

import bc.AssortmentListener;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.inject.Inject;

import jb.AuctionPlusListener;

import banner.ShowBannerListener;

import bannerproducts.BannerProductList;

import events.AuctionUpdateEvent;
import events.ShowFragmentEvent;

import callbacks.ApiCallback;
import callbacks.FactFinderCallback;

public final class AuctionPlusFragment extends TVFragment implements AuctionPlusListener,
    ShowBannerListener {

  public static final Companion Companion = new Companion();

  @Inject
  public Bus bus;

  @Inject
  public OneTwoThreeApi oneTwoThreeApi;

  @Inject
  public FactFinderApi factFinderApi;

  private View loadingView;

  private TextView showInfoTopTextView;
  private TextView showInfoBottomTextView;
  private TextView showInfoMiddleTextView;
  private ImageView moderatorImageView;

  private View mediaFragmentLayout;
  private ViewGroup containerView;

  /**
   * Cached image/livestream child fragment; it is re-read by tag from the child FragmentManager
   * when one already exists there.
   */
  private AuctionProductFragment auctionProductFragment;
  /**
   * Null until loadShowFormats succeeds; while it is null, updateShowFormats does nothing.
   */
  private List<ShowFormat> showFormats;

  /**
   * A non-null date forces isPreviewActive to true; onAuctionCleared resets it to null.
   */
  private Date selectedDate;
  /**
   * Set in onResume so that hideLoadingView fades the overlay only once per resume, not on every
   * event.
   */
  private boolean loadingPending;

  private View auctionProductLayout;

  private ShowPreviewBannerView showPreviewBannerView;

  private static final String IMAGE_FRAGMENT_TAG = "auction_section_image";
  private static final String CONTROLS_FRAGMENT_TAG = "plus_product_controls";

  private TextView summerPauseTextView;

  private Show currentShow;

  /**
   * -1 means no active auction seen yet; each event's active auction id is compared with it to
   * avoid fetching the same show again.
   */
  private long activeAuctionId;
  /**
   * -1 means the banner shows have not been loaded; onPause resets it so that the next onResume
   * reloads them.
   */
  private int lastHourOfDay;

  private BannerProductList bannerProductList;
  private RecyclerView bannerProductListRecyclerView;
  private View noBannerProductsView;
  private View bannerProductListLayout;

  private ShowFormatTeaserView showFormatTeaserView;
  private View newsletterLayout;
  private Button newsletterServiceButton;

  private View howToBidLayout;
  private Button howToBidButton;

  private AuctionInfoSelectionView auctionInfoSelectionView;
  private View noAuctionLayout;

  /**
   * The last event received from the bus; it is null until the first update, and several methods
   * skip their work while it is null.
   */
  private AuctionUpdateEvent auctionEvent;

  public static final class Companion {

    private Companion() {
    }

    /**
     * A non-null date makes isPreviewActive true, so the banner replaces the auction as soon as
     * the first event arrives.
     */
    public final AuctionPlusFragment newInstance(Date selectedDate) {
      AuctionPlusFragment fragment = new AuctionPlusFragment();
      fragment.selectedDate = selectedDate;
      return fragment;
    }
  }

  public AuctionPlusFragment() {
    activeAuctionId = -1;
    lastHourOfDay = -1;
  }

  @Override
  public void onAuctionCleared() {
    // With the date cleared, preview stays only while the event is a preview and the banner has no
    // shows.
    selectedDate = null;

    if (auctionEvent != null) {
      if (isPreviewActive(auctionEvent)) {
        showPreviewBannerView.showPreview(null);
        auctionProductLayout.setVisibility(View.GONE);
      } else {
        auctionProductLayout.setVisibility(View.VISIBLE);
      }
    }

    if (currentShow != null) {
      updateShowFormats(currentShow);
    }
  }

  @Override
  public void onInfoSelected(int index) {
    // Index 1 maps to LIVESTREAM and any other index maps to IMAGE.
    final AuctionInfoSelectionView.AuctionInfoType auctionInfoType =
        index == 1 ? AuctionInfoSelectionView.AuctionInfoType.LIVESTREAM
            : AuctionInfoSelectionView.AuctionInfoType.IMAGE;

    auctionInfoSelectionView.selectInfoType(auctionInfoType, false);
  }

  @Override
  public void onShowPreviewUpdated() {
    updateBannerVisibility(this.selectedDate);
  }

  @Override
  public void onShowSelected(Show show) {
    updateShowFormats(show);
  }

  @Subscribe()
  public void auctionUpdate(AuctionUpdateEvent event) {
    // The banner's shows can come before the first update, when there was no event to lay out by.
    boolean firstUpdate = auctionEvent == null;
    auctionEvent = event;

    // Also reloads the banner shows if the hour of day has changed since the last load.
    refreshState();
    if (firstUpdate) {
      updateBannerVisibility(selectedDate);
    }
    // The live show header and the teaser visibility are refreshed on every event, before the
    // check for an unchanged auction.
    loadCurrentShow();
    updateShowFormatVisibility();

    if (event.state.getActiveAuction() != null) {

      // Example: the first event with id 42 passes because activeAuctionId is -1; a later event
      // with id 42 returns here once currentShow is set, but fetches again while it is still null.
      if (activeAuctionId == event.state.getActiveAuction().getId() && currentShow != null) {
        return;
      }

      // Returning before the id is stored means a later open event for the same auction still
      // loads its show.
      if (event.isClosed()) {
        return;
      }

      activeAuctionId = event.state.getActiveAuction().getId();
      // Cleared before the async fetch so the teaser cannot bind the previous auction's show in
      // the meantime.
      currentShow = null;
      loadActiveShow();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(LayoutIds.auction_plus, container, false);
    containerView = container;

    auctionProductLayout = view.findViewById(ViewIds.auction_product_layout);
    mediaFragmentLayout = view.findViewById(ViewIds.section_container_framelayout);
    summerPauseTextView = view.findViewById(ViewIds.summerpause_textview);
    showInfoTopTextView = view.findViewById(ViewIds.today_textview);
    moderatorImageView = view.findViewById(ViewIds.moderator_iamgeview);
    showInfoMiddleTextView = view.findViewById(ViewIds.show_name_textview);
    showInfoBottomTextView = view.findViewById(ViewIds.show_moderator_textview);
    showPreviewBannerView = view.findViewById(ViewIds.show_banner_view);
    auctionInfoSelectionView =
        view.findViewById(ViewIds.section_selector_view);
    newsletterServiceButton = view.findViewById(ViewIds.activate_newsletter_now_button);
    loadingView = view.findViewById(ViewIds.loading);
    howToBidLayout = view.findViewById(ViewIds.how_to_bid_layout);
    howToBidButton = view.findViewById(ViewIds.how_to_bid_button);
    newsletterLayout = view.findViewById(ViewIds.newsletter_layout);
    noAuctionLayout = view.findViewById(ViewIds.no_auction_layout);
    noBannerProductsView = view.findViewById(ViewIds.no_products_textview);
    bannerProductListRecyclerView = view.findViewById(ViewIds.banner_product_list_recycler_view);
    bannerProductListLayout = view.findViewById(ViewIds.show_banner_products_layout);
    showFormatTeaserView = view.findViewById(ViewIds.show_format_teaser_view);

    // Until their data arrives, the summer pause text is hidden, the loading overlay covers the
    // screen and the header shows the no-show texts.
    setSummerPauseVisible(false);
    showLoadingView();
    setupSectionSelection();
    addProductFragment();
    addProductControlsFragment();
    setupHowToBidButton();
    updateShowInfo(null);

    return view;
  }

  @Override
  public void onPause() {
    super.onPause();

    if (bus != null) {
      // While paused, no auction events reach this fragment.
      bus.unregister(this);
    }

    // Forces refreshBannerIfHourChanged to reload the banner on the next resume, even within the
    // same hour.
    lastHourOfDay = -1;
  }

  @Override
  public void onResume() {
    super.onResume();

    refreshBannerIfHourChanged();

    Analytics.INSTANCE.trackPage("page_auction_123tvplus");

    // The first event after registering fades the overlay out.
    loadingPending = true;

    if (bus != null) {
      bus.register(this);
    }

    setupNewsletterButton();
    // Kept hidden until both the show formats and a current show are known.
    showFormatTeaserView.setVisibility(View.GONE);
    loadShowFormats();
    checkSummerPause();
  }

  @Override
  public void onStart() {
    super.onStart();

    // A new list is built on each start; the banner gets a weak reference back, and this fragment
    // becomes the banner listener for onShowSelected and onShowPreviewUpdated.
    bannerProductList = new BannerProductList(this, oneTwoThreeApi, bus, bannerProductListRecyclerView, noBannerProductsView, bannerProductListLayout, true);
    bannerProductList.setBannerViewReference(new WeakReference<>(showPreviewBannerView));
    showPreviewBannerView.setBannerProductList(bannerProductList);
    showPreviewBannerView.setShowsFor123Plus(true);
    showPreviewBannerView.setListener(this);
  }

  private void setupSectionSelection() {
    auctionInfoSelectionView.setSelectionListener(
        new AuctionInfoSelectionView.SelectionListener() {

          @Override
          public void onInfoTypeSelected(AuctionInfoSelectionView.AuctionInfoType auctionInfoType) {
            // IMAGE and LIVESTREAM switch the page of the child fragment; DETAILS opens the
            // product detail dialog instead.
            switch (auctionInfoType) {
              case IMAGE:
                showSection(auctionInfoType);
                break;

              case LIVESTREAM:
                showSection(auctionInfoType);
                break;

              case DETAILS:
                openProductDetail();
                break;

              default:
            }
          }
        });
  }

  private void setupHowToBidButton() {
    howToBidButton.setOnClickListener((view) -> {
      if (bus != null) {
        bus.post(
            new NavigationSectionSelectedEvent(NavigationSection.ARE_YOU_NEW_INTRO, false, false));
      }
    });
  }

  private void addProductFragment() {
    // Looking up by tag reuses a child fragment the manager already holds, instead of adding a
    // second one.
    Fragment fragment = getChildFragmentManager().findFragmentByTag(IMAGE_FRAGMENT_TAG);

    if (fragment == null) {
      FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

      if (auctionProductFragment == null) {
        auctionProductFragment = AuctionProductFragment.newInstance(true, false, -1);
        if (auctionProductFragment != null) {
          // The listener is set only on a newly created fragment.
          auctionProductFragment.listener = this;
        }
      }

      if (auctionProductFragment != null) {
        fragmentTransaction.replace(ViewIds.section_container_framelayout, auctionProductFragment,
            IMAGE_FRAGMENT_TAG);
      }

      // The transaction is committed even when nothing was added to it.
      fragmentTransaction.commit();
    } else {
      // If the tag holds another fragment type, the cached reference becomes null and section
      // switching does nothing.
      auctionProductFragment = fragment instanceof AuctionProductFragment
          ? (AuctionProductFragment) fragment : null;
    }
  }

  private void addProductControlsFragment() {
    FragmentManager fm = getChildFragmentManager();
    Fragment controlsFragment = fm.findFragmentByTag(CONTROLS_FRAGMENT_TAG);

    // The controls are replaced when the tag is missing or holds a different fragment type.
    if (!(controlsFragment instanceof AuctionProductControlsFragment)) {
      FragmentTransaction fragmentTransaction = fm.beginTransaction();

      controlsFragment = AuctionProductControlsFragment.newInstance(true);

      if (controlsFragment != null) {
        fragmentTransaction.replace(ViewIds.controls_container_framelayout, controlsFragment,
            CONTROLS_FRAGMENT_TAG);

        fragmentTransaction.commit();
      }
    }
  }

  private void checkSummerPause() {
    if (oneTwoThreeApi != null) {
      AssortmentImages.INSTANCE.checkSummerPause(oneTwoThreeApi, this, new AssortmentListener() {

        @Override
        public void onError() {

        }

        @Override
        public void onResult(boolean isSummerPause) {
          setSummerPauseVisible(isSummerPause);
        }
      });
    }
  }

  private void updateShowInfo(Show show) {
    if (show != null && show.isActive()) {
      showInfoTopTextView.setText(getString(StringIds.plus_activeshow_top));
      showInfoMiddleTextView.setText(show.getShowName());
      showInfoBottomTextView.setText(getString(StringIds.plus_activeshow_bottom, show.getModeratorName(), show.getModeratorSurname()));

      showInfoMiddleTextView.setAllCaps(true);
      showInfoBottomTextView.setAllCaps(true);

      // The old image is cleared first so that a missing context leaves no stale moderator
      // picture.
      moderatorImageView.setImageDrawable(null);

      Context context = getContext();

      if (context != null) {
        moderatorImageView.setImageDrawable(ModeratorImages.Companion.getModeratorDrawable(show.getModeratorId(), context));
      }

      moderatorImageView.setVisibility(View.VISIBLE);
    } else {
      showInfoTopTextView.setText(getString(StringIds.plus_noshow_top));
      showInfoMiddleTextView.setText(getString(StringIds.plus_noshow_middle));
      showInfoBottomTextView.setText(getString(StringIds.plus_noshow_bottom));

      showInfoMiddleTextView.setAllCaps(false);
      showInfoBottomTextView.setAllCaps(false);

      moderatorImageView.setVisibility(View.GONE);
    }
  }

  private void showLoadingView() {
    loadingView.setVisibility(View.VISIBLE);
  }

  private void setupNewsletterButton() {
    // Login state sets the visibility at resume and is checked again on each click.
    if (oneTwoThreeApi != null && oneTwoThreeApi.hasLoginResponse()) {
      newsletterLayout.setVisibility(View.VISIBLE);
    } else {
      newsletterLayout.setVisibility(View.GONE);
    }

    newsletterServiceButton.setOnClickListener((view) -> {
      if (oneTwoThreeApi != null && oneTwoThreeApi.hasLoginResponse()) {
        if (bus != null) {
          bus.post(
              new ShowFragmentEvent(NewsletterFragment.FACTORY.create(), true, true));
        }
      } else {
        final DialogFragment dialog = new NotLoggedInDialogFragment();
        dialog.show(getFragmentManager(), "NOT_LOGGED_IN_DIALOG");
      }
    });
  }

  private void updateBannerVisibility(Date date) {
    if (auctionEvent == null) {
      return;
    }

    // The banner is told the auction is running exactly when preview is not active.
    showPreviewBannerView.setAuctionRunning(!isPreviewActive(auctionEvent));

    if (isPreviewActive(auctionEvent)) {
      showPreviewBannerView.showPreview(date);
      auctionProductLayout.setVisibility(View.GONE);
    } else {
      auctionProductLayout.setVisibility(View.VISIBLE);
    }
  }

  private void updateShowFormatTeaser(Show show, List<ShowFormat> showFormats) {
    if (show != null) {
      showFormatTeaserView.bindShow(show, showFormats, "page_auction_showformat", true);
      showFormatTeaserView.setVisibility(View.VISIBLE);
    } else {
      showFormatTeaserView.setVisibility(View.GONE);
    }
  }

  private void setSummerPauseVisible(boolean visible) {
    // Turning the pause off only hides its text; it does not show the sections that turning it on
    // hid.
    if (visible) {
      auctionProductLayout.setVisibility(View.GONE);
      howToBidLayout.setVisibility(View.GONE);
      newsletterLayout.setVisibility(View.GONE);
      mediaFragmentLayout.setVisibility(View.GONE);
      summerPauseTextView.setVisibility(View.VISIBLE);
    } else {
      summerPauseTextView.setVisibility(View.GONE);
    }
  }

  private void updateShowFormats(Show show) {
    if (showFormats != null) {
      updateShowFormatTeaser(show, showFormats);
    }
  }

  private void hideLoadingView() {
    if (!loadingPending) {
      return;
    }

    loadingPending = false;

    // Fades over 800 ms, and the view is set to GONE only when the animation ends.
    loadingView.animate().alpha(0f).setDuration(800L).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        loadingView.setVisibility(View.GONE);
      }
    });
  }

  private void loadActiveShow() {
    if (oneTwoThreeApi == null) {
      return;
    }

    // Fetches today's shows and takes the first active one as currentShow; if none is active, the
    // teaser is hidden and currentShow stays null, so the next event refetches.
    oneTwoThreeApi.fetchShowsByDate(new ApiCallback<ShowsResponse>(ShowsResponse.class) {
      @Override
      public void onSuccess(ShowsResponse result) {
        if (!isAdded()) {
          return;
        }

        if (result != null) {
          List<Show> shows = result.getShows();

          if (shows != null) {
            for (Show iterShow : shows) {
              if (iterShow.isActive()) {
                currentShow = iterShow;
                updateShowFormats(currentShow);

                return;
              }
            }
          }
        }

        showFormatTeaserView.setVisibility(View.GONE);
      }
    }, new Date(), null, true);
  }

  private void loadCurrentShow() {
    if (oneTwoThreeApi == null) {
      return;
    }

    oneTwoThreeApi.fetchLiveShows(true, new ApiCallback<ShowsResponse>(ShowsResponse.class) {
      @Override
      public void onSuccess(ShowsResponse result) {
        if (!isAdded()) {
          return;
        }

        Show show = null;

        // Only the first live show is used for the header; a null or empty result shows the
        // no-show texts.
        if (result != null && result.getShows() != null && !result.getShows().isEmpty()) {
          show = result.getShows().get(0);
        }

        updateShowInfo(show);
      }
    });
  }

  private void refreshState() {
    hideLoadingView();

    if (refreshBannerIfHourChanged()) {
      // The banner layout is re-evaluated only when the shows were reloaded.
      updateBannerVisibility(selectedDate);
    }
  }

  // Reloads the banner shows at most once per hour of the day.
  private boolean refreshBannerIfHourChanged() {
    // Example: lastHourOfDay is 14 and the local hour is now 15, so the shows are reloaded and
    // true is returned. The hour is stored even when the API is null.
    int currentHour = GregorianCalendar.getInstance().get(Calendar.HOUR_OF_DAY);

    if (lastHourOfDay != currentHour) {
      if (oneTwoThreeApi != null) {
        showPreviewBannerView.loadShows(oneTwoThreeApi, bus, this, false);
      }

      lastHourOfDay = currentHour;

      return true;
    }

    return false;
  }

  private void openProductDetail() {
    // Copied to a local so the callback uses the offer from the event current at the click, not a
    // later one.
    AuctionUpdateEvent auctionUpdateEvent = auctionEvent;

    if (auctionUpdateEvent == null) {
      return;
    }

    if (auctionUpdateEvent.state.getOffer() == null) {
      return;
    }

    if (oneTwoThreeApi == null) {
      return;
    }

    oneTwoThreeApi.getProduct(auctionUpdateEvent.state.getOffer().getProductId(), new
        FactFinderCallback<Product>(Product.class) {

          @Override
          public void onSuccess(Product result) {
            // The superclass handler runs before the check that the fragment is still added.
            super.onSuccess(result);

            if (!isAdded()) {
              return;
            }

            Analytics.INSTANCE.trackPage("page_auction_details_123tvplus");

            AuctionProductDetailDialogFragment detailFragment =
                AuctionProductDetailDialogFragment
                .newInstanceWithSideProduct(true, false);

            detailFragment.setProduct(result);
            detailFragment.setRatings(auctionUpdateEvent.state.getOffer().getRating(), auctionUpdateEvent.state.getOffer().getNumberOfRatings());

            if (bus != null) {
              bus.post(
                  new ShowFragmentEvent(detailFragment, true, true));
            }
          }
        });
  }

  // The preview banner replaces the auction while a date is selected or no show is available.
  private boolean isPreviewActive(AuctionUpdateEvent event) {
    // && binds tighter than ||. Example: isPreview true, hasShows true and selectedDate null gives
    // false, so the auction layout stays visible.
    return event.isPreview() && !showPreviewBannerView.hasShows() || selectedDate != null;
  }

  private void showSection(AuctionInfoSelectionView.AuctionInfoType auctionInfoType) {
    switch (auctionInfoType) {
      case IMAGE:
        if (auctionProductFragment != null) {
          auctionProductFragment.showAuctionPage();
        }
        break;

      // Every type other than IMAGE, in practice LIVESTREAM, shows the live page.
      default:
        if (auctionProductFragment != null) {
          auctionProductFragment.showLivePage();
        }

        break;
    }
  }

  private void updateShowFormatVisibility() {
    // The teaser is hidden for preview or closed events; with no event yet, it is shown if a show
    // is known.
    if ((auctionEvent == null || !auctionEvent.isPreview()) && (auctionEvent == null || !auctionEvent.isClosed())) {
      if (currentShow != null) {
        updateShowFormats(currentShow);
      }
    } else {
      showFormatTeaserView.setVisibility(View.GONE);
    }
  }

  private void loadShowFormats() {
    if (oneTwoThreeApi == null) {
      return;
    }

    oneTwoThreeApi.fetchShowFormats(new ApiCallback<ShowFormatsResponse>(ShowFormatsResponse.class) {
      @Override
      public void onSuccess(ShowFormatsResponse result) {
        if (!isAdded()) {
          return;
        }

        showFormats = result.getShowFormats();

        // loadActiveShow and this load can finish in either order, and both call
        // updateShowFormats, so the teaser is bound by whichever finishes last.
        if (currentShow != null) {
          updateShowFormats(currentShow);
        }
      }
    });
  }
}
