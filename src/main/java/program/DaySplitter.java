package program;

import app.DateComparator;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Picks the shows of one day out of a list, keeping their order.
 */
public class DaySplitter {

    public List<Show> splitByDay(Date day, LinkedList<Show> shows) {
        DateComparator comparator = new DateComparator();
        List<Show> result = new LinkedList<>();
        for (Show show : shows) {
            if (comparator.compare(day, show.getShowDateAsDate()) == 0) {
                result.add(show);
            }
        }
        return result;
    }
}
