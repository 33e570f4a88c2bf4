/*
 * Called once per tap, after the bar already shows the new day.
 */
package datebar;

import java.util.Date;

/**
 * Told by the date bar when the user picks a day; id is the tag of the picked day button.
 */
public interface DateBarListener {

    void onDateSelected(Date date, int id);
}
