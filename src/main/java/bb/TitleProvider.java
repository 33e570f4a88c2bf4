/*
 * Lets any screen hand its action bar title to its host through one call.
 */
package bb;

/**
 * A screen that has a title for the action bar.
 */
public interface TitleProvider {

    CharSequence getTitle();
}
