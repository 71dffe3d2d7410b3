/*
 * Drives the customer-side screens end to end under Robolectric against the server held in
 * ScreenTestBase. Each test seeds accounts, provider services, orders and reviews through register
 * and post, signs the customer in, then starts screens, clicks views and waits for replies. Many
 * screens pass state through the static Constant and Global fields rather than intent extras, so
 * tests set those fields directly before a screen starts; search does this for the date, time and
 * service. Started screens are read back from the intent queue with nextStarted or waitForStart,
 * and dialogs through ShadowDialog. For the whole class, PlaceGeocoder replaces Geocoder, and an
 * @After check fails any test whose reply handler threw.
 */
package com.eldenex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldenex.activities.CalenderActivity;
import com.eldenex.activities.CustomerBookingActivity;
import com.eldenex.activities.CustomerCalenderBooking;
import com.eldenex.activities.CustomerHistory;
import com.eldenex.activities.Customer_HomeActivity;
import com.eldenex.activities.GoogleMapActivity;
import com.eldenex.activities.MondidoPayMentActivity;
import com.eldenex.activities.ProviderDetailActivity;
import com.eldenex.activities.RefineActivity;
import com.eldenex.activities.ReviewActivity;
import com.eldenex.activities.ReviewListActivity;
import com.eldenex.activities.SearchAddress;
import com.eldenex.activities.ServiceProviderListActivity;
import com.eldenex.activities.ShowProviderOnMapActivity;
import com.eldenex.mondido_payment.MondidoPaymentListener;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.WebserviceHelper;
import com.google.android.gms.maps.GoogleMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Store;
import sun.bob.mcalendarview.views.ExpCalendarView;
import sun.bob.mcalendarview.vo.DateData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Customer jobs: search, provider list, booking, payment, bookings, history and review. */
@Config(shadows = CustomerTest.PlaceGeocoder.class)
public class CustomerTest extends ScreenTestBase {

    /** The host has no geocoding service: one known street, and any map point is "Kungsgatan 5". */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * The default count of zero makes await return at once; a test that needs a slow network
         * swaps in a latch of count one and releases it later. It is volatile because the lookup
         * waits on it off the test thread while the test thread replaces it and counts it down. A
         * latch left at one would hold every later reverse lookup for the full five-second
         * timeout.
         */
        static volatile CountDownLatch network = new CountDownLatch(0);   // a slow network holds replies until released

        /**
         * Wraps one address, with the given first line and coordinates, in a single-element list.
         * Collections.singletonList makes the list immutable, so callers cannot add to it.
         */
        static List<Address> at(String line, double lat, double lng) {
            Address a = new Address(Locale.getDefault());
            a.setAddressLine(0, line);
            a.setLatitude(lat);
            a.setLongitude(lng);
            return Collections.singletonList(a);
        }

        /**
         * Waits on the current latch for at most five seconds and ignores whether the wait timed
         * out, so an unreleased latch only delays the reply. Whatever the coordinates, the answer
         * is always "Kungsgatan 5".
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws InterruptedException {
            network.await(5, TimeUnit.SECONDS);
            return at("Kungsgatan 5", lat, lng);
        }

        /**
         * Matches by prefix, so "Drottninggatan 1" and "Drottninggatan 12" both resolve to the
         * Stockholm point. Any other name gives an empty list, which the search screen reports as
         * "Address not found". A null name throws on startsWith.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return name.startsWith("Drottninggatan 1") ? at("Drottninggatan 1, Stockholm", 59.3326, 18.0649) : new ArrayList<Address>();
        }
    }

    /** The helper logs, and swallows, an exception thrown by a screen's reply handler: none may throw. */
    @After
    public void noReplyHandlerThrew() {
        // Each log entry under the WebserviceHelper tag fails the test and carries the logged
        // message and throwable. Only the first entry is reported, because the throw leaves the
        // loop.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WebserviceHelper")) throw new AssertionError(item.msg, item.throwable);
    }

    /**
     * Walks the home search guard by guard: without a date it asks for one, then for an area, and
     * only with a date, an area and a service does it start the provider list.
     */
    @Test
    public void homeSearchesByDateAreaAndService() throws Exception {
        // Anna is the only provider, offering catalogue service "1" at 200, so the search below
        // yields exactly one row.
        provider("anna@x.se", "Anna", "200", "1");
        signIn(register("2", "carl@x.se", "pw", "Carl"), "2", "carl@x.se");
        Constant.LATITUDE = "59.33";   // kept by LoginActivity's location assistant, which has the permission
        Constant.LONGITUDE = "18.06";
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Customer_HomeActivity home = start(Customer_HomeActivity.class);
        final Spinner services = (Spinner) home.findViewById(R.id.serviceSpinner);
        // The spinner fills from a reply, so the test waits until it holds one entry per catalogue
        // service before the first search tap.
        waitFor(() -> services.getCount() == Store.list(server.store.catalogue).size());
        click(home, R.id.searchLayout);
        shows(home, "Please select date");

        click(home, R.id.dateTxt);
        // The calendar is created from the very intent home started, so it receives whatever home
        // passed along.
        CalenderActivity calendar = start(CalenderActivity.class, nextStarted());
        day(calendar, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).performClick();
        // A valid day finishes the calendar and leaves its date in Constant.SERVICEDATE, which
        // home's date label then shows.
        assertTrue(calendar.isFinishing());
        assertEquals(Constant.SERVICEDATE, text(home, R.id.dateTxt));
        click(home, R.id.searchLayout);
        shows(home, "Please select area");

        click(home, R.id.areaTxt);
        // Built through a controller rather than start, so the map can be paused and resumed once
        // SearchAddress finishes on top of it.
        ActivityController<GoogleMapActivity> map = Robolectric.buildActivity(GoogleMapActivity.class, nextStarted()).setup();
        // The map's first name comes from the reverse lookup, which PlaceGeocoder answers with
        // Kungsgatan 5 for any point.
        waitFor(() -> text(map.get(), R.id.addressEdit).equals("Kungsgatan 5"));
        click(map.get(), R.id.addressEdit);
        SearchAddress search = start(SearchAddress.class, nextStarted());
        ((EditText) search.findViewById(R.id.searchEdit)).setText("Nowhere 99");
        click(search, R.id.searchLayout);
        // "Nowhere 99" does not start with "Drottninggatan 1", so the forward lookup returns an
        // empty list and the screen stays open.
        shows(search, "Address not found");
        ((EditText) search.findViewById(R.id.searchEdit)).setText("Drottninggatan 1");
        click(search, R.id.searchLayout);
        assertTrue(search.isFinishing());
        map.pause().resume();   // back on the map, which centres on the found place and keeps its name
        // Lets the resumed map's pending work run before Done is tapped.
        settle();
        click(map.get(), R.id.doneLayout);
        // Done hands the full address line of the found place back to home, not the text that was
        // typed.
        assertEquals("Drottninggatan 1, Stockholm", text(home, R.id.areaTxt));

        // Index 0 is the entry whose id is "1", Anna's service, as the SEARCH_SERVICE_ID assertion
        // below confirms.
        services.setSelection(0);
        click(home, R.id.searchLayout);
        // The list screen starts only after the search reply arrives, so the test polls the intent
        // queue and checks the target.
        waitForStart(ServiceProviderListActivity.class);
        // The provider names in these tests always read as the first name followed by " Test".
        assertEquals("Anna Test", Global.providerServiceList.get(0).getName());
        assertEquals("1", Constant.SEARCH_SERVICE_ID);
    }

    /** Each move of the map looked its address up on the main thread, which stood still on a slow network. */
    @Test
    public void mapLooksTheAddressUpWhileTheScreenGoesOn() throws Exception {
        Constant.LATITUDE = "59.33";
        Constant.LONGITUDE = "18.06";
        // A count of one holds the lookup. It is released only after the screen has settled, so
        // the empty field checked next shows that the screen went on without the reply.
        PlaceGeocoder.network = new CountDownLatch(1);
        GoogleMapActivity map = start(GoogleMapActivity.class);
        settle();   // the map centres and asks for its address
        PlaceGeocoder.network.countDown();
        assertEquals("", text(map, R.id.addressEdit));   // the screen went on without the reply
        // Once the latch is released, the background lookup finishes and its name fills the field.
        waitFor(() -> text(map, R.id.addressEdit).equals("Kungsgatan 5"));
    }

    /**
     * Two refusals in one test: the calendar rejects a past day, and home rejects a search for a
     * service that no provider offers.
     */
    @Test
    public void homeSaysWhenNobodyOffersTheServiceAndCalendarRefusesPastDays() throws Exception {
        provider("anna@x.se", "Anna", "200", "1");
        signIn(register("2", "carl@x.se", "pw", "Carl"), "2", "carl@x.se");
        CalenderActivity calendar = start(CalenderActivity.class);
        ExpCalendarView grid = (ExpCalendarView) calendar.findViewById(R.id.calendar_exp);
        // Moves the grid to day 1 of last month. DateData takes a 1-based month, hence the +1 on
        // Calendar's 0-based MONTH. In January, add(MONTH, -1) rolls the year back to December.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        grid.travelTo(new DateData(last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1, 1));
        day(calendar, 1).performClick();
        shows(calendar, "Please Select Valid date!");
        // The refused day leaves the shared date empty, so a search would still ask for one.
        assertEquals("", Constant.SERVICEDATE);

        // The date and area are set straight into the shared constants, so home passes both guards
        // and only the chosen service decides the outcome.
        Constant.SERVICEDATE = "2030/01/15";
        Constant.REGIONADDRESS = "Kungsgatan 5";
        Customer_HomeActivity home = start(Customer_HomeActivity.class);
        final Spinner services = (Spinner) home.findViewById(R.id.serviceSpinner);
        // Waits for at least three entries, so that index 2 exists.
        waitFor(() -> services.getCount() > 2);
        services.setSelection(2);   // Gardening: nobody offers it
        click(home, R.id.searchLayout);
        shows(home, "No service provider found");
        // With no providers in the reply, no screen is started.
        assertNull(nextStarted());
    }

    @Test
    public void providerListSortsShowsMapOpensDetailAndReviews() throws Exception {
        // Two providers offer service 1, and only Anna gets a rating (4, from Carl), so the
        // default order and the rating sort can be told apart.
        String anna = provider("anna@x.se", "Anna", "200", "1");
        provider("bert@x.se", "Bert", "300", "1");
        String carl = register("2", "carl@x.se", "pw", "Carl");
        reviewed(carl, anna, "4");
        signIn(carl, "2", "carl@x.se");
        search("1");
        ServiceProviderListActivity list = start(ServiceProviderListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // Before any sort, Anna is first.
        assertEquals("Anna Test", text(row(rows, 0), R.id.userNameTxt));

        click(list, R.id.sortText);
        ShadowDialog.getLatestDialog().findViewById(R.id.highRB).performClick();   // rating low to high
        // A low-to-high rating sort puts Bert, who has no rating, first and Anna's 4 second.
        assertEquals("Bert Test", text(row(rows, 0), R.id.userNameTxt));
        assertEquals(4f, ((RatingBar) row(rows, 1).findViewById(R.id.ratingBar)).getRating(), 0.01);

        click(list, R.id.mapLayout);
        ShowProviderOnMapActivity map = start(ShowProviderOnMapActivity.class, nextStarted());
        settle();
        // Reads the activity's private mMap field by reflection. There is one marker per provider,
        // and the first is Bert, following the order just sorted.
        GoogleMap google = (GoogleMap) field(map, "mMap");
        assertEquals(2, google.markers.size());
        assertEquals("Bert Test", google.markers.get(0).getTitle());

        // A new list screen still shows the low-to-high order, so the sort outlives the screen
        // that applied it. Row 1 is therefore Anna.
        list = start(ServiceProviderListActivity.class);
        row((ListView) list.findViewById(R.id.listView), 1).performClick();   // Anna
        // The intent from the row tap is waited for and then used to create the detail, so its
        // extras reach the screen.
        ProviderDetailActivity detail = start(ProviderDetailActivity.class, waitForStart(ProviderDetailActivity.class));
        assertEquals("Anna Test", text(detail, R.id.freelancer_nameTxt));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.booklayout).getVisibility());
        click(detail, R.id.seemorelayout);
        final ReviewListActivity reviews = start(ReviewListActivity.class, nextStarted());
        final ListView reviewRows = (ListView) reviews.findViewById(R.id.reviewList);
        // The review list loads from a reply; the test waits for its single row, the "Great work"
        // review that reviewed() wrote.
        waitFor(() -> reviewRows.getAdapter() != null && reviewRows.getAdapter().getCount() == 1);
        assertTrue(texts(row(reviewRows, 0)).contains("Great work"));
        assertTrue(texts(row(reviewRows, 0)).contains("Carl Test"));
    }

    /** A blank experience became a "0" rating, and then the provider failed every experience filter.
     *  A sort after a refine reordered only the full list, not the refined one on screen. */
    @Test
    public void refineKeepsTheRatingOfBlankExperienceAndFiltersByExperience() throws Exception {
        String anna = provider("anna@x.se", "Anna", "200", "1");
        String bert = provider("bert@x.se", "Bert", "300", "1");
        // Action 50 gives Bert an experience of 5, while Anna's experience stays blank.
        post(50, "PROVIDER_ID", bert, "EXPERIENCE", "5");
        String carl = register("2", "carl@x.se", "pw", "Carl");
        reviewed(carl, anna, "4");
        signIn(carl, "2", "carl@x.se");
        search("1");
        // Anna, first in the reply, carries an empty experience string.
        assertEquals("", Global.providerServiceList.get(0).getGetExperience());
        ActivityController<ServiceProviderListActivity> list = Robolectric.buildActivity(ServiceProviderListActivity.class).setup();
        settle();
        // The screen's full text is the failure message, which shows what was listed if Bert is
        // missing.
        assertTrue(texts(list.get()), texts(list.get()).contains("Bert Test"));

        // Ticking only "new" leaves Anna alone, since her experience is blank and Bert's is 5.
        refine(list, R.id.newCheck);
        ListView rows = (ListView) list.get().findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Anna Test", text(row(rows, 0), R.id.userNameTxt));
        // Her rating stays 4.0 in Global.ProviderList, the refined list, and on the row's rating
        // bar.
        assertEquals("4.0", Global.ProviderList.get(0).getRating());
        assertEquals(4f, ((RatingBar) row(rows, 0).findViewById(R.id.ratingBar)).getRating(), 0.01);

        refine(list, R.id.newCheck, R.id.experienceCheck);   // untick "new", tick "experienced"
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Bert Test", text(row(rows, 0), R.id.userNameTxt));
        refine(list, R.id.checkBoxFour, R.id.experienceCheck);   // rating 4 to 5, any experience
        assertEquals("Anna Test", text(row(rows, 0), R.id.userNameTxt));
        refine(list, R.id.checkBoxFour, R.id.checkBoxFive);   // rating 5: nobody
        assertEquals(0, rows.getAdapter().getCount());
        // After settling, no provider name is on screen, so the empty result is drawn rather than
        // a stale list.
        settle();
        assertFalse(texts(list.get()), texts(list.get()).contains("Test"));
        refine(list, R.id.checkBoxFive);   // no box: both, then sorted by rating low to high
        assertEquals("Anna Test", text(row(rows, 0), R.id.userNameTxt));
        // The sort reorders the refined list on screen: before it Anna is first, after the
        // low-to-high sort the unrated Bert is.
        click(list.get(), R.id.sortText);
        ShadowDialog.getLatestDialog().findViewById(R.id.highRB).performClick();
        assertEquals("Bert Test", text(row(rows, 0), R.id.userNameTxt));
    }

    @Test
    public void bookingTakesAPromoCodeAndPlacesTheOrder() throws Exception {
        String anna = provider("anna@x.se", "Anna", "200", "1");
        // Dora is registered only so that her referral code can serve as a valid promo code.
        String dora = register("2", "dora@x.se", "pw", "Dora");
        String carl = register("2", "carl@x.se", "pw", "Carl");
        signIn(carl, "2", "carl@x.se");
        search("1");
        ServiceProviderListActivity list = start(ServiceProviderListActivity.class);
        // The booking screen opens from the book button inside row 0, not from a tap on the row
        // itself.
        row((ListView) list.findViewById(R.id.listView), 0).findViewById(R.id.bookLayout).performClick();
        CustomerBookingActivity book = start(CustomerBookingActivity.class, nextStarted());
        waitFor(() -> text(book, R.id.freelancer_nameTxt).equals("Anna Test"));

        promo(book, "NOPE1");
        // An unknown code changes the label and also shows a dialog; the two use slightly
        // different wording, and both are checked.
        assertEquals("Invalid promo code", text(book, R.id.promocodeTxt));
        assertEquals("Invalid promocode", dialogText());
        promo(book, server.store.account(dora).getString("referral_code"));
        assertEquals("Promocode applied", text(book, R.id.promocodeTxt));
        // The applied discount is kept as "10" in the discount_prf preferences.
        assertEquals("10", app().getSharedPreferences("discount_prf", Context.MODE_PRIVATE).getString("discount", ""));

        click(book, R.id.booklayout);
        // The order reply and the dialog arrive asynchronously, so the test waits for one stored
        // order, the confirmation dialog and its text together.
        waitFor(() -> server.store.orders.length() == 1 && ShadowDialog.getLatestDialog().findViewById(R.id.OkayLayout) != null
                && dialogText().equals("Your booking request has been sent"));
        JSONObject order = server.store.orders.getJSONObject(0);
        assertEquals(carl, order.getString("customer_id"));
        assertEquals(anna, order.getString("provider_id"));
        assertEquals(Store.PENDING, order.getString("status"));
        // Anna's price of 200 less the 10 % promo: 200 × 0.9 = 180.0.
        assertEquals("180.0", order.getString("total_amount"));
        ShadowDialog.getLatestDialog().findViewById(R.id.OkayLayout).performClick();
        // OK on the confirmation returns to the customer home.
        assertEquals(Customer_HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void paymentPlacesTheOrderOnlyWhenPaid() throws Exception {
        String anna = provider("anna@x.se", "Anna", "200", "1");
        signIn(register("2", "carl@x.se", "pw", "Carl"), "2", "carl@x.se");
        search("1");
        // Starting the booking screen with the provider_id extra sets the total; 200.0 is Anna's
        // price before any discount.
        start(CustomerBookingActivity.class, new Intent(app(), CustomerBookingActivity.class).putExtra("provider_id", anna));
        waitFor(() -> "200.0".equals(Constant.TOTALAMOUNT));
        // a 10 % promo code, as CustomerBookingActivity stores it
        app().getSharedPreferences("discount_prf", Context.MODE_PRIVATE).edit().putString("type", "0").putString("discount", "10").commit();

        // Built through a controller so it can be recreated, as turning the screen does.
        ActivityController<MondidoPayMentActivity> turned = Robolectric.buildActivity(MondidoPayMentActivity.class).setup();
        turned.recreate();   // Turning the screen took the 10 % off once more
        MondidoPayMentActivity pay = turned.get();
        // After two creations the total is 180.0: 200 with 10 % taken off once, not twice.
        assertEquals("180.0", Constant.TOTALAMOUNT);
        settle();
        assertEquals(0, server.store.orders.length());   // the payment stand-in answers unpaid

        // Calls the success callback directly on a new listener instance that paymentListener
        // builds for this activity.
        paymentListener(pay).paymentSucess();
        waitFor(() -> server.store.orders.length() == 1 && ShadowDialog.getLatestDialog() != null);
        assertEquals(anna, server.store.orders.getJSONObject(0).getString("provider_id"));
        assertEquals("Approved", server.store.orders.getJSONObject(0).getString("transaction_status"));
        // Success removes the stored discount, so it is not applied to a later booking.
        assertFalse(app().getSharedPreferences("discount_prf", Context.MODE_PRIVATE).contains("discount"));
        ShadowDialog.getLatestDialog().findViewById(R.id.OkayLayout).performClick();
        assertEquals(Customer_HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The cancel used to build a CustomerCalenderBooking by hand and crash; the list now refreshes on return. */
    @Test
    public void bookingCancelledFromItsDetailLeavesTheBookingList() throws Exception {
        String anna = provider("anna@x.se", "Anna", "200", "1");
        String carl = register("2", "carl@x.se", "pw", "Carl");
        // There are two orders, the first with ORDER_ACCEPTANCE "1" and the second with "0"; the
        // list shows both.
        String first = order(carl, anna, "1");
        order(carl, anna, "0");
        signIn(carl, "2", "carl@x.se");
        ActivityController<CustomerCalenderBooking> bookings = Robolectric.buildActivity(CustomerCalenderBooking.class).setup();
        final ListView rows = (ListView) bookings.get().findViewById(R.id.bookList);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertTrue(texts(row(rows, 0)).contains("Anna Test"));

        row(rows, 0).performClick();
        // The detail is created from the intent that the row tap started.
        ProviderDetailActivity detail = start(ProviderDetailActivity.class, waitForStart(ProviderDetailActivity.class));
        // The list is paused and stopped while the detail is on top, so the later restart and
        // resume run the same callbacks as a real return.
        bookings.pause().stop();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.Cancel_orderlayout).getVisibility());
        click(detail, R.id.Cancel_orderlayout);
        waitFor(detail::isFinishing);
        // The first order is now marked cancelled on the server.
        assertEquals(Store.CANCELLED, server.store.order(first).getString("status"));

        bookings.restart().resume();
        // After the list reloads on return, only the second order remains.
        assertEquals(1, rows.getAdapter().getCount());
    }

    /** Cancelling the last booking gets "00", which closed neither the detail nor the row. */
    @Test
    public void lastBookingCancelledClosesItsDetailAndLeavesTheList() throws Exception {
        String anna = provider("anna@x.se", "Anna", "200", "1");
        String carl = register("2", "carl@x.se", "pw", "Carl");
        order(carl, anna, "1");
        signIn(carl, "2", "carl@x.se");
        CustomerCalenderBooking bookings = start(CustomerCalenderBooking.class);
        ListView rows = (ListView) bookings.findViewById(R.id.bookList);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        row(rows, 0).performClick();
        ProviderDetailActivity detail = start(ProviderDetailActivity.class, waitForStart(ProviderDetailActivity.class));
        click(detail, R.id.Cancel_orderlayout);
        // Cancelling from the detail finishes it even though this was the customer's only booking.
        waitFor(detail::isFinishing);

        // A new order, so that the list's own cancel button can be tried on a single row.
        order(carl, anna, "1");
        CustomerCalenderBooking again = start(CustomerCalenderBooking.class);
        ListView list = (ListView) again.findViewById(R.id.bookList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.cancelayout).performClick();
        // The row's cancel asks for confirmation, and OK sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.OkayLayout).performClick();
        // Once the reply arrives, the row leaves the list and the list is empty.
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void emptyBookingsAndHistoryAreSaid() throws Exception {
        // A new customer has no orders, so both screens should show their empty-state messages.
        signIn(register("2", "carl@x.se", "pw", "Carl"), "2", "carl@x.se");
        shows(start(CustomerCalenderBooking.class), "No bookings yet");
        shows(start(CustomerHistory.class), "No order history found");
    }

    /** The write-review button passed no extras and ReviewActivity crashed. */
    @Test
    public void historyOrderGetsAReviewOnTheServer() throws Exception {
        String anna = provider("anna@x.se", "Anna", "200", "1");
        String carl = register("2", "carl@x.se", "pw", "Carl");
        String id = order(carl, anna, "1");
        // Action 26 with the provider's id and the order id, as reviewed() does, puts the order in
        // the customer's history.
        post(26, "USER_ID", anna, "ORDER_ID", id);
        signIn(carl, "2", "carl@x.se");
        CustomerHistory history = start(CustomerHistory.class);
        final ListView rows = (ListView) history.findViewById(R.id.historyList);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

        row(rows, 0).performClick();
        ProviderDetailActivity detail = start(ProviderDetailActivity.class, waitForStart(ProviderDetailActivity.class));
        // Write review is offered on a detail that was opened from history.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.Write_reviewlayout).getVisibility());
        click(detail, R.id.Write_reviewlayout);
        ReviewActivity review = start(ReviewActivity.class, nextStarted());
        assertEquals("Anna Test", text(review, R.id.usernameTxt));
        click(review, R.id.submitLayout);
        // Submitting with no rating set is refused on screen.
        shows(review, "Please select a rating");
        ((RatingBar) review.findViewById(R.id.freelancerRatingBar)).setRating(4);
        ((EditText) review.findViewById(R.id.freelancerCommentEditview)).setText("Tidy and quick");
        click(review, R.id.submitLayout);
        // A successful submit returns to the history screen.
        waitForStart(CustomerHistory.class);
        JSONObject r = server.store.reviews.getJSONObject(0);
        assertEquals(id, r.getString("order_id"));
        assertEquals(carl, r.getString("from_id"));
        assertEquals(anna, r.getString("to_id"));
        // The server stores the rating as a float string.
        assertEquals("4.0", r.getString("rating"));
        assertEquals("Tidy and quick", r.getString("comments"));
    }

    // ---- helpers ----

    /** A freelancer offering the given catalogue services at one price. */
    private String provider(String email, String name, String price, String... serviceIds) throws Exception {
        String id = register("1", email, "pw", name);
        // Builds the selectService array by hand, one object per id with serviceCheck "1" and the
        // shared price. The comma is added only once the builder holds more than "[", so ids
        // "1","3" give [{..."1"...},{..."3"...}], and no ids give "[]". The helper fails unless
        // action 40 answers code "1".
        StringBuilder s = new StringBuilder("[");
        for (String sid : serviceIds)
            s.append(s.length() > 1 ? "," : "").append("{\"serviceId\":\"").append(sid).append("\",\"serviceCheck\":\"1\",\"servicePrice\":\"").append(price).append("\"}");
        assertEquals("1", post(40, "USER_ID", id, "selectService", s + "]").getString("code"));
        return id;
    }

    private String order(String customer, String provider, String instant) throws Exception {
        // Books 2030/01/15 at 10:00 through action 21, sending instant as ORDER_ACCEPTANCE, and
        // returns ORDER_ID from the reply's "constant" object.
        return post(21, "USER_ID", customer, "PROVIDER_ID", provider, "SERVICEDATE", "2030/01/15", "TIME", "10:00",
                "ORDER_ACCEPTANCE", instant).getJSONObject("constant").getString("ORDER_ID");
    }

    /** A completed order of the customer that the customer rated. */
    private void reviewed(String customer, String provider, String rating) throws Exception {
        String id = order(customer, provider, "1");
        post(26, "USER_ID", provider, "ORDER_ID", id);
        // Action 31 with REVIEW_TYPE "0" carries the customer's id under PROVIDER_ID, and the
        // reply must have code "01".
        assertEquals("01", post(31, "PROVIDER_ID", customer, "REVIEW_TYPE", "0", "ORDER_ID", id,
                "REVIEW_RATING", rating, "REVIEW_COMMENTS", "Great work").getString("code"));
    }

    /** The search the customer home sends (action 10), filling Global.providerServiceList. */
    private static void search(String serviceId) throws Exception {
        // Sets the same shared constants that home would set before action 10, so any screen
        // started afterwards finds a service, date and time.
        Constant.SEARCH_SERVICE_ID = serviceId;
        Constant.SERVICEDATE = "2030/01/15";
        Constant.SELECTDATE = "15 January 2030";
        Constant.TIME = "10:00";
        Constant.CUSTOMER_COME = true;
        // A one-element array lets the listener lambda store the reply while the test thread polls
        // for it to become non-null.
        final String[][] reply = {null};
        WebserviceHelper helper = new WebserviceHelper(r -> reply[0] = r, app());
        helper.setAction(10);
        helper.execute();
        waitFor(() -> reply[0] != null);
        // The first element of the reply must be "1".
        assertEquals("1", reply[0][0]);
    }

    /** Opens RefineActivity from the list, toggles the boxes, applies and returns to the list. */
    private static void refine(ActivityController<ServiceProviderListActivity> list, int... boxes) throws Exception {
        // Each id in boxes is clicked once, so passing a box that is already ticked unticks it.
        // The list is stopped while RefineActivity is on top and then restarted, so it rebuilds
        // from the refined result as on a real return.
        click(list.get(), R.id.refinetxt);
        RefineActivity refine = start(RefineActivity.class, nextStarted());
        list.pause().stop();
        for (int box : boxes) click(refine, box);
        click(refine, R.id.applylayout);
        assertTrue(refine.isFinishing());
        list.restart().resume();
    }

    private static void promo(Activity book, String code) throws Exception {
        final TextView label = (TextView) book.findViewById(R.id.promocodeTxt);
        // The label text is captured before the tap, and the wait ends only when it differs. A
        // code that leaves the label unchanged would therefore run waitFor to its limit.
        final String before = label.getText().toString();
        label.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.promocodeEdit)).setText(code);
        d.findViewById(R.id.doneLayout).performClick();
        waitFor(() -> !label.getText().toString().equals(before));
    }

    private static MondidoPaymentListener paymentListener(Activity pay) throws Exception {
        // Tries the activity's anonymous classes $1, $2, … in order and builds the first one that
        // implements MondidoPaymentListener, passing the activity as the outer instance to its
        // first declared constructor. If none matches, Class.forName ends the loop with
        // ClassNotFoundException. The result is a new instance, not one the activity holds.
        for (int i = 1; ; i++) {
            Class<?> c = Class.forName(pay.getClass().getName() + "$" + i);
            if (MondidoPaymentListener.class.isAssignableFrom(c)) {
                Constructor<?> k = c.getDeclaredConstructors()[0];
                k.setAccessible(true);
                return (MondidoPaymentListener) k.newInstance(pay);
            }
        }
    }

    private static Intent waitForStart(Class<? extends Activity> screen) throws Exception {
        final Intent[] next = {null};
        // Consumes the first started intent and checks its target. An intent without a component
        // is compared by its toString, so the assertion fails with a readable message instead of a
        // NullPointerException.
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(screen.getName(), next[0].getComponent() == null ? next[0].toString() : next[0].getComponent().getClassName());
        return next[0];
    }

    private static void shows(final Activity a, final String text) throws Exception {
        try {
            // Turns waitFor's timeout into a message that lists all the text on the screen.
            waitFor(() -> texts(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown in:\n" + texts(a));
        }
    }

    private static String dialogText() {
        // Reads the message view of the latest dialog; this throws if no dialog has been shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.massageTxt)).getText().toString();
    }

    private static View row(ListView list, int i) {
        // Inflates a fresh row with no recycled view, so clicks on it go through the adapter's own
        // listeners rather than a view on screen.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The day cell of the calendar grid shown. */
    private static View day(Activity calendar, int day) {
        ViewGroup grid = (ViewGroup) calendar.findViewById(R.id.calendar_exp);
        // Starts at child 1, skipping the grid's first child, and returns the first cell whose
        // text equals the number exactly, so day 5 matches "5" but not "15". If no cell matches,
        // it throws.
        for (int r = 1; r < grid.getChildCount(); r++) {
            ViewGroup week = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < week.getChildCount(); c++)
                if (((TextView) week.getChildAt(c)).getText().toString().equals("" + day)) return week.getChildAt(c);
        }
        throw new AssertionError("no day " + day);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField finds only fields of the object's own class; a field inherited from a
        // superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
