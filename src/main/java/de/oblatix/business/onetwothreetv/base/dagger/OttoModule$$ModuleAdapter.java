/*
 * Registers OttoModule's Bus provider with a Dagger object graph and lists the classes whose
 * fields this module may inject. getBindings contributes a single BusAdapter under the Bus class
 * name. That adapter needs no dependencies, so it has no attach, and its get simply asks the
 * module for a Bus. Because the binding is a singleton, every listed class and every other
 * provider that requests Bus, such as the AuctionModule adapters, receives the same instance, so
 * events posted in one place reach subscribers registered elsewhere.
 */
package de.oblatix.business.onetwothreetv.base.dagger;

import com.squareup.otto.Bus;

import dagger.internal.ModuleAdapter;
import dagger.internal.BindingsGroup;
import dagger.internal.ProvidesBinding;

/**
 * A manager of modules and provides a way to look up providers for a given id.
 * This class manages
 * {@link OttoModule}
 */
public final class OttoModule$$ModuleAdapter extends ModuleAdapter<OttoModule> {

	/**
	 * Each entry is "members/" plus a fully qualified class name and marks a class whose fields
	 * may be injected through this module; Dagger rejects an injection request for a class that no
	 * module lists. The list covers activities, fragments, views and
	 * ProductionAuctionDataProvider, so a newly added injectable class must be added here or to
	 * another module's list.
	 */
	private static final String[] injectableTypes = new String[] {

			"members/de.oblatix.business.onetwothreetv.base.auction.AuctionBidSucessDialogFragment",

			"members/de.oblatix.business.onetwothreetv.base.auction.AuctionProductDetailDialogFragment",

			"members/de.oblatix.business.onetwothreetv.base.auction.AuctionProductFragment",

			"members/de.oblatix.business.onetwothreetv.base.brand.BrandsFragment",

			"members/de.oblatix.business.onetwothreetv.base.checkout.CartFragment",

			"members/de.oblatix.business.onetwothreetv.base.setting.CancelOrderDialogFragment",

			"members/de.oblatix.business.onetwothreetv.base.setting.ChangePasswordFragment",

			"members/de.oblatix.business.onetwothreetv.base.checkout.DeliveryInvoiceFragment",

			"members/de.oblatix.business.onetwothreetv.base.checkout.DeliveryOtherAdressFragment",

			"members/de.oblatix.business.onetwothreetv.base.checkout.DeliveryPackstationFragment",

			"members/de.oblatix.business.onetwothreetv.base.product.FilterFragment",

			"members/de.oblatix.business.onetwothreetv.base.setting.LatestOrderDetailFragment",

			"members/de.oblatix.business.onetwothreetv.base.setting.LatestOrdersFragment",

			"members/de.oblatix.business.onetwothreetv.base.main.MainActivity",

			"members/de.oblatix.business.onetwothreetv.base.moderator.ModeratorFragment",

			"members/de.oblatix.business.onetwothreetv.base.main.NavigationDrawerFragment",

			"members/de.oblatix.business.onetwothreetv.base.main.NotLoggedInDialogFragment",

			"members/de.oblatix.business.onetwothreetv.base.preview.PreviewFragment",

			"members/de.oblatix.business.onetwothreetv.base.preview.PreviewProductsFragment",

			"members/de.oblatix.business.onetwothreetv.base.product.ProductDetailFragment",

			"members/de.oblatix.business.onetwothreetv.base.product.ProductFragment",

			"members/de.oblatix.business.onetwothreetv.base.auction.viewpager.ProductImageFragment",

			"members/de.oblatix.business.onetwothreetv.base.auction.ProductionAuctionDataProvider",

			"members/de.oblatix.business.onetwothreetv.base.product.ProductTeaserFragment",

			"members/de.oblatix.business.onetwothreetv.base.auction.viewpager.ProductVideoFragment",

			"members/de.oblatix.business.onetwothreetv.base.recommendations.RecommendationsFragment",

			"members/de.oblatix.business.onetwothreetv.base.product.RecommendationsPagerFragment",

			"members/de.oblatix.business.onetwothreetv.base.main.SettingsActivity",

			"members/de.oblatix.business.onetwothreetv.base.shows.ShowsFragment",

			"members/de.oblatix.business.onetwothreetv.base.auction.BidderListDetailDialogFragment",

			"members/de.oblatix.business.onetwothreetv.base.utils.HtmlFragment",

			"members/de.oblatix.business.onetwothreetv.base.utils.HtmlDialogFragment",

			"members/de.oblatix.business.onetwothreetv.base.setting.ContactFeedbackFragment",

			"members/de.oblatix.business.onetwothreetv.base.utils.DeviceInformation",

			"members/de.oblatix.business.onetwothreetv.base.setting.AfterRegistrationFragment",

			"members/de.oblatix.business.onetwothreetv.base.product.ProductAuctionImageFragment",

			"members/de.oblatix.business.onetwothreetv.base.media.LiveStreamPlayerFragment",

			"members/de.oblatix.business.onetwothreetv.base.newHere.AreYouNewFragment",

			"members/de.oblatix.business.onetwothreetv.base.setting.newsletter.NewsletterFragment",

			"members/de.oblatix.business.onetwothreetv.base.shows.redesign.ProgramFilterFragment",

			"members/de.oblatix.business.onetwothreetv.base.shows.ShowsTabletLandscapeFragment",

			"members/de.oblatix.business.onetwothreetv.base.product.redesign.ProductFilterView",

			"members/de.oblatix.business.onetwothreetv.base.auction.redesign.RedesignAuctionFragment",

			"members/de.oblatix.business.onetwothreetv.base.auction.redesign.AuctionPlusFragment",

			"members/de.oblatix.business.onetwothreetv.base.onboarding.OnboardingActivity",

			"members/de.oblatix.business.onetwothreetv.base.parallel_auctions.ParallelAuctionFragment",

			"members/de.oblatix.business.onetwothreetv.base.parallel_auctions.ParallelAuctionTeaserView",

			"members/de.oblatix.business.onetwothreetv.base.parallel_auctions.HowToBidView",

			"members/de.oblatix.business.onetwothreetv.base.showformats.ShowFormatTeaserView",

			"members/de.oblatix.business.onetwothreetv.base.showformats.ShowFormatDetailFragment",

			"members/de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsLinkView",

			"members/de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsLoggedInFragment",

			"members/de.oblatix.business.onetwothreetv.base.setting.redesign.SettingsPersonalDataFragment",

			"members/de.oblatix.business.onetwothreetv.base.setting.redesign.ChangeAccountDataFragment",

			"members/de.oblatix.business.onetwothreetv.base.sale.SaleCategoriesView",

			"members/de.oblatix.business.onetwothreetv.base.product.ProductFragmentSelfLoading",

			"members/de.oblatix.business.onetwothreetv.base.sale.HorizontalProductListView",

			"members/de.oblatix.business.onetwothreetv.base.sale.SaleCampaignView",

			"members/de.oblatix.business.onetwothreetv.base.setting.registration_and_login.RegistrationFragmentRedesign",

			"members/de.oblatix.business.onetwothreetv.base.setting.registration_and_login.RegistrationStepFinishFragment",

			"members/de.oblatix.business.onetwothreetv.base.setting.registration_and_login.LoginFragmentRedesign",


			"members/de.oblatix.business.onetwothreetv.base.setting.ContactFragment",

			"members/de.oblatix.business.onetwothreetv.base.livechat.LiveChatFragment",

			"members/de.oblatix.business.onetwothreetv.base.newsletter.ShowReminderLandingPageFragment",

			"members/de.oblatix.business.onetwothreetv.base.shop.ShopLandingPageFragment",

			"members/de.oblatix.business.onetwothreetv.base.auction.AuctionSideProductFragment",

			"members/de.oblatix.business.onetwothreetv.base.product.rating.CreateProductRatingIndicatorFragment",

			"members/de.oblatix.business.onetwothreetv.base.shows.ShowsOverviewFragment",

			"members/de.oblatix.business.onetwothreetv.base.appbirthday.AppBirthdayFragment",

			"members/de.oblatix.business.onetwothreetv.base.checkout.CartEmptyFragment",

			"members/de.oblatix.business.onetwothreetv.base.checkout.CartWithItemsFragment",

			"members/de.oblatix.business.onetwothreetv.base.checkout.CartAddressFragment",

			"members/de.oblatix.business.onetwothreetv.base.checkout.CartSummaryFragment",

			"members/de.oblatix.business.onetwothreetv.base.checkout.CartCheckoutFinishedFragment",

	};

	/**
	 * This module injects no static fields.
	 */
	private static final Class<?>[] staticInjections = new Class<?>[] {

	};

	/**
	 * No includes: the Bus provider needs nothing, so this module stands alone.
	 */
	private static final Class<?>[] includes = new Class<?>[] {

	};

	/**
	 * Binding backed by {@link OttoModule#provideBus}.
	 */
	public static final class BusAdapter
			extends
				ProvidesBinding<Bus> {
		/**
		 * Module instance whose provideBus method get calls.
		 */
		private final OttoModule module;

		public BusAdapter(OttoModule module) {
			// The key matches the "com.squareup.otto.Bus" string that the AuctionModule adapters
			// request; true marks it singleton, in line with @Singleton on provideBus.
			super("com.squareup.otto.Bus", true, "de.oblatix.business.onetwothreetv.base.dagger.OttoModule", "provideBus");
			this.module = module;
			// Marked as a library binding so it is not reported as unused when nothing in the
			// graph requests it.
			setLibrary(true);
		}

		/**
		 * No attach override is needed, since provideBus takes no arguments and so this binding
		 * requests nothing.
		 */
		@Override
		public Bus get() {
			// Wrapped as a singleton, this runs at most once per graph, and later requests reuse
			// that Bus.
			return module.provideBus();
		}
	}

	public OttoModule$$ModuleAdapter() {
		// Same flags as the AuctionModule adapter: not overriding, not complete and a library
		// module, so the graph does not require every dependency of the listed classes to come
		// from here.
		super(OttoModule.class, injectableTypes, staticInjections, false, includes, false, true);
	}

	@Override
	public void getBindings(BindingsGroup bindings, OttoModule module) {
		// This is the only contribution; a second Bus provider in the same graph would clash with
		// this key unless its module is declared as overriding.
		bindings.contributeProvidesBinding("com.squareup.otto.Bus", new BusAdapter(module));
	}

	@Override
	public OttoModule newModule() {
		// Called when the graph is built from the module class rather than from an instance.
		return new OttoModule();
	}
}
