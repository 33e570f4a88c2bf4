/*
 * A singleton whose isEnabled always returns the compile-time constant PARALLEL_AUCTIONS, which is
 * true. Editing that constant is the only way to switch it.
 */
package de.oblatix.business.onetwothreetv.base.utils;

/**
 * Switches for features that can be turned off in a build: here the live updates of the parallel
 * auctions.
 */
public final class FeatureFlags {

    private static final boolean PARALLEL_AUCTIONS = true;

    public static final FeatureFlags INSTANCE = new FeatureFlags();

    private FeatureFlags() {
    }

    public boolean isEnabled() {
        return PARALLEL_AUCTIONS;
    }
}
