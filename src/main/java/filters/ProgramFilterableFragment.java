/*
 * A single callback that a host calls to make the implementer apply its program filter again.
 */
package filters;

/**
 * A program list whose filter can be applied again by its host.
 */
public interface ProgramFilterableFragment {

    void refreshChildFilter();
}
