/*
 * Registers the five auction providers of AuctionModule with a Dagger object graph, each keyed by
 * the fully qualified name of the type it provides. getBindings creates one adapter per type
 * around a shared module instance. The linker then calls attach on each adapter so it can request
 * the bindings its provider method needs, and only after that calls get, which reads those
 * bindings and passes the values to the matching AuctionModule method. Every adapter requests Bus.
 * The two websocket adapters are themselves dependencies of the parallel and plus adapters, so
 * their single instances are what those providers receive.
 */
package de.oblatix.business.onetwothreetv.base.dagger;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.apis.BidClientApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketAuctionPlusDataProvider;
import de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketParallelAuctionsDataProvider;
import de.oblatix.business.onetwothreetv.base.auction.AuctionDataProvider;
import de.oblatix.business.onetwothreetv.base.auction.ParallelAuctionDataProvider;
import de.oblatix.business.onetwothreetv.base.auction.PlusAuctionDataProvider;

import dagger.internal.ModuleAdapter;
import dagger.internal.BindingsGroup;
import dagger.internal.ProvidesBinding;

/**
 * A manager of modules and provides a way to look up providers for a given id.
 * This class manages
 * {@link AuctionModule}
 */
public final class AuctionModule$$ModuleAdapter extends ModuleAdapter<AuctionModule> {

	/**
	 * Keys that start with "members/" name classes whose fields this module may inject;
	 * AuctionTabFragment is the only one here, so injecting any other class needs another module
	 * in the graph to list it.
	 */
	private static final String[] injectableTypes = new String[] {

			"members/de.oblatix.business.onetwothreetv.base.auction.redesign.AuctionTabFragment",

	};

	private static final Class<?>[] staticInjections = new Class<?>[] {

	};

	/**
	 * No includes: OneTwoThreeApi, BidClientApi and Bus are requested by key only, so another
	 * module in the same graph must provide them, as OttoModule does for Bus.
	 */
	private static final Class<?>[] includes = new Class<?>[] {

	};

	/**
	 * Binding backed by {@link AuctionModule#provideParallelAuctionDataProvider}.
	 */
	public static final class ParallelAuctionDataProviderAdapter
			extends
				ProvidesBinding<ParallelAuctionDataProvider> {
		/**
		 * Module instance whose provider method get calls; all five adapters built in one
		 * getBindings call share it.
		 */
		private final AuctionModule module;
		/**
		 * Null until attach runs, so calling get before linking would throw a
		 * NullPointerException.
		 */
		private Binding<Bus> busBinding;
		private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
		private Binding<BidClientApi> bidClientApiBinding;
		private Binding<WebsocketParallelAuctionsDataProvider> websocketParallelAuctionsDataProviderBinding;

		public ParallelAuctionDataProviderAdapter(AuctionModule module) {
			// The key must equal the string used in getBindings and in requestBinding calls
			// elsewhere; true makes this a singleton binding, matching @Singleton on the module
			// method, and the last two strings name that method's module and the method itself.
			super("de.oblatix.business.onetwothreetv.base.auction.ParallelAuctionDataProvider", true,
					"de.oblatix.business.onetwothreetv.base.dagger.AuctionModule", "provideParallelAuctionDataProvider");
			this.module = module;
			// Library bindings are exempt from the unused-binding check, so the graph does not
			// reject this one when nothing requests it.
			setLibrary(true);
		}

		@Override
		public void attach(Linker linker) {
			// requestBinding takes the key, the class that needs it and the loader to resolve it
			// with; the returned binding is read only later in get, once the linker has finished
			// linking it.
			busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AuctionModule.class,
					getClass().getClassLoader());
			oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi",
					AuctionModule.class, getClass().getClassLoader());
			bidClientApiBinding = (Binding<BidClientApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.BidClientApi",
					AuctionModule.class, getClass().getClassLoader());
			websocketParallelAuctionsDataProviderBinding = (Binding<WebsocketParallelAuctionsDataProvider>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketParallelAuctionsDataProvider",
					AuctionModule.class, getClass().getClassLoader());
		}

		@Override
		public ParallelAuctionDataProvider get() {
			// As a singleton binding this runs at most once per graph, so these four values are
			// fixed into the one provider instance.
			return module.provideParallelAuctionDataProvider(busBinding.get(), oneTwoThreeApiBinding.get(), bidClientApiBinding.get(), websocketParallelAuctionsDataProviderBinding.get());
		}
	}

	/**
	 * Binding backed by {@link AuctionModule#providePlusAuctionDataProvider}.
	 */
	public static final class PlusAuctionDataProviderAdapter
			extends
				ProvidesBinding<PlusAuctionDataProvider> {
		private final AuctionModule module;
		private Binding<Bus> busBinding;
		private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
		private Binding<BidClientApi> bidClientApiBinding;
		private Binding<WebsocketAuctionPlusDataProvider> websocketAuctionPlusDataProviderBinding;

		public PlusAuctionDataProviderAdapter(AuctionModule module) {
			super("de.oblatix.business.onetwothreetv.base.auction.PlusAuctionDataProvider", true,
					"de.oblatix.business.onetwothreetv.base.dagger.AuctionModule", "providePlusAuctionDataProvider");
			this.module = module;
			setLibrary(true);
		}

		@Override
		public void attach(Linker linker) {
			busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AuctionModule.class,
					getClass().getClassLoader());
			oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi",
					AuctionModule.class, getClass().getClassLoader());
			bidClientApiBinding = (Binding<BidClientApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.BidClientApi",
					AuctionModule.class, getClass().getClassLoader());
			// This key is the one contributed by WebsocketAuctionPlusDataProviderAdapter, so the
			// plus provider gets that adapter's single instance.
			websocketAuctionPlusDataProviderBinding = (Binding<WebsocketAuctionPlusDataProvider>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketAuctionPlusDataProvider",
					AuctionModule.class, getClass().getClassLoader());
		}

		@Override
		public PlusAuctionDataProvider get() {
			return module.providePlusAuctionDataProvider(busBinding.get(), oneTwoThreeApiBinding.get(), bidClientApiBinding.get(), websocketAuctionPlusDataProviderBinding.get());
		}
	}

	/**
	 * Binding backed by {@link AuctionModule#provideWebsocketParallelAuctionsDataProvider}.
	 */
	public static final class WebsocketParallelAuctionsDataProviderAdapter
			extends
				ProvidesBinding<WebsocketParallelAuctionsDataProvider> {
		private final AuctionModule module;
		private Binding<Bus> busBinding;

		public WebsocketParallelAuctionsDataProviderAdapter(AuctionModule module) {
			super("de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketParallelAuctionsDataProvider",
					true, "de.oblatix.business.onetwothreetv.base.dagger.AuctionModule", "provideWebsocketParallelAuctionsDataProvider");
			this.module = module;
			setLibrary(true);
		}

		@Override
		public void attach(Linker linker) {
			// The websocket provider depends only on the Bus, so this is its only request.
			busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AuctionModule.class,
					getClass().getClassLoader());
		}

		@Override
		public WebsocketParallelAuctionsDataProvider get() {
			return module.provideWebsocketParallelAuctionsDataProvider(busBinding.get());
		}
	}

	/**
	 * Binding backed by {@link AuctionModule#provideWebsocketAuctionDataProvider}.
	 */
	public static final class WebsocketAuctionPlusDataProviderAdapter
			extends
				ProvidesBinding<WebsocketAuctionPlusDataProvider> {
		private final AuctionModule module;
		private Binding<Bus> busBinding;

		public WebsocketAuctionPlusDataProviderAdapter(AuctionModule module) {
			super("de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketAuctionPlusDataProvider",
					true, "de.oblatix.business.onetwothreetv.base.dagger.AuctionModule", "provideWebsocketAuctionDataProvider");
			this.module = module;
			setLibrary(true);
		}

		@Override
		public void attach(Linker linker) {
			busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AuctionModule.class,
					getClass().getClassLoader());
		}

		@Override
		public WebsocketAuctionPlusDataProvider get() {
			return module.provideWebsocketAuctionDataProvider(busBinding.get());
		}
	}

	/**
	 * Binding backed by {@link AuctionModule#provideAuctionDataProvider}.
	 */
	public static final class AuctionDataProviderAdapter
			extends
				ProvidesBinding<AuctionDataProvider> {
		private final AuctionModule module;
		private Binding<Bus> busBinding;
		private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
		private Binding<BidClientApi> bidClientApiBinding;

		public AuctionDataProviderAdapter(AuctionModule module) {
			super("de.oblatix.business.onetwothreetv.base.auction.AuctionDataProvider", true,
					"de.oblatix.business.onetwothreetv.base.dagger.AuctionModule", "provideAuctionDataProvider");
			this.module = module;
			setLibrary(true);
		}

		@Override
		public void attach(Linker linker) {
			busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", AuctionModule.class,
					getClass().getClassLoader());
			oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi",
					AuctionModule.class, getClass().getClassLoader());
			// Unlike the parallel and plus adapters, this adapter requests no websocket provider.
			bidClientApiBinding = (Binding<BidClientApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.BidClientApi",
					AuctionModule.class, getClass().getClassLoader());
		}

		@Override
		public AuctionDataProvider get() {
			return module.provideAuctionDataProvider(busBinding.get(), oneTwoThreeApiBinding.get(), bidClientApiBinding.get());
		}
	}

	public AuctionModule$$ModuleAdapter() {
		// The flags, in order, mean: this module does not override other bindings, it is not
		// complete because its dependencies come from other modules, and it is a library module.
		super(AuctionModule.class, injectableTypes, staticInjections, false, includes, false, true);
	}

	@Override
	public void getBindings(BindingsGroup bindings, AuctionModule module) {
		// Each adapter is stored under the same key it passes to its own constructor; the linker
		// builds values on request by key, not in the order of these calls.
		bindings.contributeProvidesBinding("de.oblatix.business.onetwothreetv.base.auction.AuctionDataProvider", new AuctionDataProviderAdapter(module));
		bindings.contributeProvidesBinding("de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketAuctionPlusDataProvider", new WebsocketAuctionPlusDataProviderAdapter(module));
		bindings.contributeProvidesBinding("de.oblatix.business.onetwothreetv.base.apis.websocket.WebsocketParallelAuctionsDataProvider", new WebsocketParallelAuctionsDataProviderAdapter(module));
		bindings.contributeProvidesBinding("de.oblatix.business.onetwothreetv.base.auction.PlusAuctionDataProvider", new PlusAuctionDataProviderAdapter(module));
		bindings.contributeProvidesBinding("de.oblatix.business.onetwothreetv.base.auction.ParallelAuctionDataProvider", new ParallelAuctionDataProviderAdapter(module));
	}

	@Override
	public AuctionModule newModule() {
		// Used when the graph is built from the module class rather than from an instance passed
		// in.
		return new AuctionModule();
	}
}
