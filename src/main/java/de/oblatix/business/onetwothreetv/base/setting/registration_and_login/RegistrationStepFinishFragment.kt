/*
 * Shows the last step of customer registration: switches for push, newsletter and friend referral,
 * plus a customer-number field that is needed only when the referral switch is on. A tap on save
 * builds a FormValidator, and if every rule passes, onSubmit() writes the switch states into the
 * fragment arguments, parses them into a CustomerRegister and posts it to the API. When the server
 * reports success, the customer id is saved and the new account is logged in. Each login outcome
 * then pops the back stack and posts a ShowFragmentEvent on the bus for AfterRegistrationFragment.
 * The moderator image follows a moderator id that is read from the arguments or from the saved
 * state.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat

import de.oblatix.business.onetwothreetv.base.R

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.google.android.material.textfield.TextInputEditText
import com.squareup.otto.Bus

import de.oblatix.business.onetwothreetv.base.TVFragment
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi
import de.oblatix.business.onetwothreetv.base.login.LoginCallback
import de.oblatix.business.onetwothreetv.base.login.LoginHandler
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerRegister
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerRegisterResponse
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Login
import de.oblatix.business.onetwothreetv.base.setting.AfterRegistrationFragment
import de.oblatix.business.onetwothreetv.base.moderator.ModeratorImages

import javax.inject.Inject

import okhttp3.Headers

import navigation.NavigationHost
import navigation.NavigationListener

import validation.FormValidator
import validation.ValidationError
import l9.ValidationRules

import events.ShowFragmentEvent
import callbacks.ApiCallback
import registration.CustomerRegisterParser
import session.CustomerSession
import analytics.Analytics

class RegistrationStepFinishFragment : TVFragment(), NavigationHost, FormValidator.FormValidatorListener {
    companion object Factory {
        fun newInstance(bundle: Bundle): RegistrationStepFinishFragment {
            val fragment = RegistrationStepFinishFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var unbinder: Unbinder
    private lateinit var validator: FormValidator
    private var listener: NavigationListener? = null
    /**
     * The starting value, used until readModeratorId() finds a bundle and replaces it.
     */
    private var moderatorId: String = "7"
    private var progressDialog: ProgressDialog? = null

    @Inject lateinit var bus: Bus
    @Inject lateinit var api: OneTwoThreeApi
    @Inject lateinit var loginHandler: LoginHandler

    @BindView(R.id.moderatorImageView) lateinit var moderatorImageView: AppCompatImageView
    @BindView(R.id.pushSwitch) lateinit var pushSwitch: SwitchCompat
    @BindView(R.id.newsletterSwitch) lateinit var newsletterSwitch: SwitchCompat
    @BindView(R.id.toldByFriendSwitch) lateinit var toldByFriendSwitch: SwitchCompat

    @BindView(R.id.customerNumberTextInput) lateinit var customerNumberTextInput: TextInputEditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_registration_step_finish, container, false)
        unbinder = ButterKnife.bind(this, view)
        // The saved state is read after the arguments, so a saved moderator id overrides the one
        // in the arguments here.
        restoreArguments(savedInstanceState)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        unbinder.unbind()
    }

    override fun onResume() {
        super.onResume()

        // Here only the arguments are read, so when arguments exist their moderator id replaces
        // the one taken from the saved state in onCreateView().
        restoreArguments()
        updateModeratorImage()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The returned bundle is the arguments bundle itself, now holding the current switch and
        // field values. When the fragment has no arguments, nothing extra is saved.
        createArguments()?.let { outState.putAll(it) }
    }

    @OnClick fun saveAndContinueAction() {
        // The validator is rebuilt on every tap, so the customer-number rule matches the referral
        // switch state at the moment of the tap.
        setupValidation()
        validator.validate()
    }

    /**
     * Called by the FormValidator once all the registered rules pass. If the referral switch is
     * off, no rules are registered.
     */
    override fun onSubmit() {
        Toast.makeText(requireContext(), "Success", Toast.LENGTH_SHORT).show()
        submitRegistration()
    }

    override fun onValidationError(view: View?, error: ValidationError<*>?) {
        Toast.makeText(requireContext(), "Failure", Toast.LENGTH_SHORT).show()
    }

    @OnClick fun goBackAction() {
        listener?.onStepBack()
    }

    private fun submitRegistration() {
        progressDialog = ProgressDialog.show(activity, resources.getString(R.string.info_in_progress_title), resources.getString(R.string.info_please_wait))

        // If there are no arguments, the progress dialog shown above is dismissed and the method
        // returns here.
        val bundle = createArguments() ?: run {
            progressDialog?.dismiss()
            return
        }
        // The parsed request is kept as `p` so that the success path can read its advertiserId,
        // email and password later.
        val p = CustomerRegisterParser.parse(bundle)

        api.postCustomerRegister(p, object : ApiCallback<CustomerRegisterResponse>(CustomerRegisterResponse::class.java) {
            override fun onFailure(statusCode: Int, headers: Headers, body: String, throwable: Throwable) {
                super.onFailure(statusCode, headers, body, throwable)

                progressDialog?.dismiss()
            }

            override fun onSuccess(result: CustomerRegisterResponse) {
                // The response can arrive after the fragment has been detached. In that case no
                // dialog, toast or navigation work is done.
                if (!isAdded) {
                    return
                }

                progressDialog?.dismiss()
                Log.d("register", result.statusCode + " - " + result.statusMessage)
                // Only the status code "0" counts as a successful registration. Any other code
                // falls through to the error toasts below.
                val registered = (result.statusCode == "0")
                if (registered) {
                    // Characters up to and including space are trimmed, so an advertiserId of "  "
                    // counts as empty and records the "recommendet" page. A value such as "123"
                    // records the success page.
                    if (p.advertiserId.trim { it <= ' ' }.isEmpty()) {
                        Analytics.trackPage("page_registration_recommendet")
                    } else {
                        Analytics.trackPage("page_registration_success")
                    }

                    // Stays 0 when customerId cannot be parsed, for example when it is null or
                    // "abc", because the exception is swallowed.
                    var customerId = 0

                    try {
                        customerId = Integer.parseInt(result.customerId)
                    } catch (ex: Exception) {

                    }

                    CustomerSession.saveCustomerId(this@RegistrationStepFinishFragment, customerId)

                    loginAfterRegistration(p)
                } else {
                    // Codes "14", "15" and "1" get their own messages. Every other non-zero code
                    // shows the generic failure text.
                    when (result.statusCode) {
                        "14" -> Toast.makeText(activity, R.string.customer_email_exists, Toast.LENGTH_LONG).show()
                        "15" -> Toast.makeText(activity, R.string.customer_name_exists, Toast.LENGTH_LONG).show()
                        "1" -> Toast.makeText(activity, R.string.provision_advertiser_id_missing, Toast.LENGTH_LONG).show()
                        else -> Toast.makeText(activity, R.string.customer_registration_failed, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }


    /**
     * Writes four keys into the fragment's own arguments bundle in place and returns that same
     * bundle, or null when there are no arguments. For example, with only the push switch checked
     * and an empty field, the result holds PushActivated=true, the other two flags false, and
     * CustomerNumber="".
     */
    private fun createArguments(): Bundle? {
        val s = customerNumberTextInput.text.toString()

        val bundle = Bundle()
        bundle.putBoolean("RegistrationStepFinishFragment_PushActivated", pushSwitch.isChecked)
        bundle.putBoolean("RegistrationStepFinishFragment_NewsletterActivated", newsletterSwitch.isChecked)
        bundle.putBoolean("RegistrationStepFinishFragment_ProvisionActivated", toldByFriendSwitch.isChecked)
        bundle.putString("RegistrationStepFinishFragment_CustomerNumber", s)

        val arguments = arguments

        arguments?.putAll(bundle)

        return arguments
    }

    /**
     * Logs in with the email and password that were just registered. AfterRegistrationFragment
     * gets true only on login success. Errors and locked accounts both get false.
     */
    private fun loginAfterRegistration(register: CustomerRegister) {
        val login = Login()
        login.username = register.email
        login.password = register.password

        loginHandler.loginWithDialog(activity, login, object: LoginCallback {
            override fun onSuccess() {
                // The success path pops the back stack right away, before posting the event. The
                // other two paths only schedule the pop.
                activity!!.supportFragmentManager.popBackStackImmediate()
                bus.post(ShowFragmentEvent(AfterRegistrationFragment.newInstance(true), true, true))
            }

            override fun onError(error: Throwable) {
                activity!!.supportFragmentManager.popBackStack()

                bus.post(ShowFragmentEvent(AfterRegistrationFragment.newInstance(false), true, true))
            }

            override fun onCustomerLocked(isBlocked: Boolean, customerLockReason: String) {
                activity!!.supportFragmentManager.popBackStack()

                bus.post(ShowFragmentEvent(AfterRegistrationFragment.newInstance(false), true, true))
            }
        })
    }

    /**
     * A fresh validator is made each time, so rules from earlier taps are not carried over.
     */
    private fun setupValidation() {
        validator = FormValidator(this)
        validator.setValidationListener(this)

        // The customer number is only required when the user was recommended by a friend
        if (toldByFriendSwitch.isChecked) {
            // The ".+" pattern needs at least one character, so an empty customer number fails
            // validation with the missing-advertiser-id message.
            validator.put(customerNumberTextInput, ValidationRules.regex(resources.getString(R.string.provision_advertiser_id_missing), ".+", true))
        }
    }

    /**
     * Reads the arguments first and the given bundle second, so a value in the bundle wins. With
     * no bundle, only the arguments are read.
     */
    private fun restoreArguments(bundle: Bundle?=null) {
        arguments?.run {
            readModeratorId(this)
        }

        bundle?.run {
            readModeratorId(this)
        }
    }

    private fun readModeratorId(bundle: Bundle) {
        // Each bundle passed here must hold this key as a String, because the value is cast
        // without a null check.
        moderatorId = bundle.get("RegistrationFragmentRedesign_ModeratorId") as String
    }

    private fun updateModeratorImage() {
        // The drawable is chosen from moderatorId, so it shows whatever id the last
        // restoreArguments() call left in place.
        moderatorImageView.setImageDrawable(ModeratorImages.getDrawable(moderatorId, requireContext()))
    }

    /**
     * Until this is called, listener is null and goBackAction() does nothing.
     */
    override fun setListener(listener: NavigationListener) {
        this.listener = listener
    }
}
