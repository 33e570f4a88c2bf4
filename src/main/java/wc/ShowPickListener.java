package wc;

/**
 * Told which show format was picked in the ShowPickerDialog.
 */
public interface ShowPickListener {

    void onShowPicked(int id);
}
