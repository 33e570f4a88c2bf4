package program;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;

/**
 * Entry of the program list: either a header (a date or a period of the day, the first one
 * marked) or a show. Show entries count as selected by the current filter.
 */
public class ShowListItem {

    private String header;
    private boolean first;
    private Show show;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public Show getShow() {
        return show;
    }

    public void setShow(Show show) {
        this.show = show;
    }

    public boolean isSelected() {
        return show != null;
    }
}
