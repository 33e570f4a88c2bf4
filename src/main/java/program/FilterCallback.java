package program;

/**
 * Asked to apply the stored program filter again on top of freshly loaded shows.
 */
public interface FilterCallback {

    void onFilterReset();
}
