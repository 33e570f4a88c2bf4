/*
 * Lets the dependency linker create RegistrationStepLoginDataFragment and fill its injected
 * members. attach asks the linker for the API binding and for the member binding of TVFragment,
 * and stores both. get builds a fresh fragment and runs injectMembers, which sets the api field
 * and then lets the TVFragment binding inject the inherited members. attach has to run before get
 * or injectMembers, because both read the stored bindings with !!.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login

import dagger.internal.Binding
import dagger.internal.Linker

import de.oblatix.business.onetwothreetv.base.TVFragment
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi

class `RegistrationStepLoginDataFragment$$InjectAdapter` : Binding<RegistrationStepLoginDataFragment>(
    "de.oblatix.business.onetwothreetv.base.setting.registration_and_login.RegistrationStepLoginDataFragment",
    "members/de.oblatix.business.onetwothreetv.base.setting.registration_and_login.RegistrationStepLoginDataFragment",
    false,
    RegistrationStepLoginDataFragment::class.java
) {

    /**
     * Both stay null until attach runs, and neither is set anywhere else.
     */
    private var apiBinding: Binding<OneTwoThreeApi>? = null
    private var tvFragmentBinding: Binding<TVFragment>? = null

    @Suppress("UNCHECKED_CAST")
    override fun attach(linker: Linker) {
        // Looked up by the fully qualified type name, with the fragment class as the requester and
        // this adapter's class loader.
        apiBinding = linker.requestBinding(
            "de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi",
            RegistrationStepLoginDataFragment::class.java,
            `RegistrationStepLoginDataFragment$$InjectAdapter`::class.java.getClassLoader()
        ) as Binding<OneTwoThreeApi>
        tvFragmentBinding = linker.requestBinding(
            "members/de.oblatix.business.onetwothreetv.base.TVFragment",
            RegistrationStepLoginDataFragment::class.java,
            `RegistrationStepLoginDataFragment$$InjectAdapter`::class.java.getClassLoader(),
            false,
            true
        ) as Binding<TVFragment>?
    }

    /**
     * The instance comes from the no-argument constructor, so arguments must be set afterwards, as
     * newInstance does.
     */
    override fun get(): RegistrationStepLoginDataFragment {
        val result = RegistrationStepLoginDataFragment()
        injectMembers(result)
        return result
    }

    override fun injectMembers(`object`: RegistrationStepLoginDataFragment) {
        // The fragment's own field is set first, then the superclass binding fills TVFragment's
        // members.
        `object`.api = apiBinding!!.get()
        tvFragmentBinding!!.injectMembers(`object`)
    }
}
