// Stand-in for mCalendarView's ExpCalendarView (the library is not used from a registry): a month grid
// of day cells, Sunday first; a tap on a day calls the date listener, a horizontal fling (or travelTo)
// moves to another month and calls the month listener; marked days are coloured.
package sun.bob.mcalendarview.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import sun.bob.mcalendarview.MarkStyle;
import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthScrollListener;
import sun.bob.mcalendarview.vo.DateData;
import sun.bob.mcalendarview.vo.MarkedDates;

public class ExpCalendarView extends LinearLayout {
    private final Calendar shown = Calendar.getInstance();
    private final MarkedDates marks = new MarkedDates();
    private final GestureDetector swipe;
    private OnDateClickListener dateListener;
    private OnMonthScrollListener monthListener;

    public ExpCalendarView(Context context) {
        this(context, null);
    }

    public ExpCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        shown.set(Calendar.DAY_OF_MONTH, 1);
        marks.onChange = new Runnable() {
            @Override
            public void run() {
                build();
            }
        };
        swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // In this stub, months change only on a whole fling and onMonthScroll is never
                // called, unlike the library's paging calendar, which reports the scroll offset
                // while a month is dragged.
                if (Math.abs(vx) <= Math.abs(vy)) return false;
                Calendar c = (Calendar) shown.clone();
                c.add(Calendar.MONTH, vx < 0 ? 1 : -1);
                travelTo(new DateData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1));
                return true;
            }
        });
        build();
    }

    public MarkedDates getMarkedDates() {
        return marks;
    }

    public void markDate(DateData date) {
        marks.add(date);
    }

    public void unMarkDate(int year, int month, int day) {
        marks.remove(year, month, day);
    }

    public ExpCalendarView setOnDateClickListener(OnDateClickListener l) {
        dateListener = l;
        return this;
    }

    public ExpCalendarView setOnMonthScrollListener(OnMonthScrollListener l) {
        monthListener = l;
        return this;
    }

    /** Shows the month of the given day and tells the month listener. */
    public void travelTo(DateData date) {
        shown.set(date.getYear(), date.getMonth() - 1, 1);
        build();
        if (monthListener != null) monthListener.onMonthChange(date.getYear(), date.getMonth());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        swipe.onTouchEvent(e);
        super.dispatchTouchEvent(e);
        return true;
    }

    private void build() {
        removeAllViews();
        LinearLayout row = row();
        for (String s : new String[]{"S", "M", "T", "W", "T", "F", "S"}) cell(row, s);
        final int y = shown.get(Calendar.YEAR), m = shown.get(Calendar.MONTH) + 1;
        int blanks = shown.get(Calendar.DAY_OF_WEEK) - 1, days = shown.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < blanks + days; i++) {
            if (i % 7 == 0) row = row();
            if (i < blanks) {
                cell(row, "");
                continue;
            }
            final DateData d = new DateData(y, m, i - blanks + 1);
            TextView t = cell(row, "" + d.getDay());
            DateData mark = marks.find(y, m, d.getDay());
            if (mark != null) style(t, mark.getMarkStyle());
            t.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dateListener != null) dateListener.onDateClick(v, d);
                }
            });
        }
        while (row.getChildCount() < 7) cell(row, "");
    }

    private void style(TextView t, MarkStyle ms) {
        int color = Color.BLUE;
        if (ms != null) {
            try {
                color = ContextCompat.getColor(getContext(), ms.getColor());
            } catch (Resources.NotFoundException e) {
                color = ms.getColor();
            }
        }
        if (ms != null && ms.getStyle() == MarkStyle.BACKGROUND) {
            t.setBackgroundColor(color);
            t.setTextColor(Color.WHITE);
        } else {
            t.setTextColor(color);
            t.setTypeface(null, Typeface.BOLD);
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(LinearLayout row, String text) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.GRAY);
        int p = (int) (10 * getResources().getDisplayMetrics().density);
        t.setPadding(0, p, 0, p);
        row.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return t;
    }
}
