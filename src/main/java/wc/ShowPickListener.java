/*
 * Single-method callback; an implementation gets all picked ids together in one list.
 */
package wc;

import java.util.List;

/**
 * Receives the ids of the show formats picked in the ShowPickerDialog, to be reminded of.
 */
public interface ShowPickListener {

    void onRemindersSelected(List<Integer> ids);
}
