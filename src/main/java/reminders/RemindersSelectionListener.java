package reminders;

/**
 * Told which reminded show format the user picked in the reminder list to remove its reminder.
 */
public interface RemindersSelectionListener {

    void onShowPicked(int id);
}
