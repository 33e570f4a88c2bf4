/*
 * Two callbacks: one when the check begins, one with its yes-or-no outcome.
 */
package listeners;

/**
 * Progress and result of AssortmentImages.checkAccess.
 */
public interface PlusAccessListener {

	void onStart();

	void onPlusChecked(boolean plus);
}
