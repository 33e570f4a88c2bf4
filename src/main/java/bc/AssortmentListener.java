/*
 * Reports a summer pause check as either failure or a yes/no result.
 */
package bc;

/**
 * Result of AssortmentImages.checkSummerPause.
 */
public interface AssortmentListener {

	void onError();

	void onResult(boolean isSummerPause);
}
