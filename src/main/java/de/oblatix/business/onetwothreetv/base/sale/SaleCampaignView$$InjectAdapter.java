/*
 * Fills the injected fields of SaleCampaignView in the Dagger 1 object graph. attach must run
 * before injectMembers, since attach looks up the bindings for the event bus, the FactFinder API
 * and the ConstraintLayout supertype through the Linker. injectMembers assigns bus and
 * factFinderApi, then passes the view to the supertype binding.
 */
package de.oblatix.business.onetwothreetv.base.sale;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;

/**
 * Dagger members-injection binding for {@link SaleCampaignView}.
 */
public final class SaleCampaignView$$InjectAdapter extends Binding<SaleCampaignView> {
  private Binding<Bus> busBinding;
  private Binding<FactFinderApi> factFinderApiBinding;
  private Binding<ConstraintLayout> constraintLayoutBinding;

  public SaleCampaignView$$InjectAdapter() {
    super(null, "members/de.oblatix.business.onetwothreetv.base.sale.SaleCampaignView", false, SaleCampaignView.class);
  }

  @Override
  public void attach(Linker linker) {
    busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SaleCampaignView.class, SaleCampaignView$$InjectAdapter.class.getClassLoader());
    factFinderApiBinding = (Binding<FactFinderApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.FactFinderApi", SaleCampaignView.class, SaleCampaignView$$InjectAdapter.class.getClassLoader());
    // The supertype binding is requested with mustHaveInjections set to false, so a supertype that
    // has no injected members still links.
    constraintLayoutBinding = (Binding<ConstraintLayout>) linker.requestBinding("members/androidx.constraintlayout.widget.ConstraintLayout", SaleCampaignView.class, SaleCampaignView$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void injectMembers(SaleCampaignView object) {
    object.bus = busBinding.get();
    object.factFinderApi = factFinderApiBinding.get();
    constraintLayoutBinding.injectMembers(object);
  }
}
