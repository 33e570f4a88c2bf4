/*
 * Collects pairs of a view and a rule, then on validate runs them in order and reports to a single
 * listener.
 */
package validation;

import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks form fields against their rules in the order the rules were added. The first broken rule
 * is reported to the listener together with its field; when all rules hold, the listener may
 * submit the form.
 */
public class FormValidator {

    public interface FormValidatorListener {

        void onValidationError(View view, ValidationError<?> error);

        void onSubmit();
    }

    /**
     * Insertion order is check order. A view can appear in several pairs, and each pair is checked
     * separately.
     */
    private final List<Pair<View, ValidationError<?>>> rules = new ArrayList<>();
    private FormValidatorListener listener;

    public FormValidator(FormValidatorListener listener) {
        this.listener = listener;
    }

    /**
     * There is only one listener; setValidationListener and addListener both replace it rather
     * than adding another.
     */
    public void setListener(FormValidatorListener listener) {
        this.listener = listener;
    }

    public void setValidationListener(FormValidatorListener listener) {
        setListener(listener);
    }

    public void addListener(FormValidatorListener listener) {
        setListener(listener);
    }

    public void addRule(View view, ValidationError<?> rule) {
        rules.add(new Pair<View, ValidationError<?>>(view, rule));
    }

    /**
     * Same as addRule.
     */
    public void put(View view, ValidationError<?> rule) {
        addRule(view, rule);
    }

    @SuppressWarnings("unchecked")
    public void validate() {
        for (Pair<View, ValidationError<?>> rule : rules) {
            // The cast is unchecked. If the view does not match the rule's type parameter, the
            // call throws ClassCastException inside the rule.
            if (!((ValidationError<View>) rule.second).validate(rule.first)) {
                listener.onValidationError(rule.first, rule.second);
                // Stops at the first failure, so the listener gets at most one error per call.
                return;
            }
        }
        // With no rules added, validate goes straight to onSubmit.
        listener.onSubmit();
    }
}
