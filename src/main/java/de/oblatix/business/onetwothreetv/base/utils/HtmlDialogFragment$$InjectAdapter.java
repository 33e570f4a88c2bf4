/*
 * Dagger binding that creates HtmlDialogFragment and injects its fields. attach resolves the Bus
 * binding and the members binding of TVDialogFragment. injectMembers sets bus and then lets the
 * parent binding fill the inherited fields. get creates the fragment with its no-argument
 * constructor and injects it. attach has to run before get or injectMembers, because both read the
 * bindings it stores.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVDialogFragment;

public final class HtmlDialogFragment$$InjectAdapter extends Binding<HtmlDialogFragment> {
    private Binding<Bus> busBinding;
    private Binding<TVDialogFragment> tvDialogFragmentBinding;

    @Override
    public void attach(Linker linker) {
        this.busBinding = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", HtmlDialogFragment.class, HtmlDialogFragment$$InjectAdapter.class.getClassLoader());
        // Keyed with the members prefix, which asks for injection of an existing object's fields
        // rather than a provider of new instances.
        this.tvDialogFragmentBinding = (Binding<TVDialogFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVDialogFragment", HtmlDialogFragment.class, HtmlDialogFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public HtmlDialogFragment get() {
        HtmlDialogFragment htmlDialogFragment = new HtmlDialogFragment();
        injectMembers(htmlDialogFragment);
        return htmlDialogFragment;
    }

    @Override
    public void injectMembers(HtmlDialogFragment htmlDialogFragment) {
        htmlDialogFragment.bus = this.busBinding.get();
        // Parent fields are injected after bus; both come from bindings resolved in attach.
        this.tvDialogFragmentBinding.injectMembers(htmlDialogFragment);
    }

    public HtmlDialogFragment$$InjectAdapter() {
        super("de.oblatix.business.onetwothreetv.base.utils.HtmlDialogFragment", "members/de.oblatix.business.onetwothreetv.base.utils.HtmlDialogFragment", false, HtmlDialogFragment.class);
    }
}
