/*
 * Drives the app's account screens end to end under Robolectric and checks their effects on the
 * test server's store, the "loginstatus" preferences and the static Constant fields. Each test
 * first seeds accounts through register or post. It then starts screens with start, types into
 * fields, clicks views and polls with waitFor until the expected text, dialog or started activity
 * appears. Started intents are consumed one at a time by nextScreen and assertStarted, so a test
 * must take each screen a click launches before checking the next one. Location and push tests
 * feed positions and local broadcasts, then read the results back from Constant or the server.
 */
package com.eldenex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldenex.activities.AddCompanyBankActivity;
import com.eldenex.activities.AddPaymentActivity;
import com.eldenex.activities.ChatListActivity;
import com.eldenex.activities.CompanyCalenderBooking;
import com.eldenex.activities.CompanyHistory;
import com.eldenex.activities.Company_ChangePassword;
import com.eldenex.activities.Company_HomeActivity;
import com.eldenex.activities.Company_SignUpActivity;
import com.eldenex.activities.CustomerCalenderBooking;
import com.eldenex.activities.CustomerHistory;
import com.eldenex.activities.Customer_ChangePassword;
import com.eldenex.activities.Customer_HomeActivity;
import com.eldenex.activities.Customer_SignUpActivity;
import com.eldenex.activities.FreelancerCalenderBooking;
import com.eldenex.activities.FreelancerHistory;
import com.eldenex.activities.Freelancer_ChangePassword;
import com.eldenex.activities.Freelancer_HomeActivity;
import com.eldenex.activities.Freelancer_SignUpActivity;
import com.eldenex.activities.GoogleMapActivity;
import com.eldenex.activities.LoginActivity;
import com.eldenex.activities.MainActivity;
import com.eldenex.activities.OfferServices_SignUp;
import com.eldenex.activities.ProfileSettings;
import com.eldenex.activities.ServiceDetailActivity;
import com.eldenex.activities.YourbackGroundActivity;
import com.eldenex.service.AndroidLocationServices;
import com.eldenex.util.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: sign in, forgot password, the three sign-ups, side menu, log out, location, push. */
public class AccountTest extends ScreenTestBase {
    /**
     * The password shared by every seeded account and every set-password step. Its seven
     * characters pass the at-least-6 rule that "abc" fails in the customer sign-up test.
     */
    private static final String PW = "secret1";

    // ---- sign in ----

    @Test
    public void signInChecksTheFormAndOpensTheCustomerHome() throws Exception {
        // register returns the new account's id, which is compared later with the user_id that
        // sign-in stores.
        String id = register("2", "ann@example.com", PW, "Ann");
        LoginActivity login = start(LoginActivity.class);
        // With both fields empty, the email error appears first; the password error comes only
        // once an email is typed.
        click(login, R.id.signInLayout);
        waitText(login, "Please enter your email");
        type(login, R.id.userNameEdit, "ann@example.com");
        click(login, R.id.signInLayout);
        waitText(login, "Please enter your password");
        // A wrong password reaches the server and is refused there, which gives the credentials
        // message rather than a form error.
        type(login, R.id.userPasswordEdit, "wrong12");
        click(login, R.id.signInLayout);
        waitText(login, "Enter correct email and password");
        // nextScreen returning null proves that none of the three failed attempts opened an
        // activity.
        assertNull(nextScreen());

        type(login, R.id.userPasswordEdit, PW);
        click(login, R.id.signInLayout);
        assertStarted(Customer_HomeActivity.class);
        // On success the id, the type "2", the first name and the email all end up in the
        // "loginstatus" preferences.
        SharedPreferences prefs = prefs();
        assertEquals(id, prefs.getString("user_id", ""));
        assertEquals("2", prefs.getString("user_type", ""));
        assertEquals("Ann", prefs.getString("fname", ""));
        assertEquals("ann@example.com", prefs.getString("email", ""));
    }

    /** Rule: with the backend unreachable the request ends with code "0" and its error, shown to the user. */
    @Test
    public void signInWithoutTheBackendShowsTheErrorAndStaysOnLogin() throws Exception {
        // Stopping the server before any request makes the connection fail. Either wording is
        // accepted because the text of a refused connection depends on the HTTP stack.
        server.stop();
        LoginActivity login = signInForm("ann@example.com", PW);
        waitFor(() -> texts(login).contains("Connection refused") || texts(login).contains("Failed to connect"));
        assertNull(nextScreen());
        // An empty user_id shows that a failed request saves nothing.
        assertEquals("", prefs().getString("user_id", ""));
    }

    /** Rule: types 1 and 4 open the freelancer home, 3 the company home. */
    @Test
    public void signInRoutesFreelancerStaffAndCompanyToTheirHomes() throws Exception {
        // The company is registered first so that its id can be given as COMPANY_ID to the staff
        // account.
        String company = register("3", "co@example.com", PW, "Acme");
        register("1", "fred@example.com", PW, "Fred");
        // A type "4" account is created by posting action 1 directly, linked to the company
        // through COMPANY_ID.
        post(1, "USER_TYPE", "4", "EMAIL", "staff@example.com", "PASSWORD", PW, "FIRST_NAME", "Sam", "COMPANY_ID", company);
        // The discount preferences are seeded so the test can check that signing in as a user
        // without a discount replaces them.
        app().getSharedPreferences("discount_prf", 0).edit().putString("id", "9").commit();   // an earlier user's
        signInForm("fred@example.com", PW);
        assertStarted(Freelancer_HomeActivity.class);
        assertTrue(app().getSharedPreferences("discount_prf", 0).getAll().isEmpty());   // Fred has none
        signInForm("staff@example.com", PW);
        assertStarted(Freelancer_HomeActivity.class);
        assertEquals("4", prefs().getString("user_type", ""));
        signInForm("co@example.com", PW);
        assertStarted(Company_HomeActivity.class);
        // Signing in as a company also stores its company name, which the server's record gives as
        // "Acme AB" for an account registered as "Acme".
        assertEquals("Acme AB", prefs().getString("company_name", ""));
    }

    /**
     * The same email is registered as a freelancer and as a customer. Sign-in must then show a
     * chooser with one visible row per type found instead of opening a home screen.
     */
    @Test
    public void signInWithAccountsOfSeveralTypesAsksWhichOneAndSendsAction33() throws Exception {
        register("1", "kim@example.com", PW, "Kim");
        String customer = register("2", "kim@example.com", PW, "Kim");
        signInForm("kim@example.com", PW);
        // The chooser is recognised by its companyLayout view, which exists in the dialog even
        // though it is GONE here because no type "3" account has this email.
        Dialog chooser = waitDialog(R.id.companyLayout);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.freelancerLayout).getVisibility());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.customerLayout).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.companyLayout).getVisibility());
        // While the chooser is open, no home screen has been started yet.
        assertNull(nextScreen());

        // Choosing the customer row signs in with the type "2" account's id, not the freelancer's.
        chooser.findViewById(R.id.customerLayout).performClick();
        assertStarted(Customer_HomeActivity.class);
        assertEquals(customer, prefs().getString("user_id", ""));
        assertEquals("2", prefs().getString("user_type", ""));
    }

    // ---- forgot password ----

    @Test
    public void forgotPasswordMailsANewPasswordThatSignsIn() throws Exception {
        register("2", "lee@example.com", PW, "Lee");
        LoginActivity login = start(LoginActivity.class);
        // The first done-tap on the forgot-password dialog is made with the email field empty.
        click(login, R.id.forgotPasswordTxt);
        ShadowDialog.getLatestDialog().findViewById(R.id.doneLayout).performClick();
        waitText(login, "Please enter your email");
        // An email with no account is refused with the registered-email message.
        forgot(login, "nobody@example.com");
        waitText(login, "Please enter your registered email");

        forgot(login, "lee@example.com");
        waitText(login, "A new password has been sent to your email");
        // The store appends each sent mail, so the last entry is the reset mail for this request.
        JSONObject mail = server.store.mails.getJSONObject(server.store.mails.length() - 1);
        assertEquals("lee@example.com", mail.getString("to"));
        // Removing the fixed prefix from the mail text leaves just the generated password.
        String newPassword = mail.getString("text").replace("Your new password is ", "");
        assertNotEquals(PW, newPassword);
        // The mailed password must work in the normal sign-in form.
        signInForm("lee@example.com", newPassword);
        assertStarted(Customer_HomeActivity.class);
    }

    /** Slip mended by the lead: type "1" shows the freelancer row, which resets the type "1" account. */
    @Test
    public void forgotPasswordChooserShowsAndResetsTheFreelancerAccountOnItsRow() throws Exception {
        // One email with a freelancer account and a company account but no customer account, so
        // the chooser shows only two rows.
        String freelancer = register("1", "max@example.com", PW, "Max");
        String company = register("3", "max@example.com", PW, "Max");
        LoginActivity login = start(LoginActivity.class);
        forgot(login, "max@example.com");
        // The chooser is recognised by its view with the id comapnyLayout, which is visible here
        // because a type "3" account exists.
        Dialog chooser = waitDialog(R.id.comapnyLayout);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.freelancerLayout).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(R.id.customerLayout).getVisibility());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.comapnyLayout).getVisibility());

        chooser.findViewById(R.id.freelancerLayout).performClick();
        waitText(login, "A new password has been sent to your email");
        // Only the chosen freelancer account gets a new password; the company account with the
        // same email keeps PW.
        assertNotEquals(PW, server.store.account(freelancer).getString("password"));
        assertEquals(PW, server.store.account(company).getString("password"));
        // The store holds a single mail at index 0, and its text ends with the freelancer's new
        // stored password.
        assertTrue(server.store.mails.getJSONObject(0).getString("text")
                .endsWith(server.store.account(freelancer).getString("password")));
    }

    // ---- sign up ----

    @Test
    public void customerSignsUpWithAnAddressFromTheMapAndLandsOnHome() throws Exception {
        // Location is granted before any screen starts, so the map and the sign-up have a
        // position. Latitude 59.33 later shows up as the account's lat.
        giveLocation(59.33, 18.06, 0);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.signuplayout);
        // start with an intent builds the activity from the intent the previous click launched, so
        // that intent's extras reach the new screen.
        MainActivity choice = start(MainActivity.class, assertStarted(MainActivity.class));
        click(choice, R.id.bookLayout);
        Customer_SignUpActivity form = start(Customer_SignUpActivity.class, assertStarted(Customer_SignUpActivity.class));
        click(form, R.id.nextlayout);
        waitText(form, "Please enter your first name");
        fillPerson(form, "Cat", "cat@example.com");
        click(form, R.id.addressEdit);
        GoogleMapActivity map = start(GoogleMapActivity.class, assertStarted(GoogleMapActivity.class));
        // settle lets the map screen's pending work run before its static addressEdit field is
        // written directly.
        settle();
        GoogleMapActivity.addressEdit.setText("Storgatan 1, Stockholm");
        // Done on the map hands the address back into the sign-up form's address field.
        click(map, R.id.doneLayout);
        assertEquals("Storgatan 1, Stockholm", ((EditText) form.findViewById(R.id.addressEdit)).getText().toString());
        click(form, R.id.nextlayout);

        Customer_ChangePassword password = start(Customer_ChangePassword.class, assertStarted(Customer_ChangePassword.class));
        click(password, R.id.submitlayout);
        // The terms check comes before any password check, so a blank password still shows the
        // terms message first.
        waitText(password, "Please accept the terms and conditions");
        ((CheckBox) password.findViewById(R.id.termCheckBox)).setChecked(true);
        type(password, R.id.newPasswordEdit, "abc");
        click(password, R.id.submitlayout);
        waitText(password, "The password must be at least 6 characters");
        type(password, R.id.newPasswordEdit, PW);
        type(password, R.id.conPasswordEdit, PW);
        click(password, R.id.submitlayout);
        // Success is a dialog, not a new screen; home opens only after its done row is tapped.
        Dialog thanks = waitDialog(R.id.alertTxt);
        assertEquals("Thank you for signing up as a customer", ((TextView) thanks.findViewById(R.id.alertTxt)).getText().toString());
        thanks.findViewById(R.id.doneLayout).performClick();
        assertStarted(Customer_HomeActivity.class);

        // byEmail returns every account with that email; there is exactly one here, so index 0 is
        // the new customer.
        JSONObject account = server.store.byEmail("cat@example.com").get(0);
        assertEquals("2", account.getString("user_type"));
        assertEquals("Storgatan 1, Stockholm", account.getString("address"));
        // The saved latitude is the last known GPS position put in by giveLocation, stored as the
        // string "59.33".
        assertEquals("59.33", account.getString("lat"));
        assertEquals(account.getString("user_id"), prefs().getString("user_id", ""));
        // The chat store's "users" entry is written without the password.
        waitFor(() -> Boolean.TRUE.equals(server.store.fbGet("users/cat@examplecom")));
    }

    /**
     * Follows the freelancer path: offer-services choice, personal form, background step,
     * set-password step, then back to login.
     */
    @Test
    public void freelancerSignsUpWithABackgroundAndCanSignIn() throws Exception {
        MainActivity choice = start(MainActivity.class);
        click(choice, R.id.offerLayout);
        OfferServices_SignUp offer = start(OfferServices_SignUp.class, assertStarted(OfferServices_SignUp.class));
        click(offer, R.id.freelancerlayout);
        Freelancer_SignUpActivity form = start(Freelancer_SignUpActivity.class, assertStarted(Freelancer_SignUpActivity.class));
        // "finn@example" has no dot after the @ part, so the form stops at the email check once
        // every other field is filled.
        fillPerson(form, "Finn", "finn@example");
        type(form, R.id.addressEdit, "Drottninggatan 5");
        click(form, R.id.nextlayout);
        waitText(form, "Please enter a valid email");
        type(form, R.id.emailEdit, "finn@example.com");
        click(form, R.id.nextlayout);

        YourbackGroundActivity background = start(YourbackGroundActivity.class, assertStarted(YourbackGroundActivity.class));
        type(background, R.id.experienceYear, "5");
        type(background, R.id.previuesWorkPlace, "Clean AB");
        type(background, R.id.curruntWorkPlace, "Self-employed");
        click(background, R.id.nextlayout);
        Freelancer_ChangePassword password = start(Freelancer_ChangePassword.class, assertStarted(Freelancer_ChangePassword.class));
        setPassword(password);
        // A freelancer sign-up returns to login rather than home; the intent is kept so login can
        // be built from it with its extras.
        Intent back = assertStarted(LoginActivity.class);

        JSONObject account = server.store.byEmail("finn@example.com").get(0);
        assertEquals("1", account.getString("user_type"));
        assertEquals("Finn", account.getString("firstname"));
        assertEquals("5", account.getString("experience"));
        assertEquals("Self-employed", account.getString("current_workplace"));
        waitFor(() -> Boolean.TRUE.equals(server.store.fbGet("users/finn@examplecom")));
        // Login built from the returned intent opens with the thank-you dialog.
        LoginActivity login = start(LoginActivity.class, back);
        assertEquals("Thank you for signing up", ((TextView) waitDialog(R.id.alertTxt).findViewById(R.id.alertTxt)).getText().toString());
        fillSignIn(login, "finn@example.com", PW);
        assertStarted(Freelancer_HomeActivity.class);
    }

    /**
     * Follows the company path: company form, payment step, bank form, set-password step, then
     * login.
     */
    @Test
    public void companySignsUpWithABankAccountAndCanSignIn() throws Exception {
        OfferServices_SignUp offer = start(OfferServices_SignUp.class);
        click(offer, R.id.companylayout);
        Company_SignUpActivity form = start(Company_SignUpActivity.class, assertStarted(Company_SignUpActivity.class));
        // With the form empty, the company name is the first field checked.
        click(form, R.id.nextlayout);
        waitText(form, "Please enter company name");
        type(form, R.id.companyNameEdit, "Shine AB");
        type(form, R.id.regNoEdit, "556000-1111");
        type(form, R.id.emailEdit, "shine@example.com");
        type(form, R.id.mobilecodeEdit, "+46");
        type(form, R.id.mobileEdit, "812345");
        type(form, R.id.addressEdit, "Kungsgatan 2");
        click(form, R.id.nextlayout);

        AddPaymentActivity payment = start(AddPaymentActivity.class, assertStarted(AddPaymentActivity.class));
        click(payment, R.id.addAcountLayout);
        AddCompanyBankActivity bank = start(AddCompanyBankActivity.class, assertStarted(AddCompanyBankActivity.class));
        type(bank, R.id.bankNameEdit, "Nordbank");
        type(bank, R.id.accountNumberEdit, "1234567");
        type(bank, R.id.clearingNoEdit, "8327");
        click(bank, R.id.nextlayout);
        assertTrue(bank.isFinishing());                          // next returns to the payment step
        // Next on the payment step goes on to the company set-password screen.
        click(payment, R.id.nextlayout);
        setPassword(start(Company_ChangePassword.class, assertStarted(Company_ChangePassword.class)));
        assertStarted(LoginActivity.class);

        JSONObject account = server.store.byEmail("shine@example.com").get(0);
        assertEquals("3", account.getString("user_type"));
        assertEquals("556000-1111", account.getString("reg_no"));
        // The bank entered on the bank form is saved as the first element of the account's banks
        // array.
        assertEquals("1234567", account.getJSONArray("banks").getJSONObject(0).getString("accountNumber"));
        signInForm("shine@example.com", PW);
        assertStarted(Company_HomeActivity.class);
    }

    /** Rule: a sign-up the server refuses shows its message and opens nothing. */
    @Test
    public void signUpRefusedByTheServerShowsItsMessage() throws Exception {
        // The email already belongs to a customer, so a second sign-up with it must be refused.
        register("2", "dup@example.com", PW, "Dup");
        // The set-password screen takes its sign-up data from these static Constant fields, which
        // is why they are set before it starts instead of coming from a form.
        Constant.EMAIL = "dup@example.com";
        Constant.FIRST_NAME = "Dup";
        Constant.USER_TYPE = "2";
        Customer_ChangePassword password = start(Customer_ChangePassword.class);
        setPassword(password);
        waitText(password, "Email already registered");
        assertNull(nextScreen());
        // The refused sign-up leaves the store with the single existing account for that email.
        assertEquals(1, server.store.byEmail("dup@example.com").size());
    }

    // ---- side menu, log out ----

    @Test
    @SuppressWarnings("unchecked")
    public void sideMenuOpensTheScreensOfEachUserType() throws Exception {
        // Each row holds a user type followed by pairs of menu view id and expected activity. The
        // customer row has five pairs, including profile; the other rows have four.
        Object[][] routes = {
                {"2", R.id.homeTag, Customer_HomeActivity.class, R.id.calenderTag, CustomerCalenderBooking.class,
                        R.id.historyTag, CustomerHistory.class, R.id.chatTag, ChatListActivity.class, R.id.profileTag, ProfileSettings.class},
                {"1", R.id.homeTag, Freelancer_HomeActivity.class, R.id.calenderTag, FreelancerCalenderBooking.class,
                        R.id.historyTag, FreelancerHistory.class, R.id.chatTag, ChatListActivity.class},
                {"3", R.id.homeTag, Company_HomeActivity.class, R.id.calenderTag, CompanyCalenderBooking.class,
                        R.id.historyTag, CompanyHistory.class, R.id.chatTag, ChatListActivity.class},
        };
        for (Object[] route : routes) {
            String type = (String) route[0];
            register(type, "menu" + type + "@example.com", PW, "Menu" + type);
            signInForm("menu" + type + "@example.com", PW);
            // The home is built from the intent that sign-in launched; route[2] is the home class
            // of that row.
            Activity home = Robolectric.buildActivity((Class<Activity>) route[2], assertStarted((Class<?>) route[2])).setup().get();
            // The menu header shows a company's stored name, such as "Menu3 AB", and for the other
            // types the first name with the last name "Test", such as "Menu2 Test".
            assertTrue(texts(home).contains(type.equals("3") ? "Menu3 AB" : "Menu" + type + " Test"));
            // i starts at 1 and steps by 2 over the view-and-class pairs. For the 11-entry
            // customer row it takes 1, 3, 5, 7 and 9.
            for (int i = 1; i < route.length; i += 2) {
                while (nextScreen() != null) ;
                // The empty loop just above drains any queued started intents, so assertStarted
                // sees only the screen this click opens.
                click(home, (Integer) route[i]);
                assertStarted((Class<?>) route[i + 1]);
            }
        }
    }

    /** Home, History and Chat had no branch for a staff member (type "4"), nor had the booking detail. */
    @Test
    public void staffMemberGetsTheFreelancerMenuAndBookingDetail() throws Exception {
        // A company for the staff member to belong to, and a customer to book the staff member.
        String company = register("3", "co@example.com", PW, "Acme"), carl = register("2", "carl@example.com", PW, "Carl");
        post(1, "USER_TYPE", "4", "EMAIL", "staff@example.com", "PASSWORD", PW, "FIRST_NAME", "Sam", "COMPANY_ID", company);
        // The staff id is read back from the store, because post does not hand it to the test
        // here.
        String staff = server.store.byEmail("staff@example.com").get(0).getString("user_id");
        // Action 40 gives the staff member one selected service, sent as a JSON array string.
        post(40, "USER_ID", staff, "selectService", "[{\"serviceId\":\"1\",\"serviceCheck\":\"1\",\"servicePrice\":\"200\"}]");
        // Action 21 creates an accepted booking from the customer to the staff member.
        post(21, "USER_ID", carl, "PROVIDER_ID", staff, "SERVICEDATE", "2030/01/15", "TIME", "10:00", "ORDER_ACCEPTANCE", "1");
        signInForm("staff@example.com", PW);
        Freelancer_HomeActivity home = start(Freelancer_HomeActivity.class, assertStarted(Freelancer_HomeActivity.class));
        click(home, R.id.calenderTag);
        FreelancerCalenderBooking bookings = start(FreelancerCalenderBooking.class, assertStarted(FreelancerCalenderBooking.class));
        ListView list = (ListView) bookings.findViewById(R.id.bookList);
        // The bookings list fills asynchronously; the test waits until it has exactly the one
        // booking.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row view is taken from the adapter and clicked, which opens the booking detail.
        list.getAdapter().getView(0, null, list).performClick();
        ServiceDetailActivity detail = start(ServiceDetailActivity.class, assertStarted(ServiceDetailActivity.class));
        // The detail shows the booking customer's first name with the last name "Test".
        assertEquals("Carl Test", ((TextView) detail.findViewById(R.id.userNameTxt)).getText().toString());
        // The menu on the bookings screen must also lead a staff member to the freelancer home,
        // history and chat.
        Object[] rows = {R.id.homeTag, Freelancer_HomeActivity.class, R.id.historyTag, FreelancerHistory.class, R.id.chatTag, ChatListActivity.class};
        for (int i = 0; i < rows.length; i += 2) {
            click(bookings, (Integer) rows[i]);
            assertStarted((Class<?>) rows[i + 1]);
        }
    }

    @Test
    public void logOutAsksFirstThenClearsThePrefsAndReturnsToLogin() throws Exception {
        register("2", "out@example.com", PW, "Otto");
        signInForm("out@example.com", PW);
        Customer_HomeActivity home = start(Customer_HomeActivity.class, assertStarted(Customer_HomeActivity.class));
        // The discount preferences are seeded so the test can check that log-out empties them as
        // well.
        app().getSharedPreferences("discount_prf", 0).edit().putString("id", "9").commit();
        click(home, R.id.logoutTag);
        // Cancel in the confirm dialog must leave every stored value and the current screen as
        // they are.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelTxt).performClick();
        settle();
        assertEquals("out@example.com", prefs().getString("email", ""));
        assertNull(nextScreen());

        click(home, R.id.logoutTag);
        ShadowDialog.getLatestDialog().findViewById(R.id.okayTxt).performClick();
        Intent login = assertStarted(LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK means the signed-out user cannot go back to the home screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Both preference files are emptied by a confirmed log-out.
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(app().getSharedPreferences("discount_prf", 0).getAll().isEmpty());
    }

    /** The location service was stopped on the tap, before Cancel kept the user signed in. */
    @Test
    public void cancelledLogOutKeepsTheLocationServiceRunning() throws Exception {
        // A freelancer home starts the location service, so a cancelled log-out must not stop it.
        register("1", "gps@example.com", PW, "Gus");
        signInForm("gps@example.com", PW);
        Freelancer_HomeActivity home = start(Freelancer_HomeActivity.class, assertStarted(Freelancer_HomeActivity.class));
        click(home, R.id.logoutTag);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelTxt).performClick();
        // No service appears in the stopped-service record after Cancel.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    // ---- location, push ----

    @Test
    public void loginKeepsTheDevicePositionWhileShown() throws Exception {
        // Location is not granted yet, so login requests ACCESS_FINE_LOCATION and leaves LATITUDE
        // empty.
        LoginActivity denied = start(LoginActivity.class);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("", Constant.LATITUDE);

        // Once granted, the last known position is read during setup, which runs through resume.
        ShadowLocationManager locations = giveLocation(59.33, 18.06, 0);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("59.33", Constant.LATITUDE);
        assertEquals("18.06", Constant.LONGITUDE);
        // This fix is timed 60000 ms after the last known one, so it is newer and replaces 59.33
        // with 57.7.
        locations.simulateLocation(location(57.7, 11.97, 60000));
        settle();
        assertEquals("57.7", Constant.LATITUDE);
        // After pause, login no longer takes updates: the fix at 120000 ms is not applied and
        // LATITUDE stays 57.7.
        login.pause();
        locations.simulateLocation(location(55.6, 13.0, 120000));
        settle();
        assertEquals("57.7", Constant.LATITUDE);
    }

    @Test
    public void freelancerPositionReachesTheServerUntilLogOut() throws Exception {
        ShadowLocationManager locations = giveLocation(59.33, 18.06, 0);
        String id = register("1", "gps@example.com", PW, "Gus");
        signInForm("gps@example.com", PW);
        Freelancer_HomeActivity home = start(Freelancer_HomeActivity.class, assertStarted(Freelancer_HomeActivity.class));
        // The freelancer home starts the location service; its intent is read from the
        // application's started-service record.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AndroidLocationServices.class.getName(), started.getComponent().getClassName());
        // The service is created from that same intent and started with flags 0 and start id 1.
        ServiceController<AndroidLocationServices> service = Robolectric.buildService(AndroidLocationServices.class, started).create().startCommand(0, 1);
        // The first position sent is the last known one, 59.33, saved as liveLat.
        waitFor(() -> "59.33".equals(server.store.account(id).optString("liveLat")));
        // A newer fix at 120000 ms must reach the server as liveLat 57.7.
        locations.simulateLocation(location(57.7, 11.97, 120000));
        waitFor(() -> "57.7".equals(server.store.account(id).optString("liveLat")));

        click(home, R.id.logoutTag);
        ShadowDialog.getLatestDialog().findViewById(R.id.okayTxt).performClick();
        assertStarted(LoginActivity.class);
        // A confirmed log-out stops the location service.
        assertEquals(AndroidLocationServices.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // After the service is destroyed, the fix at 240000 ms is never sent, so liveLng keeps
        // 11.97 from the previous fix.
        service.destroy();
        locations.simulateLocation(location(55.6, 13.0, 240000));
        settle();
        assertEquals("11.97", server.store.account(id).optString("liveLng"));
    }

    @Test
    public void pushMessageShowsAToastOnlyWhileLoginIsShown() throws Exception {
        // the manager is a static singleton: drop the receivers of LoginActivities left by earlier tests
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // mInstance is a private static field, so it has to be made accessible before it can be
        // cleared.
        instance.setAccessible(true);
        // Setting it to null makes the next getInstance build a new manager with no registered
        // receivers.
        instance.set(null, null);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app());
        // A "pushNotification" broadcast with a "message" extra is shown as a toast prefixed with
        // "Push notification: ".
        broadcasts.sendBroadcast(new Intent("pushNotification").putExtra("message", "Your order was accepted"));
        waitFor(() -> "Push notification: Your order was accepted".equals(ShadowToast.getTextOfLatestToast()));
        // The registration id is read from the "ah_firebase" preferences when
        // "registrationComplete" arrives and copied into Constant.TOKEN.
        app().getSharedPreferences("ah_firebase", 0).edit().putString("regId", "token-7").commit();
        broadcasts.sendBroadcast(new Intent("registrationComplete"));
        waitFor(() -> "token-7".equals(Constant.TOKEN));

        // Pausing login unregisters its receivers, so the "Later" message shows no toast and the
        // latest toast stays the first one.
        login.pause();
        broadcasts.sendBroadcast(new Intent("pushNotification").putExtra("message", "Later"));
        settle();
        assertEquals("Push notification: Your order was accepted", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private static SharedPreferences prefs() {
        // The preference file where sign-in stores the user and which a confirmed log-out empties.
        return app().getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
    }

    /**
     * Sets the text directly, with no key events, replacing whatever the field held before.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void waitText(final Activity activity, final String text) throws Exception {
        // texts collects the visible strings of the activity's views; waitFor polls until one of
        // them contains the expected text.
        waitFor(() -> texts(activity).contains(text));
    }

    /** Waits for the activity the app starts next and checks its class. */
    private static Intent assertStarted(Class<?> screen) throws Exception {
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextScreen()) != null);
        // Only the component class name is compared, so extras and flags are left for the caller
        // to check on the returned intent.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The screen the app started last, passing over the system's permission requests. */
    private static Intent nextScreen() {
        Intent next;
        // Permission requests are recorded as started intents without a component; the loop skips
        // them until it finds a screen or the queue is empty.
        do next = nextStarted(); while (next != null && next.getComponent() == null);
        return next;
    }

    /** The latest dialog, once it is one holding the given view. */
    private static Dialog waitDialog(final int id) throws Exception {
        // The latest dialog may still be an older one, so the wait lasts until it contains the
        // wanted view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fills both fields and taps sign in on an already running login screen.
     */
    private static void fillSignIn(LoginActivity login, String email, String password) {
        type(login, R.id.userNameEdit, email);
        type(login, R.id.userPasswordEdit, password);
        click(login, R.id.signInLayout);
    }

    /**
     * Starts a fresh login screen for each sign-in, so earlier error texts do not interfere.
     */
    private static LoginActivity signInForm(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        fillSignIn(login, email, password);
        return login;
    }

    /**
     * Opens the forgot-password dialog, enters the email and taps done in a single call.
     */
    private static void forgot(LoginActivity login, String email) {
        click(login, R.id.forgotPasswordTxt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.forgotemailEdit)).setText(email);
        dialog.findViewById(R.id.doneLayout).performClick();
    }

    /**
     * The last name, phone code, number, gender and birth date are fixed; only the first name and
     * email change per test.
     */
    private static void fillPerson(Activity form, String firstName, String email) {
        type(form, R.id.firstNameEdit, firstName);
        type(form, R.id.lastNameEdit, "Berg");
        type(form, R.id.emailEdit, email);
        type(form, R.id.mobilecodeEdit, "+46");
        type(form, R.id.mobileEdit, "701234567");
        type(form, R.id.genderEdit, "Female");
        type(form, R.id.DOBEdit, "1991-05-04");
    }

    /** The set-password step: terms ticked, the password twice, submit. */
    private static void setPassword(Customer_ChangePassword screen) {
        ((CheckBox) screen.findViewById(R.id.termCheckBox)).setChecked(true);
        // The freelancer and company set-password screens are passed here too, so they are
        // assignable to Customer_ChangePassword.
        type(screen, R.id.newPasswordEdit, PW);
        type(screen, R.id.conPasswordEdit, PW);
        click(screen, R.id.submitlayout);
    }

    /**
     * Builds a GPS fix timed at now plus age milliseconds, so a larger age means a newer fix, for
     * example 120000 is two minutes after 0.
     */
    private static Location location(double lat, double lng, long age) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis() + age);
        return l;
    }

    /** Grants location permission and puts a last known GPS position. */
    private static ShadowLocationManager giveLocation(double lat, double lng, long age) {
        // Both fine and coarse location are granted, then the provider is enabled and given a last
        // known fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        locations.setLocationEnabled(true);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(lat, lng, age));
        return locations;
    }
}
