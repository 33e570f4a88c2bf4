/*
 * Lets a logged-in user edit the email address and phone number stored in the cached login
 * response, and sends the result to the customer update API. Each onResume copies the login
 * response into accountSnapshot, fills the two fields, registers on the bus and builds a fresh
 * FormValidator through onFragmentReady. The save button hides the keyboard and runs that
 * validator, which reports through the FormValidatorListener methods. onSubmit builds a
 * CustomerUpdate from the fields plus the snapshot's other values, diffs it against the snapshot
 * with getChanges, and reacts to the response status: it writes values back to the login response,
 * shows a toast, or marks server-rejected fields.
 */
package de.oblatix.business.onetwothreetv.base.setting.redesign

import analytics.Analytics
import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import de.oblatix.business.onetwothreetv.base.R
import bb.ViewHelper
import com.squareup.otto.Bus
import de.oblatix.business.onetwothreetv.base.TVFragment
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi
import de.oblatix.business.onetwothreetv.base.exceptions.NotLoggedInException
import de.oblatix.business.onetwothreetv.base.main.SettingsActivity
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerUpdate
import de.oblatix.business.onetwothreetv.base.model.onetwothree.CustomerUpdateResponse
import de.oblatix.business.onetwothreetv.base.setting.AddressInputListener
import de.oblatix.business.onetwothreetv.base.setting.ChangePasswordFragment
import events.ShowFragmentEvent
import java.util.Collections
import javax.inject.Inject
import callbacks.ApiCallback
import okhttp3.Headers
import validation.FormValidator
import validation.ValidationError
import l9.ValidationRules

class ChangeAccountDataFragment : TVFragment(), FormValidator.FormValidatorListener, AddressInputListener {

    @Inject
    lateinit var api: OneTwoThreeApi


    /**
     * Stays null until onFragmentReady runs from onResume, so a save before that does nothing
     * because of the safe call in submit.
     */
    private var validator: FormValidator? = null

    @Inject
    lateinit var bus: Bus
    private lateinit var emailEditText: EditText
    private lateinit var phoneEditText: EditText

    private lateinit var passwordTextView: TextView
    private lateinit var saveButton: Button

    /**
     * Values as loaded at the last onResume; it is both the baseline for getChanges and the source
     * of the newsletter and invoice values this screen cannot edit, and onSubmit does nothing
     * while it is null.
     */
    private var accountSnapshot: CustomerUpdate? = null

    /**
     * Puts the failed rule's message on the view that broke it.
     */
    override fun onValidationError(view: View?, failedRule: ValidationError<*>) {
         ViewHelper.setError(view, failedRule.message)
    }


    /**
     * Hides the keyboard first, then validates; the outcome arrives through onValidationError or
     * onSubmit, not as a return value.
     */
    private fun submit() {
        ViewHelper.hideKeyboard(view)
        validator?.validate()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = inflater.inflate(R.layout.fragment_change_account_data, container, false)

        emailEditText = view.findViewById(R.id.email_value_edittext)
        phoneEditText = view.findViewById(R.id.telephone_value_edittext)
        passwordTextView = view.findViewById(R.id.password_value_textview)
        passwordTextView.setOnClickListener { openChangePassword() }
        saveButton = view.findViewById(R.id.save_button)
        saveButton.setOnClickListener { v -> submit() }

        return view
    }

    /**
     * Runs on every resume, so any unsaved text in the fields is replaced with the cached login
     * values, and a save that updated the login response becomes the new baseline.
     */
    override fun onResume() {
        Analytics.trackPage("page_meinedaten")

        val response =
            try {
                api.requireLoginResponse()
            } catch (e: NotLoggedInException) {
                // A missing login response is treated as a state that must not happen here, and
                // the fragment crashes instead of showing the screen.
                throw IllegalStateException("user logged in but LoginResponse is null", e)
            }

        accountSnapshot =
            CustomerUpdate().apply {
                email = response.email
                setNewsletterFlg(response.isNewsletterFlag)
                phoneNumber = response.phone1
                invoiceCountry = response.invoiceCountry
                invoiceCity = response.invoiceCity
                invoiceZip = response.invoiceZipcode
                invoiceStreet = response.invoiceStreet
                invoiceStreetNumber = response.invoiceStreetNumber
            }

        emailEditText.setText(response.email)
        phoneEditText.setText(response.phone1)
        // Paired with the unregister in onStop.
        bus.register(this)
        // Called directly so the validator is built only after the views exist, and is rebuilt on
        // each resume.
        onFragmentReady(this)
        super.onResume()
    }

    override fun onStop() {
        bus.unregister(this)
        super.onStop()
    }

    private fun openChangePassword() {
        bus.post(ShowFragmentEvent(ChangePasswordFragment.newInstance(), true, true))
    }

    /**
     * Walks the view tree depth first and gives each child whose String tag is in errorFields a
     * generic invalid-field error. The list is sorted because binarySearch needs sorted input,
     * e.g. ["phone","email"] becomes ["email","phone"], a child tagged "phone" gives index 1 and
     * is marked, and one tagged "zip" gives a negative index and is skipped. A non-String tag
     * throws on the cast, and a null parentView throws on the !!.
     */
    private fun markErrorFields(errorFields: List<String>, parentView: View?) {

        Collections.sort(errorFields)
        val viewGroup: ViewGroup? = parentView as ViewGroup?
        val count = viewGroup!!.childCount
        if (count > 0) {
            for (i in 0 until count) {
                val childView = viewGroup.getChildAt(i)
                val childTag = childView.tag
                if (childTag != null) {
                    val index = Collections.binarySearch(errorFields, childTag as String)
                    if (index >= 0) {
                        ViewHelper.setError(childView, resources.getString(R.string.error_invalid_field))
                    }
                }
                // Recursion reaches fields nested at any depth inside layout groups.
                if (childView is ViewGroup) {
                    if (childView.childCount > 0) {
                        markErrorFields(errorFields, childView)
                    }
                }
            }
        }
    }

    override fun onFragmentReady(fragment: TVFragment) {

        validator = FormValidator(this).apply {
            addListener(this@ChangeAccountDataFragment)
            // The email field must match this pattern, and on failure it shows the invalid-email
            // string.
            addRule(emailEditText,ValidationRules.regex(resources.getString(R.string.error_invalid_email), "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+",true))

        }


    }

    /**
     * Kept in a field so the asynchronous callbacks can dismiss the dialog opened in onSubmit.
     */
    private var mProgressDialog: ProgressDialog? = null

    override fun onSubmit() {
        val data = accountSnapshot ?: return
        try {
            mProgressDialog = ProgressDialog.show(
                getActivity(),
                resources.getString(R.string.account_update_progress_title),
                resources.getString(R.string.progress_message)
            )
            val updateRequest = CustomerUpdate()
            // requireLoginResponse can throw NotLoggedInException, which the outer catch turns
            // into a crash.
            updateRequest.setCustomerid(api.requireLoginResponse().customerId)
            updateRequest.email = emailEditText.text.toString()
            // An empty phone field is sent as null rather than as an empty string.
            updateRequest.phoneNumber =
                if (phoneEditText.text.toString().length > 0) phoneEditText.text.toString() else null
            // Fields the screen doesn't edit are copied from the snapshot, so they match the
            // baseline when getChanges compares the two.
            updateRequest.setNewsletterFlg(data.isNewsletterFlg)
            updateRequest.deliveryOption = 1
            updateRequest.invoiceCity = data.invoiceCity
            updateRequest.invoiceStreet = data.invoiceStreet
            updateRequest.invoiceStreetNumber = data.invoiceStreetNumber
            updateRequest.invoiceZip = data.invoiceZip
            updateRequest.invoiceCountry = data.invoiceCountry
            val params = data.getChanges(updateRequest)
            // Added after the diff so the customer id is in the request whatever getChanges
            // returned.
            params.put("customerid", api.requireLoginResponse().customerId)

            Log.d("changeaccountdata", "Keys for updating: ")
            for (key in params.keys) {
                Log.d("changeaccountdata", "Changed: $key to: " + params.get(key))
            }
            api.updateCustomer(
                params,
                object : ApiCallback<CustomerUpdateResponse>(
                    CustomerUpdateResponse::class.java
                ) {
                    override fun onFailure(
                        statusCode: Int,
                        headers: Headers,
                        body: String,
                        throwable: Throwable
                    ) {
                        super.onFailure(statusCode, headers, body, throwable)
                        // The response can arrive after the fragment has been detached, and then
                        // resources and the activity can no longer be used, so the callback stops
                        // here.
                        if (!isAdded()) return
                        if (mProgressDialog != null) mProgressDialog?.dismiss()
                        Log.d("update", body)
                    }

                    override fun onSuccess(updateResponse: CustomerUpdateResponse?) {
                        if (!isAdded()) return
                        if (mProgressDialog != null) mProgressDialog?.dismiss()
                        Log.d(
                            "update",
                            updateResponse?.statusCode + " - " + updateResponse?.statusMessage
                        )
                        // Status "0" copies the sent values into the cached login response, so the
                        // next onResume snapshot and any other reader of that response see them,
                        // then the fragment leaves the back stack.
                        if (updateResponse?.statusCode == "0") {
                            try {

                                val login = api.requireLoginResponse()
                                login.email = updateRequest.email
                                login.setNewsletterFlag(updateRequest.isNewsletterFlg)
                                login.phone1 = updateRequest.phoneNumber
                                login.invoiceCity = updateRequest.invoiceCity
                                login.invoiceStreet = updateRequest.invoiceStreet
                                login.invoiceStreetNumber = updateRequest.invoiceStreetNumber
                                login.invoiceZipcode = updateRequest.invoiceZip
                                login.invoiceCountry = updateRequest.invoiceCountry

                            } catch (e: NotLoggedInException) {

                                // If the login response is gone, only the stack trace is printed,
                                // and the success toast and back navigation still happen.
                                e.printStackTrace()

                            }

                            Toast.makeText(
                                getActivity(),
                                R.string.account_update_success,
                                Toast.LENGTH_LONG
                            )
                                .show()
                            requireActivity().getSupportFragmentManager()
                                .popBackStack()
                        } else if (updateResponse?.statusCode == "14") {
                            Toast.makeText(
                                getActivity(),
                                R.string.account_update_denied,
                                Toast.LENGTH_LONG
                            )
                                .show()
                        } else if (updateResponse?.statusCode == "1") {
                            // Status "1" carries the names of rejected fields, which are matched
                            // against view tags under this fragment's root view.
                            val errorfields: List<String> = updateResponse.errorfields
                            markErrorFields(errorfields, view)
                            Toast.makeText(
                                getActivity(),
                                R.string.account_update_invalid_fields,
                                Toast.LENGTH_LONG
                            )
                                .show()
                        } else {
                            // Reached for any other status and for a null response, because each
                            // ?. comparison above yields false when updateResponse is null.
                            Toast.makeText(
                                getActivity(),
                                R.string.account_update_failed,
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                    }
                })
        } catch (e: NotLoggedInException) {

            throw IllegalStateException("user logged in but LoginResponse is null", e)
        }
    }

    companion object {

        fun newInstance(): ChangeAccountDataFragment {
            return ChangeAccountDataFragment()
        }
    }

}
