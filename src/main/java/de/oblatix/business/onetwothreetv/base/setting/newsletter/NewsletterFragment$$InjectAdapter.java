/*
 * Dagger binding that builds NewsletterFragment objects and fills their injected fields. Call
 * attach first: it looks up the bindings for the API, the event bus and TVFragment's member
 * injector, and get and injectMembers then read those bindings.
 */
package de.oblatix.business.onetwothreetv.base.setting.newsletter;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;

public final class NewsletterFragment$$InjectAdapter extends Binding<NewsletterFragment> {

    private Binding<OneTwoThreeApi> api;
    private Binding<Bus> bus;
    private Binding<TVFragment> supertype;

    public NewsletterFragment$$InjectAdapter() {
        // The two keys are the provide key and the members key, and false marks the binding as not
        // a singleton. get builds a new fragment on every call.
        super("de.oblatix.business.onetwothreetv.base.setting.newsletter.NewsletterFragment", "members/de.oblatix.business.onetwothreetv.base.setting.newsletter.NewsletterFragment", false, NewsletterFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        api = (Binding<OneTwoThreeApi>) linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", NewsletterFragment.class, NewsletterFragment$$InjectAdapter.class.getClassLoader());
        bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", NewsletterFragment.class, NewsletterFragment$$InjectAdapter.class.getClassLoader());
        supertype = (Binding<TVFragment>) linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", NewsletterFragment.class, NewsletterFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public NewsletterFragment get() {
        // The fragment is built with its no-arg constructor, and all injection happens afterwards
        // in injectMembers.
        NewsletterFragment result = new NewsletterFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(NewsletterFragment result) {
        result.api = api.get();
        result.bus = bus.get();
        // Runs TVFragment's own member injection after this class's two fields are set.
        supertype.injectMembers(result);
    }
}
