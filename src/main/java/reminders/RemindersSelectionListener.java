package reminders;

import java.util.List;

/**
 * Receives the ids of the show reminders the user selected in the reminder list.
 */
public interface RemindersSelectionListener {

    void onRemindersSelected(List<Integer> ids);
}
