/*
 * Wires ApiModule into the Dagger 1 object graph. The constructor registers the module class, its
 * members-injection entry points and its flags; newModule builds the module itself; and
 * getBindings contributes five singleton provider bindings keyed by type. Each binding looks up
 * its dependencies by key in attach(Linker) and calls the matching ApiModule provide method in
 * get(), so attach must run before get. OneTwoThreeApi is both a binding here and a dependency of
 * the LiveTVManager and FactFinderApi bindings, and every Context requested is the ForApplication
 * one.
 */
package de.oblatix.business.onetwothreetv.base.dagger;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.apis.BidClientApi;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.apis.PaypalApi;
import de.oblatix.business.onetwothreetv.base.live.LiveTVManager;

import dagger.internal.ModuleAdapter;
import dagger.internal.BindingsGroup;
import dagger.internal.ProvidesBinding;

public final class ApiModule$$ModuleAdapter extends ModuleAdapter<ApiModule> {
  /**
   * Members-injection keys for the screens, views and helpers whose injected fields this graph may
   * fill. Each string must equal the class's fully qualified name, so moving or renaming a listed
   * class means changing its entry here.
   */
  private static final String[] INJECTS = { "members/de.oblatix.business.onetwothreetv.base.auction.AuctionBidSucessDialogFragment", "members/de.oblatix.business.onetwothreetv.base.auction.AuctionProductFragment", "members/de.oblatix.business.onetwothreetv.base.brand.BrandsFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.CartFragment", "members/de.oblatix.business.onetwothreetv.base.setting.redesign.ChangeAccountDataFragment", "members/de.oblatix.business.onetwothreetv.base.setting.ChangePasswordFragment", "members/de.oblatix.business.onetwothreetv.base.product.rating.CustomerRatingListFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.DeliveryInvoiceFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.DeliveryOtherAdressFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.DeliveryPackstationFragment", "members/de.oblatix.business.onetwothreetv.base.product.FilterFragment", "members/de.oblatix.business.onetwothreetv.base.setting.LatestOrdersFragment", "members/de.oblatix.business.onetwothreetv.base.setting.LatestOrderDetailFragment", "members/de.oblatix.business.onetwothreetv.base.main.MainActivity", "members/de.oblatix.business.onetwothreetv.base.moderator.ModeratorDetailFragment", "members/de.oblatix.business.onetwothreetv.base.moderator.ModeratorFragment", "members/de.oblatix.business.onetwothreetv.base.main.NavigationDrawerFragment", "members/de.oblatix.business.onetwothreetv.base.preview.PreviewFragment", "members/de.oblatix.business.onetwothreetv.base.preview.PreviewProductsFragment", "members/de.oblatix.business.onetwothreetv.base.product.ProductDetailFragment", "members/de.oblatix.business.onetwothreetv.base.product.ProductFragment", "members/de.oblatix.business.onetwothreetv.base.auction.viewpager.ProductImageFragment", "members/de.oblatix.business.onetwothreetv.base.product.ProductTeaserFragment", "members/de.oblatix.business.onetwothreetv.base.auction.viewpager.ProductVideoFragment", "members/de.oblatix.business.onetwothreetv.base.auction.ProductionAuctionDataProvider", "members/de.oblatix.business.onetwothreetv.base.recommendations.RecommendationsFragment", "members/de.oblatix.business.onetwothreetv.base.product.RecommendationsPagerFragment", "members/de.oblatix.business.onetwothreetv.base.shows.ShowsFragment", "members/de.oblatix.business.onetwothreetv.base.main.SplashScreenActivity", "members/de.oblatix.business.onetwothreetv.base.auction.BidderListDetailDialogFragment", "members/de.oblatix.business.onetwothreetv.base.main.ShopHighlightsAdapter", "members/de.oblatix.business.onetwothreetv.base.setting.ContactFeedbackFragment", "members/de.oblatix.business.onetwothreetv.base.utils.DeviceInformation", "members/de.oblatix.business.onetwothreetv.base.setting.AfterRegistrationFragment", "members/de.oblatix.business.onetwothreetv.base.login.LoginHandler", "members/de.oblatix.business.onetwothreetv.base.media.LiveStreamPlayerFragment", "members/de.oblatix.business.onetwothreetv.base.media.DraggableLiveStreamDialog", "members/de.oblatix.business.onetwothreetv.base.product.ProductAuctionImageFragment", "members/de.oblatix.business.onetwothreetv.base.setting.AddressInputFragment", "members/de.oblatix.business.onetwothreetv.base.product.rating.CustomerRatingStatisticsFragment", "members/de.oblatix.business.onetwothreetv.base.auction.AuctionProductControlsFragment", "members/de.oblatix.business.onetwothreetv.base.prebid.PrebidsFragment", "members/de.oblatix.business.onetwothreetv.base.newHere.AreYouNewFragment", "members/de.oblatix.business.onetwothreetv.base.setting.newsletter.NewsletterFragment", "members/de.oblatix.business.onetwothreetv.base.shows.ShowsTabletLandscapeFragment", "members/de.oblatix.business.onetwothreetv.base.product.redesign.ProductFilterFragment", "members/de.oblatix.business.onetwothreetv.base.auction.redesign.RedesignAuctionFragment", "members/de.oblatix.business.onetwothreetv.base.auction.redesign.AuctionPlusFragment", "members/de.oblatix.business.onetwothreetv.base.parallel_auctions.ParallelAuctionFragment", "members/de.oblatix.business.onetwothreetv.base.parallel_auctions.ParallelAuctionTeaserView", "members/de.oblatix.business.onetwothreetv.base.parallel_auctions.HowToBidView", "members/de.oblatix.business.onetwothreetv.base.showformats.ShowFormatDetailFragment", "members/de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramFragment", "members/de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsFragment", "members/de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsLoggedInFragment", "members/de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsPersonalDataFragment", "members/de.oblatix.business.onetwothreetv.base.setting.redesign.ChangeAccountDataFragment", "members/de.oblatix.business.onetwothreetv.base.sale.SaleOverviewFragment", "members/de.oblatix.business.onetwothreetv.base.product.ProductFragmentSelfLoading", "members/de.oblatix.business.onetwothreetv.base.sale.HorizontalProductListView", "members/de.oblatix.business.onetwothreetv.base.sale.SaleCategoriesView", "members/de.oblatix.business.onetwothreetv.base.sale.SaleCampaignView", "members/de.oblatix.business.onetwothreetv.base.setting.registration_and_login.RegistrationFragmentRedesign", "members/de.oblatix.business.onetwothreetv.base.setting.registration_and_login.RegistrationStepLoginDataFragment", "members/de.oblatix.business.onetwothreetv.base.setting.registration_and_login.RegistrationStepFinishFragment", "members/de.oblatix.business.onetwothreetv.base.setting.registration_and_login.LoginFragmentRedesign", "members/de.oblatix.business.onetwothreetv.base.setting.registration_and_login.RegistrationAndLoginFragment", "members/de.oblatix.business.onetwothreetv.base.shop.ShopLandingPageFragment", "members/de.oblatix.business.onetwothreetv.base.auction.AuctionSideProductFragment", "members/de.oblatix.business.onetwothreetv.base.product.rating.CreateProductRatingFragment", "members/de.oblatix.business.onetwothreetv.base.shows.ShowsOverviewFragment", "members/de.oblatix.business.onetwothreetv.base.recommendations.RecommendationView", "members/de.oblatix.business.onetwothreetv.base.appbirthday.AppBirthdayFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.CartEmptyFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.CartWithItemsFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.CartAddressFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.CartSummaryFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.CouponView", "members/de.oblatix.business.onetwothreetv.base.checkout.CartCheckoutFinishedFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public ApiModule$$ModuleAdapter() {
    // Same flag order as the other adapters. Here complete false is what lets the bindings below
    // request the ForApplication Context and the Bus, since ApiModule binds neither itself.
    super(de.oblatix.business.onetwothreetv.base.dagger.ApiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup binder, ApiModule module) {
    // These keys are plain type names with no qualifier, so any request for one of these types in
    // the graph reaches the matching binding. All five bindings wrap the same module instance.
    binder.contributeProvidesBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", new OneTwoThreeApiBinding(module));
    binder.contributeProvidesBinding("de.oblatix.business.onetwothreetv.base.apis.BidClientApi", new BidClientApiBinding(module));
    binder.contributeProvidesBinding("de.oblatix.business.onetwothreetv.base.apis.FactFinderApi", new FactFinderApiBinding(module));
    binder.contributeProvidesBinding("de.oblatix.business.onetwothreetv.base.apis.PaypalApi", new PaypalApiBinding(module));
    binder.contributeProvidesBinding("de.oblatix.business.onetwothreetv.base.live.LiveTVManager", new LiveTVManagerBinding(module));
  }

  @Override
  public ApiModule newModule() {
    // ApiModule has a no-argument constructor and no fields, so the graph can create it without
    // outside input, unlike ActivityModule and AndroidModule, whose constructors take an activity
    // or an application.
    return new ApiModule();
  }

  /**
   * Needs two other bindings: the application Context from AndroidModule's adapter and this
   * adapter's OneTwoThreeApi binding, so building a LiveTVManager first builds or reuses the
   * shared OneTwoThreeApi.
   */
  public static final class LiveTVManagerBinding extends ProvidesBinding<LiveTVManager>  {
    private final ApiModule module;
    /**
     * Both dependency fields stay null until attach runs, and get() uses them without a check,
     * which is why linking must come before any get().
     */
    private Binding<Context> contextBinding;
    private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;

    public LiveTVManagerBinding(ApiModule module) {
      // With singleton true, the graph keeps the first LiveTVManager returned and hands the same
      // one to every injection point.
      super("de.oblatix.business.onetwothreetv.base.live.LiveTVManager", true, "de.oblatix.business.onetwothreetv.base.dagger.ApiModule", "provideLiveTVManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // requestBinding takes the dependency's key, the class that requires it (named in error
      // reports), and this class's loader for resolving the key's type. The returned binding is
      // cast to the expected type because the linker works with untyped keys.
      contextBinding = (Binding<Context>) linker.requestBinding("@de.oblatix.business.onetwothreetv.base.dagger.ForApplication()/android.content.Context", ApiModule.class, LiveTVManagerBinding.class.getClassLoader());
      oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ApiModule.class, LiveTVManagerBinding.class.getClassLoader());
    }

    @Override
    public LiveTVManager get() {
      // Calls get() on each dependency binding and passes the results in order. For example, the
      // first LiveTVManager request with no OneTwoThreeApi built yet creates OneTwoThreeApi from
      // the Context and Bus first, then the manager.
      return module.provideLiveTVManager(contextBinding.get(), oneTwoThreeApiBinding.get());
    }
  }

  /**
   * Has a single dependency, the application Context, which is linked in attach and passed to
   * providePaypalApi.
   */
  public static final class PaypalApiBinding extends ProvidesBinding<PaypalApi>  {
    private final ApiModule module;
    private Binding<Context> contextBinding;

    public PaypalApiBinding(ApiModule module) {
      super("de.oblatix.business.onetwothreetv.base.apis.PaypalApi", true, "de.oblatix.business.onetwothreetv.base.dagger.ApiModule", "providePaypalApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      contextBinding = (Binding<Context>) linker.requestBinding("@de.oblatix.business.onetwothreetv.base.dagger.ForApplication()/android.content.Context", ApiModule.class, PaypalApiBinding.class.getClassLoader());
    }

    @Override
    public PaypalApi get() {
      // Because the binding is a singleton, this runs once per graph, and later requests reuse the
      // same PaypalApi.
      return module.providePaypalApi(contextBinding.get());
    }
  }

  /**
   * Links both the application Context and OneTwoThreeApi, because provideFactFinderApi declares
   * both as parameters.
   */
  public static final class FactFinderApiBinding extends ProvidesBinding<FactFinderApi>  {
    private final ApiModule module;
    private Binding<Context> contextBinding;
    private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;

    public FactFinderApiBinding(ApiModule module) {
      super("de.oblatix.business.onetwothreetv.base.apis.FactFinderApi", true, "de.oblatix.business.onetwothreetv.base.dagger.ApiModule", "provideFactFinderApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      contextBinding = (Binding<Context>) linker.requestBinding("@de.oblatix.business.onetwothreetv.base.dagger.ForApplication()/android.content.Context", ApiModule.class, FactFinderApiBinding.class.getClassLoader());
      // This resolves to this adapter's singleton OneTwoThreeApi binding, so FactFinderApi and
      // LiveTVManager receive the same OneTwoThreeApi instance.
      oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", ApiModule.class, FactFinderApiBinding.class.getClassLoader());
    }

    @Override
    public FactFinderApi get() {
      return module.provideFactFinderApi(contextBinding.get(), oneTwoThreeApiBinding.get());
    }
  }

  /**
   * Has the same shape as the PaypalApi binding: one Context dependency linked in attach and
   * passed to provideBidClientApi.
   */
  public static final class BidClientApiBinding extends ProvidesBinding<BidClientApi>  {
    private final ApiModule module;
    private Binding<Context> contextBinding;

    public BidClientApiBinding(ApiModule module) {
      super("de.oblatix.business.onetwothreetv.base.apis.BidClientApi", true, "de.oblatix.business.onetwothreetv.base.dagger.ApiModule", "provideBidClientApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      contextBinding = (Binding<Context>) linker.requestBinding("@de.oblatix.business.onetwothreetv.base.dagger.ForApplication()/android.content.Context", ApiModule.class, BidClientApiBinding.class.getClassLoader());
    }

    @Override
    public BidClientApi get() {
      return module.provideBidClientApi(contextBinding.get());
    }
  }

  /**
   * The root of the API bindings: it depends only on bindings from outside this module, the
   * application Context and the Bus, while two other bindings here depend on it.
   */
  public static final class OneTwoThreeApiBinding extends ProvidesBinding<OneTwoThreeApi>  {
    private final ApiModule module;
    private Binding<Context> contextBinding;
    private Binding<Bus> busBinding;

    public OneTwoThreeApiBinding(ApiModule module) {
      super("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", true, "de.oblatix.business.onetwothreetv.base.dagger.ApiModule", "provideOneTwoThreeApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      contextBinding = (Binding<Context>) linker.requestBinding("@de.oblatix.business.onetwothreetv.base.dagger.ForApplication()/android.content.Context", ApiModule.class, OneTwoThreeApiBinding.class.getClassLoader());
      // The Bus is requested by its plain type key with no qualifier, so the graph must contain a
      // binding for exactly "com.squareup.otto.Bus".
      busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ApiModule.class, OneTwoThreeApiBinding.class.getClassLoader());
    }

    @Override
    public OneTwoThreeApi get() {
      // The singleton flag means this constructs OneTwoThreeApi at most once per graph, whichever
      // binding or injection point asks for it first.
      return module.provideOneTwoThreeApi(contextBinding.get(), busBinding.get());
    }
  }
}
