/*
 * Registers ActivityModule with the Dagger 1 runtime. The constructor gives the base ModuleAdapter
 * the module class, the members-injection keys of the activities and fragments this graph may
 * inject, and the module flags. getBindings then adds one provider binding whose get() delegates
 * to ActivityModule.provideActivityContext. The module instance passed to getBindings is the one
 * the binding later calls, so its activity is what every request for this key receives.
 */
package de.oblatix.business.onetwothreetv.base.dagger;

import android.content.Context;

import dagger.internal.ModuleAdapter;
import dagger.internal.BindingsGroup;
import dagger.internal.ProvidesBinding;

public final class ActivityModule$$ModuleAdapter extends ModuleAdapter<ActivityModule> {
  /**
   * Each entry is a "members/" key naming a type whose injected members this graph may fill. The
   * strings must match the fully qualified class names exactly, so moving or renaming a listed
   * activity or fragment means changing its entry here.
   */
  private static final String[] INJECTS = { "members/de.oblatix.business.onetwothreetv.base.auction.AuctionProductDetailDialogFragment", "members/de.oblatix.business.onetwothreetv.base.auction.AuctionProductFragment", "members/de.oblatix.business.onetwothreetv.base.brand.BrandsFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.CartFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.PaypalFragment", "members/de.oblatix.business.onetwothreetv.base.setting.ChangeAccountDataFragment", "members/de.oblatix.business.onetwothreetv.base.setting.ChangePasswordFragment", "members/de.oblatix.business.onetwothreetv.base.setting.ContactFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.DeliveryInvoiceFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.DeliveryOtherAdressFragment", "members/de.oblatix.business.onetwothreetv.base.checkout.DeliveryPackstationFragment", "members/de.oblatix.business.onetwothreetv.base.product.FilterFragment", "members/de.oblatix.business.onetwothreetv.base.shows.ShowFilterFragment", "members/de.oblatix.business.onetwothreetv.base.setting.ImprintFragment", "members/de.oblatix.business.onetwothreetv.base.setting.LatestOrdersFragment", "members/de.oblatix.business.onetwothreetv.base.setting.LatestOrderDetailFragment", "members/de.oblatix.business.onetwothreetv.base.main.MainSmartphoneActivity", "members/de.oblatix.business.onetwothreetv.base.main.MainTabletActivity", "members/de.oblatix.business.onetwothreetv.base.moderator.ModeratorDetailFragment", "members/de.oblatix.business.onetwothreetv.base.moderator.ModeratorFragment", "members/de.oblatix.business.onetwothreetv.base.main.NavigationDrawerFragment", "members/de.oblatix.business.onetwothreetv.base.main.PlaceholderFragment", "members/de.oblatix.business.onetwothreetv.base.preview.PreviewFragment", "members/de.oblatix.business.onetwothreetv.base.preview.PreviewProductsFragment", "members/de.oblatix.business.onetwothreetv.base.product.ProductDetailFragment", "members/de.oblatix.business.onetwothreetv.base.product.ProductLargeDetailFragment", "members/de.oblatix.business.onetwothreetv.base.product.ProductLargeDetailPagerFragment", "members/de.oblatix.business.onetwothreetv.base.setting.ProductTrackingFragment", "members/de.oblatix.business.onetwothreetv.base.product.ProductFragment", "members/de.oblatix.business.onetwothreetv.base.auction.viewpager.ProductImageFragment", "members/de.oblatix.business.onetwothreetv.base.product.ProductTeaserFragment", "members/de.oblatix.business.onetwothreetv.base.auction.viewpager.ProductVideoFragment", "members/de.oblatix.business.onetwothreetv.base.product.ProductShippingDetailFragment", "members/de.oblatix.business.onetwothreetv.base.recommendations.RecommendationsFragment", "members/de.oblatix.business.onetwothreetv.base.product.RecommendationsPagerFragment", "members/de.oblatix.business.onetwothreetv.base.main.SettingsActivity", "members/de.oblatix.business.onetwothreetv.base.shows.ShowsFragment", "members/de.oblatix.business.onetwothreetv.base.main.SplashScreenActivity", "members/de.oblatix.business.onetwothreetv.base.TVLaunchActivity", "members/de.oblatix.business.onetwothreetv.base.setting.LoginPasswordResetFragment", "members/de.oblatix.business.onetwothreetv.base.setting.ContactFragmentTabs", "members/de.oblatix.business.onetwothreetv.base.media.LiveStreamPlayerFragment", "members/de.oblatix.business.onetwothreetv.base.media.DraggableLiveStreamDialog", "members/de.oblatix.business.onetwothreetv.base.product.ProductAuctionImageFragment", "members/de.oblatix.business.onetwothreetv.base.connectionError.generalError.ConnectionErrorGeneralFragment", "members/de.oblatix.business.onetwothreetv.base.connectionError.apiError.ConnectionErrorApiContainerFragment", "members/de.oblatix.business.onetwothreetv.base.connectionError.apiError.ConnectionErrorApiFragment", "members/de.oblatix.business.onetwothreetv.base.connectionError.apiError.ConnectionErrorApiReportFragment", "members/de.oblatix.business.onetwothreetv.base.connectionError.apiError.ConnectionErrorApiThanksFragment", "members/de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramTabsFragment", "members/de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramFragment" };
  /**
   * Both arrays are empty: there are no static-field injections and no included modules, so any
   * key this module depends on but does not bind must come from other modules added to the same
   * graph.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public ActivityModule$$ModuleAdapter() {
    // The arguments after the arrays are overrides false, so these bindings cannot replace others
    // with the same key; complete false, so the module may depend on keys it does not bind; and
    // library true, so an unused binding is not reported. This class has no newModule, unlike the
    // ApiModule adapter, so the graph's creator must pass in the module instance that holds the
    // activity.
    super(de.oblatix.business.onetwothreetv.base.dagger.ActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup binder, ActivityModule module) {
    // The key has the form "@qualifier()/type", so only requests for the ForActivity-qualified
    // Context reach this binding; a plain Context, or the ForApplication Context bound by
    // AndroidModule's adapter, is a different key.
    binder.contributeProvidesBinding("@de.oblatix.business.onetwothreetv.base.dagger.ForActivity()/android.content.Context", new ActivityContextBinding(module));
  }

  public static final class ActivityContextBinding extends ProvidesBinding<Context>  {
    private final ActivityModule module;

    public ActivityContextBinding(ActivityModule module) {
      // The arguments are the key, the singleton flag, and the owning module and method names used
      // in diagnostics. With singleton true, the graph keeps the first Context returned, so
      // provideActivityContext runs once per graph even though get() itself does no caching.
      super("@de.oblatix.business.onetwothreetv.base.dagger.ForActivity()/android.content.Context", true, "de.oblatix.business.onetwothreetv.base.dagger.ActivityModule", "provideActivityContext");
      this.module = module;
      // Marks this single binding as library as well, matching the module flag, so it is skipped
      // by unused-binding checks.
      setLibrary(true);
    }

    @Override
    public Context get() {
      // There is no attach override because the provide method takes no parameters, so nothing
      // needs linking before get() is called.
      return module.provideActivityContext();
    }
  }
}
