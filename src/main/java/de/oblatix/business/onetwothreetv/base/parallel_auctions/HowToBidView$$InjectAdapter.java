/*
 * Supplies a HowToBidView with its injected API client and event bus. attach must run before
 * injectMembers, because it fills the three binding fields that injectMembers reads.
 */
package de.oblatix.business.onetwothreetv.base.parallel_auctions;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * Injects the {@code javax.inject.Inject}-annotated fields of {@link HowToBidView}.
 */
public final class HowToBidView$$InjectAdapter extends Binding<HowToBidView>  {
  private Binding<OneTwoThreeApi> apiBinding;
  private Binding<Bus> busBinding;
  private Binding<ConstraintLayout> layoutBinding;

  public HowToBidView$$InjectAdapter() {
    // The members-prefixed key and the null provider key make this an injector for existing
    // instances, not a way to construct one.
    super(null, "members/de.oblatix.business.onetwothreetv.base.parallel_auctions.HowToBidView", false, HowToBidView.class);
  }

  @Override
  public void attach(final Linker linker) {
    apiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", HowToBidView.class, HowToBidView$$InjectAdapter.class.getClassLoader());
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", HowToBidView.class, HowToBidView$$InjectAdapter.class.getClassLoader());
    layoutBinding = (Binding<ConstraintLayout>) linker.requestBinding("members/androidx.constraintlayout.widget.ConstraintLayout", HowToBidView.class, HowToBidView$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void injectMembers(final HowToBidView object) {
    object.api = apiBinding.get();
    object.bus = busBinding.get();
    // Passing the object to the ConstraintLayout members binding also applies any injections
    // declared by the superclass chain.
    layoutBinding.injectMembers(object);
  }
}
