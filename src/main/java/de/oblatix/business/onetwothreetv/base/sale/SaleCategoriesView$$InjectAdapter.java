/*
 * Dagger binding that injects a SaleCategoriesView: attach asks the Linker for the Bus,
 * FactFinderApi and ConstraintLayout members bindings, then injectMembers copies the first two
 * into the view's public fields and passes the view on to the superclass binding. attach must run
 * first, because the binding fields stay null until it does.
 */
package de.oblatix.business.onetwothreetv.base.sale;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;

/**
 * A Dagger Binding.
 *
 * Constructor injected members: none.
 *
 * Field injected members: [field bus] => [com.squareup.otto.Bus], [field factFinderApi] => [FactFinderApi]
 * Method injected members: none.
 *
 */
public final class SaleCategoriesView$$InjectAdapter extends Binding<SaleCategoriesView> {

  private Binding<Bus> busBinding;
  private Binding<FactFinderApi> factFinderApiBinding;

  private Binding<ConstraintLayout> constraintLayoutBinding;

  public SaleCategoriesView$$InjectAdapter() {
    // The null provide key means this binding only injects members of an existing
    // SaleCategoriesView and never creates one; false marks it as not a singleton.
    super(null, "members/de.oblatix.business.onetwothreetv.base.sale.SaleCategoriesView", false, SaleCategoriesView.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", SaleCategoriesView.class, getClass().getClassLoader());
    factFinderApiBinding = (Binding<FactFinderApi>)linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.FactFinderApi", SaleCategoriesView.class, getClass().getClassLoader());
    constraintLayoutBinding = (Binding<ConstraintLayout>)linker.requestBinding("members/androidx.constraintlayout.widget.ConstraintLayout", SaleCategoriesView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void injectMembers(SaleCategoriesView object) {
    object.bus = busBinding.get();
    object.factFinderApi = factFinderApiBinding.get();
    // Lets the ConstraintLayout superclass binding inject any members it declares.
    constraintLayoutBinding.injectMembers(object);
  }
}
