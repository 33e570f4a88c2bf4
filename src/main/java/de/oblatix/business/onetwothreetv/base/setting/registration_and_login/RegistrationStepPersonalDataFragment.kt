/*
 * Collects the salutation, first name, surname and birthday for the personal-data step of
 * registration and passes them on as a Bundle. State is read from the arguments and then from
 * saved state, and written back with the same keys on save. Pressing save runs the validator,
 * which needs all three text fields to be non-empty and then calls onSubmit, which disables the
 * button and delivers the snapshot at once. The birthday is filled in by a picker dialog aimed at
 * its text view, and going back clears the text fields before telling the listener. The moderator
 * image comes only from the id in the arguments.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import res.LayoutIds
import res.StringIds
import bb.ViewHelper
import res.ViewIds

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.google.android.material.textfield.TextInputEditText

import de.oblatix.business.onetwothreetv.base.moderator.ModeratorImages
import de.oblatix.business.onetwothreetv.base.setting.BirthdayPickerDialog

import hd.ClickFeedback

import validation.FormValidator
import validation.FormValidator.FormValidatorListener
import validation.ValidationError
import l9.ValidationRules

import navigation.NavigationHost
import navigation.NavigationListener

/**
 * Unlike the login step it extends Fragment directly and has no injected members.
 */
class RegistrationStepPersonalDataFragment : Fragment(), NavigationHost, FormValidatorListener {

    // Für das Einstellen des Moderators
    private var moderatorId = "7"

    private lateinit var unbinder: Unbinder
    private lateinit var validator: FormValidator

    @BindView(ViewIds.salutationRadioGroup)
    lateinit var salutationRadioGroup: RadioGroup
    @BindView(ViewIds.nameTextInput)
    lateinit var nameTextInput: TextInputEditText
    @BindView(ViewIds.surnameTextInput)
    lateinit var surnameTextInput: TextInputEditText

    @BindView(ViewIds.birthdayTextView)
    lateinit var birthdayTextView: TextView

    @BindView(ViewIds.saveButton)
    lateinit var saveButton: Button

    /**
     * Set only through setListener; with no listener, submit and back change the fields but notify
     * nothing.
     */
    private var listener: NavigationListener? = null

    /**
     * Binding must come before validation setup and restoring, since both use the bound views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(LayoutIds.fragmentRegistrationStepPersonalData, container, false)
        unbinder = ButterKnife.bind(this, view)
        setupValidation()
        restoreState(savedInstanceState)
        return view
    }

    private fun setupValidation() {
        validator = FormValidator(this)

        // validator.addRule() adds a rule to the validator
        // validator.setValidationListener() sets the current class to the listener to get notified
        validator.setValidationListener(this)
        // ".+" needs at least one character, so an empty field fails with the required-field
        // message.
        validator.addRule(nameTextInput, ValidationRules.regexRule(resources.getString(StringIds.requiredFieldError), ".+", true))
        validator.addRule(surnameTextInput, ValidationRules.regexRule(resources.getString(StringIds.requiredFieldError), ".+", true))
        // The birthday view is a TextView filled by the picker, and the same rule makes a date
        // required.
        validator.addRule(birthdayTextView, ValidationRules.regexRule(resources.getString(StringIds.requiredFieldError), ".+", true))
    }

    /**
     * Saved state is applied after the arguments, so a value in both ends up with the saved one.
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
        // The saved instance state carries no moderator id, so keep the current one then
        moderatorId = saved.get("RegistrationFragmentRedesign_ModeratorId") as String? ?: moderatorId

        // Only "Herr" and "Frau" check a button; a missing or other value leaves the radio group
        // as it was.
        val salutation = saved.get("RegistrationStepLoginDataFragment_Salutation") as String?
        if ("Herr" == salutation) {
            salutationRadioGroup.check(ViewIds.salutationMale)
        } else if ("Frau" == salutation) {
            salutationRadioGroup.check(ViewIds.salutationFemale)
        }
        nameTextInput.setText(saved.get("RegistrationStepLoginDataFragment_Name") as String?)
        surnameTextInput.setText(saved.get("RegistrationStepLoginDataFragment_Surname") as String?)
        birthdayTextView.text = saved.get("RegistrationStepLoginDataFragment_Birthday") as String?
    }

    /**
     * Anything other than the female button checked, including nothing checked, is stored as
     * "Herr".
     */
    private fun createStateBundle(): Bundle {
        val salutationIsFemale = ViewIds.salutationFemale == salutationRadioGroup.checkedRadioButtonId
        val salutation = if (salutationIsFemale) "Frau" else "Herr"
        val name = nameTextInput.text.toString()
        val surname = surnameTextInput.text.toString()
        val birthday = birthdayTextView.text.toString()

        val bundle = Bundle()
        bundle.putString("RegistrationStepLoginDataFragment_Salutation", salutation)
        bundle.putString("RegistrationStepLoginDataFragment_Name", name)
        bundle.putString("RegistrationStepLoginDataFragment_Surname", surname)
        bundle.putString("RegistrationStepLoginDataFragment_Birthday", birthday)
        return bundle
    }


    override fun onDestroyView() {
        super.onDestroyView()
        unbinder.unbind()
    }

    /**
     * The id is read only from bundles here, with no API lookup, so the image reflects the
     * arguments or "7".
     */
    override fun onResume() {
        super.onResume()
        refreshModeratorImage()
    }
    /**
     * The bundle written here carries no moderator id, which is why restoreFromBundle falls back
     * to the current one.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val state = createStateBundle()
        outState.putAll(state)
    }

    override fun onValidationError(view: View?, error: ValidationError<*>?) {
        val v = this@RegistrationStepPersonalDataFragment.view
        if (v != null)
            ClickFeedback.hideKeyboard(requireContext(), v)
        ViewHelper.setError(view, error?.message)
    }

    /**
     * Delivers straight away with no delay or checkmarks; the button stays disabled in the code
     * shown.
     */
    override fun onSubmit() {
        saveButton.isEnabled = false
        val state = createStateBundle()
        val v = this@RegistrationStepPersonalDataFragment.view
        if (v != null)
            ClickFeedback.hideKeyboard(requireContext(), v)
        listener?.onPersonalDataCompleted(state)
    }

    @OnClick
    fun invokeBirthdaySelection() {
        // The dialog writes the chosen date into birthdayTextView, where the validator and
        // createStateBundle read it.
        val dialog = BirthdayPickerDialog.newInstance(0, 0, 0)
        dialog.setTargetView(birthdayTextView)
        dialog.setDateFormatEnabled(true)
        // Shown only while the fragment is attached to an activity; otherwise the tap does
        // nothing.
        activity?.let { dialog.show(it.fragmentManager, "Geburtstag") }
    }

    @OnClick
    fun goBackAction() {
        // Fields are cleared before going back so returning to this step starts empty, though the
        // arguments are applied again when the view is recreated.
        nameTextInput.setText("")
        surnameTextInput.setText("")
        birthdayTextView.text = ""
        listener?.onStepBack()
    }

    @OnClick
    fun saveAndContinueAction() {
        // Calls onSubmit when every rule passes, or onValidationError for a failing field.
        ViewHelper.clearFocus(this@RegistrationStepPersonalDataFragment.view)
        // Calls onSubmit when every rule passes, or onValidationError for a failing field.
        validator.validate()
    }

    override fun setListener(listener: NavigationListener) {
        this.listener = listener
    }

    @BindView(ViewIds.moderatorImageView)
    lateinit var moderatorImageView: AppCompatImageView

    /**
     * Runs on every resume, so a changed id takes effect the next time the fragment comes back.
     */
    private fun refreshModeratorImage() {
        moderatorImageView.setImageDrawable(ModeratorImages.getImage(this.moderatorId, requireContext()))
    }

    companion object {

        /**
         * The arguments seed the moderator id and may prefill all four fields the first time the
         * view is created.
         */
        fun newInstance(arguments: Bundle): RegistrationStepPersonalDataFragment {
            return RegistrationStepPersonalDataFragment().apply {
                this.arguments = arguments
            }
        }

    }


}
