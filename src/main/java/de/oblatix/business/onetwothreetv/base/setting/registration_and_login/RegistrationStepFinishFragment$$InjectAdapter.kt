/*
 * Registers the registration-finish fragment with Dagger, so that it can be built and have its
 * fields filled by the dependency graph. attach() must run first, because it asks the Linker for
 * the bindings of the API, the login handler, the event bus and the TVFragment superclass members.
 * get() then builds a new fragment and passes it through injectMembers(), which sets the three
 * fields first and then lets the superclass binding inject the fields inherited from TVFragment.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login

import com.squareup.otto.Bus

import dagger.internal.Binding
import dagger.internal.Linker

import de.oblatix.business.onetwothreetv.base.TVFragment
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi
import de.oblatix.business.onetwothreetv.base.login.LoginHandler

class `RegistrationStepFinishFragment$$InjectAdapter` : Binding<RegistrationStepFinishFragment>("de.oblatix.business.onetwothreetv.base.setting.registration_and_login.RegistrationStepFinishFragment", "members/de.oblatix.business.onetwothreetv.base.setting.registration_and_login.RegistrationStepFinishFragment", false, RegistrationStepFinishFragment::class.java) {
    private lateinit var oneTwoThreeApiBinding: Binding<OneTwoThreeApi>
    private lateinit var loginHandlerBinding: Binding<LoginHandler>
    private lateinit var busBinding: Binding<Bus>
    /**
     * Unlike the three lateinit bindings above, this one is nullable, so it can still be null if
     * injectMembers() is called before attach().
     */
    private var tvFragmentBinding: Binding<TVFragment>? = null

    override fun attach(linker: Linker) {
        oneTwoThreeApiBinding = linker.requestBinding("de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi", RegistrationStepFinishFragment::class.java, `RegistrationStepFinishFragment$$InjectAdapter`::class.java.classLoader) as Binding<OneTwoThreeApi>
        loginHandlerBinding = linker.requestBinding("de.oblatix.business.onetwothreetv.base.login.LoginHandler", RegistrationStepFinishFragment::class.java, `RegistrationStepFinishFragment$$InjectAdapter`::class.java.classLoader) as Binding<LoginHandler>
        busBinding = linker.requestBinding("com.squareup.otto.Bus", RegistrationStepFinishFragment::class.java, `RegistrationStepFinishFragment$$InjectAdapter`::class.java.classLoader) as Binding<Bus>
        // The "members/" key asks for the injector of TVFragment's own fields, not for a provider
        // of TVFragment instances, and it passes two extra flags that the calls above do not.
        tvFragmentBinding = linker.requestBinding("members/de.oblatix.business.onetwothreetv.base.TVFragment", RegistrationStepFinishFragment::class.java, `RegistrationStepFinishFragment$$InjectAdapter`::class.java.classLoader, false, true) as Binding<TVFragment>?
    }

    override fun get(): RegistrationStepFinishFragment {
        val fragment: RegistrationStepFinishFragment = RegistrationStepFinishFragment()

        injectMembers(fragment)

        return fragment
    }

    override fun injectMembers(fragment: RegistrationStepFinishFragment) {
        fragment.api = oneTwoThreeApiBinding.get()
        fragment.loginHandler = loginHandlerBinding.get()
        fragment.bus = busBinding.get()
        // Runs after this fragment's own fields are set. The `!!` throws if attach() has not
        // filled the binding.
        tvFragmentBinding!!.injectMembers(fragment)
    }
}
