// Stand-in for mCalendarView's OnMonthScrollListener: told when the calendar moves to another month (1-12).
package sun.bob.mcalendarview.listeners;

public abstract class OnMonthScrollListener {
    public abstract void onMonthChange(int year, int month);

    public abstract void onMonthScroll(float positionOffset);
}
