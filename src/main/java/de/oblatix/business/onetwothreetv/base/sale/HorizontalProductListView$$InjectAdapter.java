/*
 * Fills the injected fields of HorizontalProductListView in the Dagger 1 object graph. The Linker
 * must call attach first, because attach resolves the bindings for the API, the event bus and the
 * ConstraintLayout supertype; injectMembers can only read from them after that. injectMembers sets
 * api and bus from their bindings, then passes the same object to the supertype binding so that
 * members declared higher up are handled too.
 */
package de.oblatix.business.onetwothreetv.base.sale;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

/**
 * Dagger members-injection binding for {@link HorizontalProductListView}.
 */
public final class HorizontalProductListView$$InjectAdapter extends Binding<HorizontalProductListView> {
  private Binding<OneTwoThreeApi> apiBinding;
  private Binding<Bus> busBinding;
  private Binding<ConstraintLayout> constraintLayoutBinding;

  public HorizontalProductListView$$InjectAdapter() {
    // This binding has no provider key and is not a singleton: it only injects members into views
    // the framework has already constructed.
    super(null, "members/de.oblatix.business.onetwothreetv.base.sale.HorizontalProductListView", false, HorizontalProductListView.class);
  }

  @Override
  public void attach(Linker linker) {
    apiBinding = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", HorizontalProductListView.class, HorizontalProductListView$$InjectAdapter.class.getClassLoader());
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", HorizontalProductListView.class, HorizontalProductListView$$InjectAdapter.class.getClassLoader());
    constraintLayoutBinding = (Binding<ConstraintLayout>) linker.requestBinding("members/androidx.constraintlayout.widget.ConstraintLayout", HorizontalProductListView.class, HorizontalProductListView$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void injectMembers(HorizontalProductListView object) {
    object.api = apiBinding.get();
    object.bus = busBinding.get();
    constraintLayoutBinding.injectMembers(object);
  }
}
