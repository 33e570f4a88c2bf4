/*
 * Collects the e-mail and password for the login step of registration, validates them, and hands
 * them on as a Bundle to the navigation listener. Values come from the fragment arguments and then
 * from saved state, and are written back under the same keys on save and on resume. Pressing save
 * clears focus and runs the validator, which calls back either onValidationError or onSubmit.
 * onSubmit shows both checkmarks, disables the button and delivers a snapshot of the fields after
 * a short delay on the main thread. The moderator image stays empty until the API lookup on resume
 * supplies an id.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView

import res.LayoutIds
import res.StringIds
import res.ViewIds
import bb.ViewHelper

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.google.android.material.textfield.TextInputEditText

import de.oblatix.business.onetwothreetv.base.TVFragment
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi
import de.oblatix.business.onetwothreetv.base.moderator.ModeratorImages
import de.oblatix.business.onetwothreetv.base.utils.InputRules

import hd.ClickFeedback

import javax.inject.Inject

import validation.FormValidator
import validation.FormValidator.FormValidatorListener
import validation.ValidationError
import l9.ValidationRules

import navigation.NavigationHost
import navigation.NavigationListener

/**
 * Acts as both the validator's listener and a NavigationHost, so the validator and the host talk
 * to it directly rather than through separate callbacks.
 */
class RegistrationStepLoginDataFragment : TVFragment(), NavigationHost, FormValidatorListener {

    /**
     * Set by the injection adapter before use; here it is only passed to the moderator id lookup
     * in onResume.
     */
    @Inject
    lateinit var api: OneTwoThreeApi

    // Für das Einstellen des Moderators
    private var moderatorId = "7"

    private lateinit var unbinder: Unbinder
    private lateinit var validator: FormValidator

    @BindView(ViewIds.emailTextInput)
    lateinit var emailTextInput: TextInputEditText
    @BindView(ViewIds.checkmarkEmailImageView)
    lateinit var checkmarkEmailImageView: AppCompatImageView
    @BindView(ViewIds.passwordTextInput)
    lateinit var passwordTextInput: TextInputEditText
    @BindView(ViewIds.checkmarkPasswordImageView)
    lateinit var checkmarkPasswordImageView: AppCompatImageView


    @BindView(ViewIds.saveButton)
    lateinit var saveButton: Button

    /**
     * Readable from outside but set only through setListener; while it is null, a finished submit
     * delivers nothing.
     */
    var listener: NavigationListener? = null
        private set

    /**
     * ButterKnife must bind before validation setup, checkmark hiding and restoring, because all
     * three touch the bound views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(LayoutIds.fragmentRegistrationStepLoginData, container, false)
        unbinder = ButterKnife.bind(this, view)
        setupValidation()
        hideCheckmarks()
        restoreState(savedInstanceState)
        moderatorImageView.setImageDrawable(null)
        return view
    }

    private fun setupValidation() {
        validator = FormValidator(this)

        // validator.addRule() adds a rule to the validator
        // validator.setValidationListener() sets the current class to the listener to get notified
        validator.setValidationListener(this)
        validator.addRule(emailTextInput, ValidationRules.regexRule(resources.getString(StringIds.emailValidationError), "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+", true))
        validator.addRule(passwordTextInput, InputRules.passwordRule(context))
    }

    /**
     * Arguments are applied first and saved state second, so a value in both ends up with the
     * saved one.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        val args = arguments
        if (args != null) {
            restoreFromBundle(args)
        }

        if (savedInstanceState != null) {
            restoreFromBundle(savedInstanceState)
        }
    }

    private fun restoreFromBundle(saved: Bundle) {
        // A missing key resets the id to "7" rather than keeping the current one; the bundle built
        // on resume always carries the key, so that pass keeps the id.
        moderatorId = saved.get("RegistrationFragmentRedesign_ModeratorId") as String? ?: "7"
        emailTextInput.setText(saved.get("RegistrationStepLoginDataFragment_Email") as String?)
        passwordTextInput.setText(saved.get("RegistrationStepLoginDataFragment_Password") as String?)
    }

    /**
     * Uses the same keys restoreFromBundle reads, so a bundle from here round-trips through it
     * unchanged.
     */
    private fun createStateBundle(): Bundle {
        val email = emailTextInput.text.toString()
        val password = passwordTextInput.text.toString()

        val bundle = Bundle()
        bundle.putString("RegistrationFragmentRedesign_ModeratorId", moderatorId)
        bundle.putString("RegistrationStepLoginDataFragment_Email", email)
        bundle.putString("RegistrationStepLoginDataFragment_Password", password)
        return bundle
    }

    private fun hideCheckmarks() {
        checkmarkEmailImageView.visibility = View.INVISIBLE
        checkmarkPasswordImageView.visibility = View.INVISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder.unbind()
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the arguments and then the current values, so what the user typed wins
        // over the initial values on every resume.
        restoreState(createStateBundle())
        // The callback overwrites the id and redraws the image, so a later id from the API
        // replaces whatever the arguments gave.
        ModeratorImages.fetchModeratorId(api, this) { id: String ->
            moderatorId = id
            updateModeratorImage()
        }
    }

    /**
     * Merges the field snapshot into the system bundle so restoreState can read it back when the
     * view is recreated.
     */
    override fun onSaveInstanceState(staging: Bundle) {
        super.onSaveInstanceState(staging)
        val result = createStateBundle()
        staging.putAll(result)

    }

    /**
     * The view parameter is the field that failed, while v is this fragment's root, used only to
     * find the keyboard; a null error sets a null message.
     */
    override fun onValidationError(view: View?, error: ValidationError<*>?) {
        val v = this@RegistrationStepLoginDataFragment.view
        if (v != null)
            ClickFeedback.hideKeyboard(requireContext(), v)
        ViewHelper.setError(view, error?.message)
    }

    /**
     * Runs only after every rule passed, so both checkmarks can be shown together.
     */
    override fun onSubmit() {
        checkmarkEmailImageView.visibility = View.VISIBLE
        checkmarkPasswordImageView.visibility = View.VISIBLE

        saveButton.isEnabled = false
        // Taken now, so edits made during the delay do not change what is delivered.
        val result = createStateBundle()

        val v = this@RegistrationStepLoginDataFragment.view
        if (v != null)
            ClickFeedback.hideKeyboard(requireContext(), v)
        // The result arrives 1200 ms later on the main looper, leaving the checkmarks visible for
        // that long.
        Handler(Looper.getMainLooper()).postDelayed({ deliverResult(result) }, 1200)

    }

    /**
     * Only starts validation; the outcome comes back through onSubmit or onValidationError.
     */
    @OnClick
    fun saveAndContinueAction() {
        ViewHelper.clearFocus(this@RegistrationStepLoginDataFragment.view)

        validator.validate()
    }

    private fun deliverResult(result: Bundle) {
        listener?.onLoginDataCompleted(result)
    }

    override fun setListener(listener: NavigationListener) {
        this.listener = listener
    }

    @BindView(ViewIds.moderatorImageView)
    lateinit var moderatorImageView: AppCompatImageView

    private fun updateModeratorImage() {
        moderatorImageView.setImageDrawable(ModeratorImages.getImage(this.moderatorId, requireContext()))
    }

    companion object {

        /**
         * The bundle passed here is what restoreState applies first on every view creation, so it
         * seeds the moderator id, e-mail and password.
         */
        fun newInstance(arguments: Bundle): RegistrationStepLoginDataFragment {
            return RegistrationStepLoginDataFragment().apply {
                this.arguments = arguments
            }
        }

    }

}
