// Stand-in for mCalendarView's MarkStyle (the library is not used from a registry): how a marked day
// is drawn. BACKGROUND fills the day with the colour; any other style colours the day's number.
package sun.bob.mcalendarview;

public class MarkStyle {
    public static final int BACKGROUND = 2;
    private final int style, color;

    /** color: a colour resource id or an ARGB colour. */
    public MarkStyle(int style, int color) {
        this.style = style;
        this.color = color;
    }

    public int getStyle() {
        return style;
    }

    public int getColor() {
        return color;
    }
}
