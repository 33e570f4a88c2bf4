/*
 * Creates ContactFragment instances for Dagger and fills their injected fields. attach must run
 * first, because it looks up the bindings that get and injectMembers read. injectMembers sets bus
 * and then lets the TVFragment members binding fill the parent's fields.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;

/**
 * Dies ist eine generierte Dagger-Injektionsklasse für
 * {@link de.oblatix.business.onetwothreetv.base.setting.ContactFragment}.
 */
public final class ContactFragment$$InjectAdapter extends Binding<ContactFragment>
{
    private Binding<TVFragment> parentBinding;
    private Binding<Bus> bus;

    public ContactFragment$$InjectAdapter()
    {
        // The two keys register this adapter both as provider and as members injector for
        // ContactFragment. The value false marks it as not a singleton, so each get returns a new
        // fragment.
        super("de.oblatix.business.onetwothreetv.base.setting.ContactFragment", "members/de.oblatix.business.onetwothreetv.base.setting.ContactFragment", false, ContactFragment.class);
    }

    @Override
    public void attach(Linker linker)
    {
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ContactFragment.class, ContactFragment$$InjectAdapter.class.getClassLoader());
	    parentBinding = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", ContactFragment.class, ContactFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public ContactFragment get()
    {
        ContactFragment result = new ContactFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ContactFragment object)
    {
        object.bus = bus.get();
        parentBinding.injectMembers(object);
    }
}
