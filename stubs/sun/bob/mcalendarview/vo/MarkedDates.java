// Stand-in for mCalendarView's MarkedDates: the days marked on one ExpCalendarView.
package sun.bob.mcalendarview.vo;

import java.util.ArrayList;

public class MarkedDates {
    private final ArrayList<DateData> all = new ArrayList<>();
    /** Run after every change (the view redraws). */
    public Runnable onChange;

    public void add(DateData d) {
        drop(d.getYear(), d.getMonth(), d.getDay());
        all.add(d);
        changed();
    }

    public void remove(int y, int m, int d) {
        if (drop(y, m, d)) changed();
    }

    /** Removes every mark. */
    public void removeAdd() {
        all.clear();
        changed();
    }

    public DateData find(int y, int m, int d) {
        for (DateData x : all) if (x.is(y, m, d)) return x;
        return null;
    }

    private boolean drop(int y, int m, int d) {
        DateData x = find(y, m, d);
        return x != null && all.remove(x);
    }

    private void changed() {
        if (onChange != null) onChange.run();
    }
}
