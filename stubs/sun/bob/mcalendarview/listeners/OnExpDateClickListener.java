// Stand-in for mCalendarView's OnExpDateClickListener: the default date listener, which does nothing here.
package sun.bob.mcalendarview.listeners;

import android.view.View;

import sun.bob.mcalendarview.vo.DateData;

public class OnExpDateClickListener extends OnDateClickListener {
    @Override
    public void onDateClick(View view, DateData date) {
    }
}
