/*
 * Shows a campaign page with three buttons, a horizontal slider of shows and a row of products.
 * onCreateView wires the views, and button taps go through onClick to navigation events on the
 * bus. onResume tracks the page and starts two loads. Show formats load first and then the visible
 * shows, which AppBirthdayShowsCallback turns into the slider. Products come from the search API
 * and are filtered by filterItems. Each callback returns early once the fragment is no longer
 * added, so late responses leave a detached fragment untouched.
 */
package de.oblatix.business.onetwothreetv.base.appbirthday;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import com.squareup.otto.Bus;

import analytics.Analytics;
import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderRootNode;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Item;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Record;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.moderator.ShowSliderAdapter;
import de.oblatix.business.onetwothreetv.base.sale.HorizontalProductListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import callbacks.ApiCallback;
import callbacks.FactFinderCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppBirthdayFragment extends TVFragment implements View.OnClickListener {

  public static final Companion Companion = new Companion(null);
  /**
   * Dagger sets these injected fields before use. Their getters throw while a field is still null.
   */
  @Inject
  public OneTwoThreeApi api;
  @Inject
  public Bus bus;
  @Inject
  public FactFinderApi factFinderApi;
  /**
   * The view fields stay null until onCreateView. favoriteProductsView is read through a throwing
   * check, while the buttons and the recycler view are null-checked where they are used.
   */
  private Button allSalesButton;
  private Button guideButton;
  private HorizontalProductListView favoriteProductsView;
  private RecyclerView showsRecyclerView;
  private Button startPageButton;

  /**
   * Walks the records in order, keeps each item whose getRabattNeuRounded value is nonzero, and
   * stops once limit items are kept. A limit of 0 or below means no cap. For example, with limit 2
   * and values 10, 0, 5, 20, the result holds the items with 10 and 5.
   */
  private final List<Item> filterItems(FactFinderRootNode fact, int limit) {
    List<Record> records = fact.getSearchResult().getRecords();
    List<Item> visibleItems = new ArrayList<>();
    for (Record record : records) {
      Item item = record.getItem();

      if (item.getRabattNeuRounded() == 0) {
        continue;
      }
      Intrinsics.checkNotNullExpressionValue(item, "item");
      visibleItems.add(item);
      if (limit > 0 && visibleItems.size() >= limit) {
        break;
      }
    }
    return visibleItems;
  }

  /**
   * Picks the destination by comparing the view with each stored button. A view that matches none
   * of them does nothing. The event is posted before the page is tracked.
   */
  private final void handleCtaClick(View view) {
    if (Intrinsics.areEqual(view, this.startPageButton)) {
      getBus().post(new NavigationSectionSelectedEvent(NavigationSection.STARTPAGE));
      trackPage("page_appgeburtstag2022_CTA1");
    } else if (Intrinsics.areEqual(view, this.guideButton)) {
      getBus().post(new NavigationSectionSelectedEvent(NavigationSection.GUIDE));
      trackPage("page_appgeburtstag2022_CTA2");
    } else if (Intrinsics.areEqual(view, this.allSalesButton)) {
      openAllSales();
      trackPage("page_appgeburtstag2022_CTA3");
    }
  }

  private final void openAllSales() {
    try {
      if (false)
        throw (UnsupportedEncodingException) null;
      getBus().post(new NavigationSectionSelectedEvent(NavigationSection.ALL_SALES));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The title is set here, before the view exists.
    setTitleText(getString(StringIds.app_birthday_title));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // attachToRoot is false because the fragment framework adds the returned view itself.
    View view = inflater.inflate(LayoutIds.fragment_app_birthday, container, false);
    this.startPageButton = view.findViewById(ViewIds.start_page_button);
    this.guideButton = view.findViewById(ViewIds.guide_button);
    this.showsRecyclerView = view.findViewById(ViewIds.shows_recycler_view);
    this.allSalesButton = view.findViewById(ViewIds.all_sales_button);
    // Only this view is required. The buttons and the recycler view may be missing, which
    // bindClickListener and the shows callback tolerate.
    View productsView = view.findViewById(ViewIds.favorite_products_view);
    Intrinsics.checkNotNullExpressionValue(productsView, "view.findViewById(R.id.favorite_products_view)");
    this.favoriteProductsView = (HorizontalProductListView) productsView;
    bindClickListener(this.startPageButton);
    bindClickListener(this.guideButton);
    bindClickListener(this.allSalesButton);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so each return to the foreground tracks the page again and reloads
    // both lists.
    trackPage("page_appgeburtstag2022");
    loadShowFormats();
    HorizontalProductListView horizontalProductListView = this.favoriteProductsView;
    if (horizontalProductListView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("favoriteProductsView");
      horizontalProductListView = null;
    }
    // The product row receives the fragment before its data arrives.
    horizontalProductListView.setFragment(this);
    // Requests the campaign sorted by "Verkaufsrang". At most 30 filtered items from the response
    // reach the product row.
    getFactFinderApi().loadSortedCampaign("Verkaufsrang", true, new FactFinderCallback<FactFinderRootNode>(FactFinderRootNode.class) {

      @Override
      public void onSuccess(FactFinderRootNode response) {
        // Skips responses that arrive after the fragment has left its activity, and null
        // responses.
        if (!AppBirthdayFragment.this.isAdded())
          return;
        if (response == null)
          return;
        AppBirthdayFragment.applyFavoriteProducts(AppBirthdayFragment.this, AppBirthdayFragment.getFilteredItems(AppBirthdayFragment.this, response, 30));
      }
    });
  }

  private final void showFavoriteProducts(List<? extends Item> items) {
    HorizontalProductListView horizontalProductListView = this.favoriteProductsView;
    HorizontalProductListView productListView = null;
    if (horizontalProductListView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("favoriteProductsView");
    } else {
      productListView = horizontalProductListView;
    }
    productListView.setup(items);
  }

  private final void trackPage(String page) {
    Analytics.INSTANCE.trackPage(page);
  }

  // Accessors used by the callbacks
  public static final ShowSliderAdapter buildShowsAdapter(AppBirthdayFragment fragment, Context context, List formats, List shows) {
    return fragment.createShowsAdapter(context, formats, shows);
  }

  public static final List getFilteredItems(AppBirthdayFragment fragment, FactFinderRootNode fact, int limit) {
    return fragment.filterItems(fact, limit);
  }

  /**
   * Returns null when the layout has no recycler view; callers check for that.
   */
  public static final RecyclerView getShowsRecyclerView(AppBirthdayFragment fragment) {
    return fragment.showsRecyclerView;
  }

  public static final void applyFavoriteProducts(AppBirthdayFragment fragment, List items) {
    fragment.showFavoriteProducts(items);
  }

  /**
   * Tolerates null, so a layout without one of the buttons still works.
   */
  private final void bindClickListener(Button button) {
    if (button != null) {
      button.setOnClickListener(this);
    }
  }

  private final ShowSliderAdapter createShowsAdapter(Context context, List<ShowFormat> showFormats, List<? extends Show> shows) {
    // The adapter posts on the same bus that this fragment uses.
    return new ShowSliderAdapter(context, getBus(), showFormats, shows, "page_neuhier_slider_show", true, 0);
  }

  /**
   * Loads in two steps: show formats first, then the visible shows only after formats succeed, so
   * the slider is always built with both lists.
   */
  private final void loadShowFormats() {
    getApi().fetchShowFormats(new ApiCallback<ShowFormatsResponse>(ShowFormatsResponse.class) {

      @Override
      public void onSuccess(ShowFormatsResponse result) {
        // A null result throws here, before the isAdded check runs.
        Intrinsics.checkNotNullParameter(result, "result");
        if (!AppBirthdayFragment.this.isAdded())
          return;
        List<ShowFormat> showFormats = result.getShowFormats();
        // getContext returns null once the fragment is detached, and the shows request is skipped
        // then.
        Context ctx = AppBirthdayFragment.this.getContext();
        if (ctx == null)
          return;
        // The formats and context travel with the callback, which installs the slider when the
        // shows arrive.
        AppBirthdayFragment.this.getApi().fetchVisibleShows(false, new AppBirthdayShowsCallback(AppBirthdayFragment.this, ctx, showFormats, ShowsResponse.class));
      }
    });
  }

  @Override
  public void onClick(View view) {
    handleCtaClick(view);
  }

  /**
   * Throws UninitializedPropertyAccessException if injection has not run. The null return is never
   * reached, and the same holds for getBus and getFactFinderApi.
   */
  public final OneTwoThreeApi getApi() {
    OneTwoThreeApi oneTwoThreeApi = this.api;
    if (oneTwoThreeApi != null) {
      return oneTwoThreeApi;
    }
    Intrinsics.throwUninitializedPropertyAccessException("api");
    return null;
  }

  public final Bus getBus() {
    Bus bus = this.bus;
    if (bus != null) {
      return bus;
    }
    Intrinsics.throwUninitializedPropertyAccessException("bus");
    return null;
  }

  public final FactFinderApi getFactFinderApi() {
    FactFinderApi factFinderApi = this.factFinderApi;
    if (factFinderApi != null) {
      return factFinderApi;
    }
    Intrinsics.throwUninitializedPropertyAccessException("factFinderApi");
    return null;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

  }
}
