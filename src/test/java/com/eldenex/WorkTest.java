/*
 * Robolectric tests of the provider's screens, run against the in-process backend whose records
 * the tests read back through server.store. Each test registers a customer and a provider and
 * creates orders or services through numbered backend actions via post. It then signs in, starts
 * screens, clicks views, and checks both the texts shown and the stored order status. List rows
 * are built through the adapter, and dates are computed relative to today by day(), so expected
 * strings follow the real clock. Constant's static fields carry values between screens and are
 * asserted on directly.
 */
package com.eldenex;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import com.eldenex.activities.ChatActivity;
import com.eldenex.activities.CompanyCalender;
import com.eldenex.activities.CompanyCalenderBooking;
import com.eldenex.activities.CompanyHistory;
import com.eldenex.activities.Company_HomeActivity;
import com.eldenex.activities.FreelancerCalenderActivity;
import com.eldenex.activities.FreelancerCalenderBooking;
import com.eldenex.activities.FreelancerHistory;
import com.eldenex.activities.Freelancer_HomeActivity;
import com.eldenex.activities.GoProfileActivity;
import com.eldenex.activities.ReviewActivity;
import com.eldenex.activities.ServiceDetailActivity;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

import backend.Store;
import sun.bob.mcalendarview.views.ExpCalendarView;
import sun.bob.mcalendarview.vo.DateData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Provider work: requests, bookings, calendar, completing, history, company views, profiles. */
public class WorkTest extends ScreenTestBase {

    /**
     * Three pending requests are listed as o1, o2, o3. Accepting o1 drops it from the list, so row
     * 0 becomes o2. Rejecting o2 then leaves o3 alone at row 0.
     */
    @Test
    public void freelancerHomeAcceptsRejectsChatsAndOpensRequests() throws Exception {
        String carl = register("2", "carl@x.com", "pw", "Carl"), anna = provider("1", "anna@x.com", "Anna");
        String o1 = order(carl, anna, 0, "10:00", false), o2 = order(carl, anna, 1, "11:00", false), o3 = order(carl, anna, 2, "12:00", false);
        signIn(anna, "1", "anna@x.com");
        Freelancer_HomeActivity home = start(Freelancer_HomeActivity.class);
        ListView list = (ListView) home.findViewById(R.id.requestList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("Carl Test", text(row(list, 0), R.id.nameTxtView));
        // day() gives yyyy/MM/dd, while the list shows the same date with dashes, for example
        // 2024/03/05 is shown as 2024-03-05 10:00.
        assertEquals(day(0).replace('/', '-') + " 10:00", text(row(list, 0), R.id.dateTimeTxt));

        row(list, 0).findViewById(R.id.chatLayout).performClick();
        assertEquals(ChatActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("carl@x.com", Constant.CHATWITHUSERNAME);
        row(list, 1).performClick();
        Intent detail = nextStarted();
        assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The position extra is a string holding the clicked row index.
        assertEquals("1", detail.getStringExtra("position"));

        row(list, 0).findViewById(R.id.acceptLayput).performClick();
        dialogButton(R.id.cancelLayout);          // changed one's mind: nothing is sent
        // Lets queued work finish, so the PENDING check cannot pass only because a request has not
        // run yet.
        settle();
        assertEquals(Store.PENDING, status(o1));
        row(list, 0).findViewById(R.id.acceptLayput).performClick();
        dialogButton(R.id.OkayLayout);
        // Both the stored status and the list refresh are waited for, because either can lag
        // behind the click.
        waitFor(() -> status(o1).equals(Store.ACCEPTED) && list.getAdapter().getCount() == 2);
        row(list, 0).findViewById(R.id.rejectLayput).performClick();
        dialogButton(R.id.OkayLayout);
        waitFor(() -> status(o2).equals(Store.REJECTED) && list.getAdapter().getCount() == 1);

        post(29, "USER_ID", carl, "ORDER_ID", o3);  // the customer cancels while the row is still shown
        row(list, 0).findViewById(R.id.acceptLayput).performClick();
        dialogButton(R.id.OkayLayout);
        shows(home, "This request is no longer pending");
        assertEquals(Store.CANCELLED, status(o3));
    }

    @Test
    public void freelancerBookingsAndCalendarShowBookedDays() throws Exception {
        String carl = register("2", "carl@x.com", "pw", "Carl"), anna = provider("1", "anna@x.com", "Anna");
        signIn(anna, "1", "anna@x.com");
        FreelancerCalenderBooking empty = start(FreelancerCalenderBooking.class);
        shows(empty, "No bookings yet");

        Calendar now = Calendar.getInstance();
        // The second booking stays in the current month: day 1, or day 2 when today is the 1st.
        // other - today is the offset passed to order, so for today = 15 the offset is -14.
        int today = now.get(Calendar.DAY_OF_MONTH), other = today == 1 ? 2 : 1;
        order(carl, anna, 0, "10:00", true);
        order(carl, anna, other - today, "12:00", true);
        FreelancerCalenderBooking bookings = start(FreelancerCalenderBooking.class);
        ListView list = (ListView) bookings.findViewById(R.id.bookList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Carl Test", text(row(list, 0), R.id.nameTxt));

        click(bookings, R.id.calenderImage);
        FreelancerCalenderActivity calendar = start(FreelancerCalenderActivity.class, nextStarted());
        ExpCalendarView days = (ExpCalendarView) calendar.findViewById(R.id.calendar_exp);
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1;
        assertNotNull(days.getMarkedDates().find(y, m, today));
        assertNotNull(days.getMarkedDates().find(y, m, other));
        // The control day is 28, or 27 when today is the 28th. Neither can equal other, which is 1
        // or 2.
        assertNull(days.getMarkedDates().find(y, m, today == 28 ? 27 : 28));

        dayCell(calendar, today).performClick();
        Intent next = nextStarted();
        assertEquals(FreelancerCalenderBooking.class.getName(), next.getComponent().getClassName());
        FreelancerCalenderBooking ofDay = start(FreelancerCalenderBooking.class, next);
        ListView dayList = (ListView) ofDay.findViewById(R.id.bookList);
        // Opened from a day cell, the bookings screen lists only that day's booking, not both.
        assertEquals(1, dayList.getAdapter().getCount());
        assertEquals(day(0).replace('/', '-') + " 10:00", text(row(dayList, 0), R.id.dateTimeTxt));

        FreelancerCalenderActivity again = start(FreelancerCalenderActivity.class);
        ExpCalendarView days2 = (ExpCalendarView) again.findViewById(R.id.calendar_exp);
        // Goes to the previous month, with January wrapping to December of y - 1.
        days2.travelTo(new DateData(m == 1 ? y - 1 : y, m == 1 ? 12 : m - 1, 1));
        dayCell(again, 15).performClick();
        shows(again, "Please Select Valid date!");
        // A past date starts no screen and leaves the calendar open.
        assertNull(nextStarted());
        assertFalse(again.isFinishing());
        days2.travelTo(new DateData(y + 1, m, 1));               // a day before today's number, a year ahead
        dayCell(again, 1).performClick();
        // The chosen date is kept in Constant.SERVICEDATE with a zero-padded month, for example
        // month 3 gives "<y+1>/03/01".
        assertEquals(String.format("%d/%02d/01", y + 1, m), Constant.SERVICEDATE);
        assertEquals(FreelancerCalenderBooking.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void completingAServiceSettlesItAndRatesTheCustomer() throws Exception {
        String carl = register("2", "carl@x.com", "pw", "Carl"), anna = provider("1", "anna@x.com", "Anna");
        // "later" is booked for tomorrow and "due" for 00:00 today, so only "due" has reached its
        // time whatever the real clock reads.
        String later = order(carl, anna, 1, "00:00", true), due = order(carl, anna, 0, "00:00", true);
        signIn(anna, "1", "anna@x.com");
        FreelancerCalenderBooking bookings = start(FreelancerCalenderBooking.class);
        ListView list = (ListView) bookings.findViewById(R.id.bookList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        row(list, 0).performClick();              // tomorrow's booking cannot be completed yet
        ServiceDetailActivity early = start(ServiceDetailActivity.class, nextStarted());
        click(early, R.id.completeImageView);
        shows(early, "You can complete this service on its booked date");

        row(list, 1).performClick();
        ServiceDetailActivity detail = start(ServiceDetailActivity.class, nextStarted());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tabLayout).getVisibility());
        click(detail, R.id.completeImageView);
        Dialog hours = ShadowDialog.getLatestDialog();
        ListView services = (ListView) hours.findViewById(R.id.servicelistview);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) services.getAdapter();
        // Position getHeadersCount() is the first data row, the cleaning service. The last
        // position, getCount() - 1, holds the total.
        View cleaning = rows.getView(rows.getHeadersCount(), null, services), total = rows.getView(rows.getCount() - 1, null, services);
        assertEquals("Totalt kr 200", text(total, R.id.totalAmountTxt));
        cleaning.findViewById(R.id.plusTxt).performClick();
        cleaning.findViewById(R.id.plusTxt).performClick();
        // At 200 per unit, two presses on plus take one unit to three, so the total goes from 200
        // to 600.
        assertEquals("Totalt kr 600", text(total, R.id.totalAmountTxt));
        hours.findViewById(R.id.submitLayout).performClick();
        // A one-element array lets the lambda store the intent, since captured locals must be
        // effectively final.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(ReviewActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("1", server.store.order(due).optString("paid"));
        assertEquals(Store.COMPLETED, status(due));
        assertEquals(Store.ACCEPTED, status(later));
        // The store keeps the amount as a decimal string, "600.0" rather than "600".
        assertEquals("600.0", server.store.order(due).optString("final_amount"));

        ReviewActivity review = start(ReviewActivity.class, started[0]);
        assertEquals("Carl Test", text(review, R.id.usernameTxt));
        click(review, R.id.submitLayout);         // no star picked
        shows(review, "Please select a rating");
        ((RatingBar) review.findViewById(R.id.freelancerRatingBar)).setRating(4);
        click(review, R.id.submitLayout);
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(FreelancerHistory.class.getName(), started[0].getComponent().getClassName());
        // Index 0 is the first review in the store, the one submitted above.
        JSONObject r = server.store.reviews.getJSONObject(0);
        assertEquals(carl, r.getString("to_id"));
        assertEquals(due, r.getString("order_id"));
        assertEquals("4.0", r.getString("rating"));
    }

    @Test
    public void aBookingLaterInThisHourIsNotCompletedYet() throws Exception {
        String carl = register("2", "carl@x.com", "pw", "Carl"), anna = provider("1", "anna@x.com", "Anna");
        order(carl, anna, 0, "10:45", true);
        signIn(anna, "1", "anna@x.com");
        ListView list = (ListView) start(FreelancerCalenderBooking.class).findViewById(R.id.bookList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        row(list, 0).performClick();
        ServiceDetailActivity detail = start(ServiceDetailActivity.class, nextStarted());
        Calendar now = Calendar.getInstance();                   // the screen's clock: today at 10:30
        now.set(Calendar.HOUR_OF_DAY, 10);
        now.set(Calendar.MINUTE, 30);
        // The screen's private "calendar" field is replaced through reflection after start. The
        // time check then sees 10:30, before the 10:45 booking within the same hour, whatever the
        // real time is.
        Field clock = ServiceDetailActivity.class.getDeclaredField("calendar");
        clock.setAccessible(true);
        clock.set(detail, now);
        click(detail, R.id.completeImageView);
        shows(detail, "You can complete this service once its booked time has come");
    }

    @Test
    public void detailScreenAcceptsAndItsRejectRejects() throws Exception {
        String carl = register("2", "carl@x.com", "pw", "Carl"), anna = provider("1", "anna@x.com", "Anna");
        String o1 = order(carl, anna, 1, "10:00", false), o2 = order(carl, anna, 2, "10:00", false);
        signIn(anna, "1", "anna@x.com");
        Freelancer_HomeActivity home = start(Freelancer_HomeActivity.class);
        ListView list = (ListView) home.findViewById(R.id.requestList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Row 1 is o2, booked two days ahead. Rejecting finishes the detail screen, while
        // accepting keeps it open and shows the tab layout.
        row(list, 1).performClick();
        ServiceDetailActivity rejecting = start(ServiceDetailActivity.class, nextStarted());
        assertEquals("Carl Test", text(rejecting, R.id.userNameTxt));
        click(rejecting, R.id.rejectLayout);
        assertEquals("Do you want to reject this request?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.massageTxt));
        dialogButton(R.id.OkayLayout);
        waitFor(rejecting::isFinishing);
        assertEquals(Store.REJECTED, status(o2));

        row(list, 0).performClick();
        ServiceDetailActivity accepting = start(ServiceDetailActivity.class, nextStarted());
        click(accepting, R.id.acceptLayout);
        dialogButton(R.id.OkayLayout);
        waitFor(() -> accepting.findViewById(R.id.tabLayout).getVisibility() == View.VISIBLE);
        assertEquals(Store.ACCEPTED, status(o1));
        assertFalse(accepting.isFinishing());
    }

    /** After an accept in the detail, Complete checked the date of another list's order. */
    @Test
    public void requestAcceptedInTheDetailIsCompletedAndRatedThere() throws Exception {
        String carl = register("2", "carl@x.com", "pw", "Carl"), anna = provider("1", "anna@x.com", "Anna");
        // Not instant, so it starts as a request. Booked at 00:00 today, it can be completed as
        // soon as it is accepted.
        String due = order(carl, anna, 0, "00:00", false);
        ServiceDetailActivity detail = openOnlyRequest(anna);
        click(detail, R.id.acceptLayout);
        dialogButton(R.id.OkayLayout);
        waitFor(() -> detail.findViewById(R.id.tabLayout).getVisibility() == View.VISIBLE);
        click(detail, R.id.completeImageView);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.servicelistview));
        // Submits with the default single unit.
        dialogButton(R.id.submitLayout);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(Store.COMPLETED, status(due));
        assertEquals("Carl Test", text(start(ReviewActivity.class, started[0]), R.id.usernameTxt));
    }

    @Test
    public void freelancerHistoryListsCompletedOrders() throws Exception {
        String carl = register("2", "carl@x.com", "pw", "Carl"), anna = provider("1", "anna@x.com", "Anna");
        signIn(anna, "1", "anna@x.com");
        FreelancerHistory none = start(FreelancerHistory.class);
        shows(none, "No history found");

        // Completed directly through action 26, while tomorrow's instant order stays accepted and
        // must not appear in history.
        complete(anna, order(carl, anna, 0, "09:00", true));
        order(carl, anna, 1, "09:00", true);      // still open: not history
        FreelancerHistory history = start(FreelancerHistory.class);
        ListView list = (ListView) history.findViewById(R.id.historyList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Carl Test", text(row(list, 0), R.id.nameTxt));
        row(list, 0).performClick();
        ServiceDetailActivity detail = start(ServiceDetailActivity.class, nextStarted());
        assertEquals("Carl Test", text(detail, R.id.userNameTxt));
        // A history detail hides both chat and accept controls with GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.chatImageView).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.acceptLbuttonayout).getVisibility());
    }

    @Test
    public void companyHomeAndBookingsOpenTheCompanyViews() throws Exception {
        // Type "3" is the company account. The same order flow feeds the company home, bookings
        // and detail screens.
        String carl = register("2", "carl@x.com", "pw", "Carl"), firm = provider("3", "firm@x.com", "Firm");
        signIn(firm, "3", "firm@x.com");
        Company_HomeActivity empty = start(Company_HomeActivity.class);
        shows(empty, "No requests yet");

        String o = order(carl, firm, 1, "10:00", false);
        Company_HomeActivity home = start(Company_HomeActivity.class);
        ListView list = (ListView) home.findViewById(R.id.requestList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Carl Test", text(row(list, 0), R.id.nameTxt));
        row(list, 0).performClick();
        ServiceDetailActivity detail = start(ServiceDetailActivity.class, nextStarted());
        assertEquals("Carl Test", text(detail, R.id.userNameTxt));
        // One unit at the provider's price of 200.
        shows(detail, "Total kr200");
        click(detail, R.id.acceptLayout);
        dialogButton(R.id.OkayLayout);
        waitFor(() -> status(o).equals(Store.ACCEPTED));

        CompanyCalenderBooking bookings = start(CompanyCalenderBooking.class);
        ListView booked = (ListView) bookings.findViewById(R.id.bookList);
        waitFor(() -> booked.getAdapter() != null && booked.getAdapter().getCount() == 1);
        row(booked, 0).findViewById(R.id.chatlayout).performClick();
        assertEquals(ChatActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("carl@x.com", Constant.CHATWITHUSERNAME);
        row(booked, 0).performClick();
        ServiceDetailActivity booking = start(ServiceDetailActivity.class, nextStarted());
        assertEquals("Carl Test", text(booking, R.id.userNameTxt));
        // For an accepted booking the accept controls are INVISIBLE, whereas history uses GONE.
        assertEquals(View.INVISIBLE, booking.findViewById(R.id.acceptLbuttonayout).getVisibility());
    }

    @Test
    public void companyCalendarAddsAndSwitchesTimeSlots() throws Exception {
        String firm = provider("3", "firm@x.com", "Firm");
        signIn(firm, "3", "firm@x.com");
        CompanyCalenderBooking bookings = start(CompanyCalenderBooking.class);
        click(bookings, R.id.calenderImage);
        CompanyCalender calendar = start(CompanyCalender.class, nextStarted());
        // Lets the calendar's startup requests finish before the first save.
        settle();
        click(calendar, R.id.savelayout);
        shows(calendar, "Select start time.");

        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        dayCell(calendar, today).performClick();
        click(calendar, R.id.startTime);
        pickTime(9, 0);
        click(calendar, R.id.savelayout);
        shows(calendar, "Select end time.");
        click(calendar, R.id.endTime);
        pickTime(17, 0);
        click(calendar, R.id.savelayout);
        ListView slots = (ListView) calendar.findViewById(R.id.calenderlistview);
        waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getCount() == 1);
        JSONObject slot = server.store.slots.getJSONObject(0);
        assertEquals(day(0), slot.getString("date"));
        assertEquals("09:00", slot.getString("starttime"));
        assertEquals("17:00", slot.getString("endtime"));

        Switch available = (Switch) row(slots, 0).findViewById(R.id.timeSwitchBtn);
        assertTrue(available.isChecked());
        available.performClick();
        // "satus" is the key exactly as the store holds it.
        waitFor(() -> server.store.slots.getJSONObject(0).getString("satus").equals("0"));
    }

    /** The save tested the month label, which always has text, so a slot went out without a day. */
    @Test
    public void companyCalendarAsksForTheDayBeforeSaving() throws Exception {
        signIn(provider("3", "firm@x.com", "Firm"), "3", "firm@x.com");
        dayCell(start(CompanyCalender.class), 1).performClick();  // a day picked on an earlier visit
        // A fresh screen has no day selected, even though one was tapped on the earlier screen.
        CompanyCalender calendar = start(CompanyCalender.class);
        click(calendar, R.id.startTime);
        pickTime(9, 0);
        click(calendar, R.id.endTime);
        pickTime(17, 0);
        click(calendar, R.id.savelayout);
        shows(calendar, "Select day.");
        // Lets any request the save might have sent reach the store before the count is checked.
        settle();
        assertEquals(0, server.store.slots.length());
    }

    @Test
    public void companyHistoryOpensTheHistoryView() throws Exception {
        String carl = register("2", "carl@x.com", "pw", "Carl"), firm = provider("3", "firm@x.com", "Firm");
        signIn(firm, "3", "firm@x.com");
        CompanyHistory none = start(CompanyHistory.class);
        ListView empty = (ListView) none.findViewById(R.id.historyList);
        waitFor(() -> empty.getAdapter() != null);
        assertEquals(0, empty.getAdapter().getCount());

        complete(firm, order(carl, firm, 0, "09:00", true));
        CompanyHistory history = start(CompanyHistory.class);
        ListView list = (ListView) history.findViewById(R.id.historyList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        row(list, 0).performClick();
        ServiceDetailActivity detail = start(ServiceDetailActivity.class, nextStarted());
        assertEquals("Carl Test", text(detail, R.id.userNameTxt));
        assertEquals(View.GONE, detail.findViewById(R.id.acceptLbuttonayout).getVisibility());
    }

    @Test
    public void profileOfTheCustomerFromAnOrder() throws Exception {
        String carl = register("2", "carl@x.com", "pw", "Carl"), anna = provider("1", "anna@x.com", "Anna");
        order(carl, anna, 1, "10:00", false);
        ServiceDetailActivity detail = openOnlyRequest(anna);
        click(detail, R.id.profileLayout);
        Intent profile = nextStarted();
        assertEquals(GoProfileActivity.class.getName(), profile.getComponent().getClassName());
        GoProfileActivity shown = start(GoProfileActivity.class, profile);
        assertEquals("Carl Test", text(shown, R.id.userNameTxt));
        // Only the start of the about text is fixed, so the rest can vary.
        assertTrue(text(shown, R.id.aboutUserTxt).startsWith("(Male, "));
        click(shown, R.id.backlayout);
        assertTrue(shown.isFinishing());
    }

    // ---- helpers ----

    /** A provider account offering service 1 (hourly, 200). */
    private String provider(String type, String email, String name) throws Exception {
        String id = register(type, email, "pw", name);
        // Action 40 selects service 1 at price 200 from a JSON array of services.
        post(40, "USER_ID", id, "selectService", "[{\"serviceId\":\"1\",\"serviceCheck\":\"1\",\"servicePrice\":\"200\"}]");
        return id;
    }

    /** Places an order as the customer does (action 21), daysAhead from today; returns its id. */
    private String order(String customer, String provider, int daysAhead, String time, boolean instant) throws Exception {
        // Action 21 returns the new id under "constant". Instant orders ("1") appear among
        // bookings as accepted, while others ("0") wait as pending requests.
        return post(21, "USER_ID", customer, "PROVIDER_ID", provider, "SERVICEDATE", day(daysAhead), "TIME", time,
                "ORDER_ACCEPTANCE", instant ? "1" : "0").getJSONObject("constant").getString("ORDER_ID");
    }

    /** Signs the freelancer in, opens the home and the detail of its one request. */
    private static ServiceDetailActivity openOnlyRequest(String freelancer) throws Exception {
        // Always signs in with type "1" and Anna's email, whatever id is passed, so callers pass
        // Anna's id.
        signIn(freelancer, "1", "anna@x.com");
        Freelancer_HomeActivity home = start(Freelancer_HomeActivity.class);
        ListView list = (ListView) home.findViewById(R.id.requestList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        row(list, 0).performClick();
        return start(ServiceDetailActivity.class, nextStarted());
    }

    private void complete(String provider, String order) throws Exception {
        // Action 26 completes the order with a list holding service 1.
        post(26, "USER_ID", provider, "ORDER_ID", order, "totalList", "[\"1\"]");
    }

    /**
     * Calendar.add carries across month and year ends, for example January 31 plus one day gives
     * "yyyy/02/01".
     */
    private static String day(int daysAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        return String.format("%d/%02d/%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private String status(String order) {
        // optString yields "" when the order has no status.
        return server.store.order(order).optString("status");
    }

    private static View row(ListView list, int i) {
        // Builds a fresh row view through the adapter with no convert view, so clicks run the
        // adapter's own listeners rather than touching on-screen rows.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View root, int id) {
        // The id must name a TextView, otherwise the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void shows(Activity screen, String text) throws Exception {
        // Waits until the text appears among the screen's texts instead of checking once.
        waitFor(() -> texts(screen).contains(text));
    }

    private static void dialogButton(int id) {
        // Always acts on the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static void pickTime(int hour, int minute) {
        // The latest dialog must be a TimePickerDialog, otherwise the cast throws.
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        // Pressing the positive button delivers the updated time to the screen's listener.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Scans the calendar's children from index 1 onward and returns the first cell whose label
     * equals the day number. If no cell matches, the test fails with an AssertionError.
     */
    private static View dayCell(Activity screen, int day) {
        ViewGroup calendar = (ViewGroup) screen.findViewById(R.id.calendar_exp);
        for (int r = 1; r < calendar.getChildCount(); r++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < week.getChildCount(); c++)
                if (((TextView) week.getChildAt(c)).getText().toString().equals("" + day)) return week.getChildAt(c);
        }
        throw new AssertionError("no day " + day);
    }
}
