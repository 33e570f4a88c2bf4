package de.oblatix.business.onetwothreetv.base.dagger;

import dagger.internal.ModuleAdapter;

/**
 * A manager of modules and provides a way to look up providers for a given id.
 * This class manages
 * {@link TVModule}
 */
public final class TVModule$$ModuleAdapter extends ModuleAdapter<TVModule> {

	/**
	 * Empty, so this root module injects no members directly.
	 */
	private static final String[] injectableTypes = new String[] {



	};

	private static final Class<?>[] staticInjections = new Class<?>[] {

	};

	/**
	 * Combining these modules into one graph is what lets AuctionModule obtain its Bus from
	 * OttoModule and the APIs from ApiModule.
	 */
	private static final Class<?>[] includes = new Class<?>[] {
            AndroidModule.class,
            ActivityModule.class,
            OttoModule.class,
            AuctionModule.class,
            ApiModule.class
	};

	/**
	 * Unlike the other adapters, the complete flag is true here, so the combined graph is expected
	 * to resolve every dependency.
	 */
	public TVModule$$ModuleAdapter() {
		super(TVModule.class, injectableTypes, staticInjections, false, includes, true, false);
	}

	@Override
	public TVModule newModule() {
		return new TVModule();
	}
}
