/*
 * Dagger binding that creates BidderListDetailDialogFragment instances and fills their injected
 * fields. attach must run before get or injectMembers, because it resolves the two bindings those
 * methods read. After that, get builds a new fragment and injectMembers sets api, then hands the
 * same object to the TVDialogFragment members binding.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVDialogFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * Performs the member injections requested in {@link BidderListDetailDialogFragment}.
 */
public final class BidderListDetailDialogFragment$$InjectAdapter extends Binding<BidderListDetailDialogFragment> {
  /**
   * Null until attach resolves it; injectMembers called earlier would throw a
   * NullPointerException.
   */
  private Binding<OneTwoThreeApi> oneTwoThreeApiBinding;
  private Binding<TVDialogFragment> tvDialogFragmentBinding;

  public BidderListDetailDialogFragment$$InjectAdapter() {
    // NOT_SINGLETON makes each get call build a separate fragment; the second key, prefixed with
    // members/, identifies field injection only.
    super("de.oblatix.business.onetwothreetv.base.auction.BidderListDetailDialogFragment",
          "members/de.oblatix.business.onetwothreetv.base.auction.BidderListDetailDialogFragment",
          NOT_SINGLETON, BidderListDetailDialogFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    oneTwoThreeApiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", BidderListDetailDialogFragment.class,
        BidderListDetailDialogFragment$$InjectAdapter.class.getClassLoader());
    // The members/ key asks for field injection into the TVDialogFragment part of an existing
    // object, not for a new TVDialogFragment.
    tvDialogFragmentBinding = (Binding<TVDialogFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVDialogFragment", BidderListDetailDialogFragment.class,
        BidderListDetailDialogFragment$$InjectAdapter.class.getClassLoader(),
        false, true);
  }

  @Override
  public BidderListDetailDialogFragment get() {
    BidderListDetailDialogFragment result = new BidderListDetailDialogFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BidderListDetailDialogFragment object) {
    object.api = oneTwoThreeApiBinding.get();
    // Runs after api is set, so superclass fields are filled second on the same instance.
    tvDialogFragmentBinding.injectMembers(object);
  }
}
