/*
 * One-method interface through which a host connects its listener to a step form.
 */
package navigation;

/**
 * A step form that reports to a NavigationListener set by its host.
 */
public interface NavigationHost {

    void setListener(NavigationListener listener);
}
