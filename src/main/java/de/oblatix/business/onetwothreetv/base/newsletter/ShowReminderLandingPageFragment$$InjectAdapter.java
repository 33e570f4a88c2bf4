/*
 * Supplies ShowReminderLandingPageFragment instances to the Dagger object graph and fills their
 * injected members. attach resolves two bindings through the Linker: the Otto Bus and the members
 * binding of the TVFragment superclass. get and injectMembers use those bindings, so attach must
 * run before either of them.
 */
package de.oblatix.business.onetwothreetv.base.newsletter;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;

public final class ShowReminderLandingPageFragment$$InjectAdapter
extends Binding<ShowReminderLandingPageFragment> {
    private Binding<Bus> busBinding;
    private Binding<TVFragment> tvFragmentBinding;

    public ShowReminderLandingPageFragment$$InjectAdapter() {
        // The first key is used when the fragment itself is requested, the "members/" key when
        // only its fields are injected; false marks the binding as not a singleton.
        super("de.oblatix.business.onetwothreetv.base.newsletter.ShowReminderLandingPageFragment", "members/de.oblatix.business.onetwothreetv.base.newsletter.ShowReminderLandingPageFragment", false, ShowReminderLandingPageFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        this.busBinding = (Binding)linker.requestBinding("com.squareup.otto.Bus", ShowReminderLandingPageFragment.class, ShowReminderLandingPageFragment$$InjectAdapter.class.getClassLoader());
        this.tvFragmentBinding = (Binding)linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ShowReminderLandingPageFragment.class, ShowReminderLandingPageFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public ShowReminderLandingPageFragment get() {
        ShowReminderLandingPageFragment showReminderLandingPageFragment = new ShowReminderLandingPageFragment();
        // get builds the fragment with its no-argument constructor and injects it before
        // returning, so callers never see an unfilled bus field.
        this.injectMembers(showReminderLandingPageFragment);
        return showReminderLandingPageFragment;
    }

    @Override
    public void injectMembers(ShowReminderLandingPageFragment showReminderLandingPageFragment) {
        showReminderLandingPageFragment.bus = (Bus)this.busBinding.get();
        // The bus field is set first, then everything TVFragment declares for injection is filled
        // through the superclass's own members binding.
        this.tvFragmentBinding.injectMembers(showReminderLandingPageFragment);
    }
}
