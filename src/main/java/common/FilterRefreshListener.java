/*
 * A one-method callback that a screen implements so it can be told to filter again.
 */
package common;

/**
 * Asked to apply the last program filter again.
 */
public interface FilterRefreshListener {

    void refreshFilter();
}
