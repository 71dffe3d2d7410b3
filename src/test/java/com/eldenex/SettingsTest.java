/*
 * Robolectric tests of the profile and settings screens, each on a fresh backend from
 * ScreenTestBase. A helper registers and signs in a freelancer, customer or company. The test then
 * drives screens with clicks and typed text, polls the UI until replies arrive, and checks results
 * both on screen and in the backend's store. Screens reached from the freelancer profile are
 * opened through fromProfile: it loads the profile with action 38 through the app's
 * WebserviceHelper and taps a button on the edit-mode sign-up form. expect or waitForStart then
 * checks and returns the intent the app started. Two nested classes supply a gallery content
 * provider and a fixed geocoder shadow.
 */
package com.eldenex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.eldenex.activities.AddCompanyBankActivity;
import com.eldenex.activities.ChangePassword;
import com.eldenex.activities.Freelancer_LocationProvide;
import com.eldenex.activities.Freelancer_SignUpActivity;
import com.eldenex.activities.Freelancer_UpdateServiceOffers;
import com.eldenex.activities.Freelancer_Update_Service;
import com.eldenex.activities.GoogleMapActivity;
import com.eldenex.activities.PKActivity;
import com.eldenex.activities.ProfileSettings;
import com.eldenex.activities.SettingActivity;
import com.eldenex.activities.StaffMemberActivity;
import com.eldenex.activities.UpdateCertificateActivity;
import com.eldenex.activities.UpdateServiceListActivity;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;
import com.eldenex.util.WebserviceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile and settings jobs: services, certificates, service area, settings, password, cards, staff. */
public class SettingsTest extends ScreenTestBase {

    // ---- services ----

    @Test
    public void offeredServicesAreAddedFromTheCatalogue() throws Exception {
        // An empty offered string posts no action 40, so the service list starts with no rows.
        String id = freelancer("frida@example.com", "");
        UpdateServiceListActivity list = start(UpdateServiceListActivity.class, fromProfile(R.id.serviceLayout, UpdateServiceListActivity.class));
        assertEquals(0, ((ListView) list.findViewById(R.id.cardlistview)).getCount());
        click(list, R.id.addServiceLayout);
        // The offers screen is started from the intent the add row fired, so it gets the same
        // extras the app gave it.
        Freelancer_UpdateServiceOffers offers = start(Freelancer_UpdateServiceOffers.class, expect(Freelancer_UpdateServiceOffers.class));
        final ListView catalogue = offers.findViewById(R.id.offerList);
        waitFor(() -> catalogue.getAdapter() != null);
        // Catalogue row 2 is Gardening. It is priced 300 below and becomes row 1 of the saved
        // list, because the unpriced row 1 is not saved.
        assertTrue(texts(row(catalogue, 2)).contains("Gardening"));
        click(offers, R.id.nextlayout);                          // no price typed
        waitFor(() -> texts(offers).contains(offers.getString(R.string.enter_price)));
        price(catalogue, 2, "3oo");                             // not a number: the server refuses it
        click(offers, R.id.nextlayout);
        waitFor(() -> texts(offers).contains("Please enter a valid price"));
        price(catalogue, 0, "200");
        price(catalogue, 2, "300");
        click(offers, R.id.nextlayout);
        // Saving leaves by starting the service list again. That intent is reused below so the
        // list shows the stored rows.
        Intent back = waitForStart(UpdateServiceListActivity.class);
        // Rows 0 and 2 got prices, so two services are stored.
        assertEquals(2, services(id).length());
        String shown = texts(row(start(UpdateServiceListActivity.class, back).findViewById(R.id.cardlistview), 1));
        assertTrue(shown, shown.contains("Gardening") && shown.contains("300 kr"));
    }

    /** Every bind marked the service offered again, so an untick was lost once the row scrolled back. */
    @Test
    public void aServiceUntickedStaysUntickedAfterScrolling() throws Exception {
        String id = freelancer("frida@example.com", "");
        Freelancer_UpdateServiceOffers offers = start(Freelancer_UpdateServiceOffers.class);
        final ListView catalogue = offers.findViewById(R.id.offerList);
        waitFor(() -> catalogue.getAdapter() != null);
        price(catalogue, 0, "200");
        // The tick on the priced row 0 is clicked twice, so it ends unticked.
        View tick = row(catalogue, 0).findViewById(R.id.checkBox);
        tick.performClick();
        tick.performClick();                                    // ticked, then unticked
        // At a height of 150 px only a few rows exist. Scrolling 2000 px down and back recycles
        // row 0's view, so its binding runs again before saving.
        catalogue.layout(0, 0, 1080, 150);                      // a small screen, then scrolled down and back
        catalogue.scrollListBy(2000);
        catalogue.scrollListBy(-2000);
        click(offers, R.id.nextlayout);
        waitForStart(UpdateServiceListActivity.class);
        // With the only priced row unticked, nothing is stored for this account.
        assertEquals(0, services(id).length());
    }

    @Test
    public void servicePricesAreEditedAndServicesDeleted() throws Exception {
        // "1:200,3:300" stores service ids 1 and 3 at prices 200 and 300 through action 40 before
        // the screens open.
        String id = freelancer("frida@example.com", "1:200,3:300");
        final UpdateServiceListActivity list = start(UpdateServiceListActivity.class, fromProfile(R.id.serviceLayout, UpdateServiceListActivity.class));
        ListView rows = list.findViewById(R.id.cardlistview);
        assertTrue(texts(row(rows, 0)).contains("200 kr"));
        click(list, R.id.updateLayout);
        final Freelancer_Update_Service edit = start(Freelancer_Update_Service.class, expect(Freelancer_Update_Service.class));
        ListView prices = edit.findViewById(R.id.offerList);
        // An empty price gives the app's enter_price message. "2x0" gets past that and is refused
        // with the backend's message.
        price(prices, 0, "");
        click(edit, R.id.nextlayout);
        waitFor(() -> texts(edit).contains(edit.getString(R.string.enter_price)));
        price(prices, 0, "2x0");
        click(edit, R.id.nextlayout);
        waitFor(() -> texts(edit).contains("Please enter a valid price"));
        price(prices, 0, "250");
        click(edit, R.id.nextlayout);
        waitFor(() -> texts(edit).contains(edit.getString(R.string.service_updated)));
        // The first stored service now has price 250.
        assertEquals("250", services(id).getJSONObject(0).getString("price"));

        // Row 1 is service 3. After the dialog's OK, the list, the store and the reloaded
        // Global.profileList each keep only service 1.
        row(rows, 1).findViewById(R.id.deleteTxt).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.OkayLayout).performClick();
        waitFor(() -> texts(list).contains("Service deleted!."));
        assertEquals(1, rows.getCount());
        assertEquals(1, services(id).length());
        assertEquals("1", Global.profileList.get(0).getServiceList().get(0).getId());
    }

    // ---- certificates and work photos ----

    @Test
    public void certificatesAndWorkPhotosArePickedAndUploaded() throws Exception {
        String id = freelancer("frida@example.com", "");
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // The storage permission is granted before the screen opens, so tapping the add buttons
        // starts the pick intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final UpdateCertificateActivity screen = start(UpdateCertificateActivity.class, fromProfile(R.id.certificateLayout, UpdateCertificateActivity.class));
        click(screen, R.id.add_certificate);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);   // the user backs out
        // A cancelled pick adds nothing to the certificate list.
        assertTrue(Global.updateCeficate.isEmpty());
        click(screen, R.id.add_morework);
        shadowOf(screen).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/work")));
        click(screen, R.id.add_certificate);
        shadowOf(screen).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/cert")));
        click(screen, R.id.add_morework);                        // an image with no local file is not added
        shadowOf(screen).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/cloud")));
        // "work" and "cert" each add one image, and "cloud" adds none because Gallery gives it a
        // null path.
        assertEquals(1, Global.updateCeficate.size());
        assertEquals(1, Global.updatePic.size());
        // Once a certificate is present, its placeholder is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.certificatePlaceHolder).getVisibility());

        click(screen, R.id.instagramConnect);
        assertEquals("Instagram sign-in is not available.", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.nextlayout);                          // action 42, then the reload (38) closes the screen
        waitFor(screen::isFinishing);
        // The store keeps the same file paths that Gallery's cursor returned, for example
        // /sdcard/DCIM/cert.jpg.
        JSONObject me = server.store.account(id);
        assertEquals("/sdcard/DCIM/cert.jpg", me.getJSONArray("certificates").getJSONObject(0).getString("image"));
        assertEquals("/sdcard/DCIM/work.jpg", me.getJSONArray("photos").getJSONObject(0).getString("image"));
        assertEquals("/sdcard/DCIM/cert.jpg", Global.profileList.get(0).getCertiLsit().get(0).getImage());
    }

    @Test
    public void anUploadWithNothingPickedStillReloadsTheProfileAndCloses() throws Exception {
        String id = freelancer("frida@example.com", "");
        // The profile is loaded with action 38 directly, and the screen is opened without going
        // through the sign-up form.
        load(38);
        final UpdateCertificateActivity screen = start(UpdateCertificateActivity.class);
        click(screen, R.id.nextlayout);                          // reply "01", then 38 -> "0011"
        waitFor(screen::isFinishing);
        assertEquals(0, server.store.account(id).getJSONArray("photos").length());
    }

    // ---- service area ----

    @Test
    @Config(shadows = StockholmGeocoder.class)
    public void serviceAreaIsPickedOnTheMapSavedAndUnticked() throws Exception {
        String id = freelancer("frida@example.com", "");
        // These match the coordinates given at registration. The saved area's lat checked below is
        // the same "59.33".
        Constant.LATITUDE = "59.33";
        Constant.LONGITUDE = "18.06";
        final Freelancer_LocationProvide areas = start(Freelancer_LocationProvide.class, fromProfile(R.id.areaLayout, Freelancer_LocationProvide.class));
        final ListView list = areas.findViewById(R.id.areaListView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getCount());
        click(areas, R.id.addLayout);
        // The map is started from the intent the add row fired.
        GoogleMapActivity map = start(GoogleMapActivity.class, expect(GoogleMapActivity.class));
        settle();                                                // the map is ready and centred
        // Done returns the geocoded name, which StockholmGeocoder fixes to "Drottninggatan 1". The
        // area list then shows it as row 0, already ticked.
        click(map, R.id.doneLayout);
        assertTrue(map.isFinishing());
        assertTrue(texts(row(list, 0)).contains("Drottninggatan 1"));
        assertTrue(list.isItemChecked(0));
        click(areas, R.id.nextlayout);
        waitFor(() -> texts(areas).contains("Service area saved"));
        JSONObject saved = server.store.account(id).getJSONArray("areas").getJSONObject(0);
        assertEquals("Drottninggatan 1", saved.getString("name"));
        assertEquals("59.33", saved.getString("lat"));

        // Opened again the saved area is listed ticked; an unticked area is not saved.
        final Freelancer_LocationProvide again = start(Freelancer_LocationProvide.class);
        final ListView list2 = again.findViewById(R.id.areaListView);
        waitFor(() -> list2.getCount() == 1);
        assertTrue(list2.isItemChecked(0));
        // Clicking the ticked row unticks it, so the save below leaves the account with no areas.
        list2.performItemClick(row(list2, 0), 0, 0);
        click(again, R.id.nextlayout);
        waitFor(() -> texts(again).contains("Service area saved"));
        assertEquals(0, server.store.account(id).getJSONArray("areas").length());
    }

    // ---- notification settings ----

    @Test
    public void notificationSwitchesAreLoadedAndSaved() throws Exception {
        String id = customer();
        // Action 8 stores email on and SMS off for the account before the screen loads them.
        post(8, "USER_ID", id, "ISEMAIL", "1", "ISSMS", "0");
        final SettingActivity settings = start(SettingActivity.class);
        final Switch email = settings.findViewById(R.id.isEmailSwitch), sms = settings.findViewById(R.id.isSmsSwitch);
        // The email switch turning on shows that the loaded settings have arrived. SMS, stored as
        // "0", stays off.
        waitFor(email::isChecked);
        assertFalse(sms.isChecked());
        sms.setChecked(true);
        email.setChecked(false);
        click(settings, R.id.backlayout);                        // leaving without save keeps the old values
        settle();
        assertEquals("1", server.store.account(id).getString("isEmail"));

        final SettingActivity again = start(SettingActivity.class);
        final Switch email2 = again.findViewById(R.id.isEmailSwitch);
        waitFor(email2::isChecked);
        email2.setChecked(false);
        ((Switch) again.findViewById(R.id.isSmsSwitch)).setChecked(true);
        click(again, R.id.saveLayout);
        // Saving shows a dialog once the reply arrives. Its text is setting_update, and its done
        // button closes the screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.setting_update), text(done.findViewById(R.id.alertTxt)));
        assertEquals("0", server.store.account(id).getString("isEmail"));
        assertEquals("1", server.store.account(id).getString("isSms"));
        done.findViewById(R.id.doneLayout).performClick();
        assertTrue(again.isFinishing());
    }

    // ---- change password ----

    @Test
    public void passwordIsChangedOnlyWithTheRightOldPassword() throws Exception {
        String id = customer();
        // The change-password row on settings starts ChangePassword, which is then opened from
        // that intent.
        click(start(SettingActivity.class), R.id.changepasswordLayout);
        final ChangePassword screen = start(ChangePassword.class, expect(ChangePassword.class));
        // Submitting an empty form gives the currect_password message.
        click(screen, R.id.submitlayout);
        waitFor(() -> texts(screen).contains(screen.getString(R.string.currect_password)));
        type(screen, R.id.curPasswordEdit, "wrong1");
        type(screen, R.id.newPasswordEdit, "newpass1");
        type(screen, R.id.conPasswordEdit, "newpass2");
        click(screen, R.id.submitlayout);
        // New and confirmation passwords differ, so the password_match_alert message appears.
        waitFor(() -> texts(screen).contains(screen.getString(R.string.password_match_alert)));
        type(screen, R.id.conPasswordEdit, "newpass1");
        click(screen, R.id.submitlayout);
        // The backend refuses the wrong old password, and the stored one stays "secret1", as given
        // at registration.
        waitFor(() -> texts(screen).contains("Old password is incorrect"));
        assertEquals("secret1", server.store.account(id).getString("password"));
        type(screen, R.id.curPasswordEdit, "secret1");
        click(screen, R.id.submitlayout);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Password changed successfully", text(ShadowDialog.getLatestDialog().findViewById(R.id.alertTxt)));
        assertEquals("newpass1", server.store.account(id).getString("password"));
        ShadowDialog.getLatestDialog().findViewById(R.id.doneLayout).performClick();
        assertTrue(screen.isFinishing());
    }

    // ---- cards and bank accounts ----

    @Test
    public void customerAddsACardAndDeletesItThroughTheSwipeMenu() throws Exception {
        customer();
        // The controller is kept so settings can be paused and resumed after the card screen
        // closes, which shows the new card in its list.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        final SettingActivity settings = controller.get();
        click(settings, R.id.addCardLayout);
        PKActivity card = start(PKActivity.class, expect(PKActivity.class));
        // The card form's ids and strings come from com.velvono resources. This number is rejected
        // with pk_error_invalid_card_no, shown in a toast with a custom view, and no card is
        // added.
        type(card, com.velvono.R.id.credit_card_no, "4111 1111 1111 1112");
        click(card, R.id.nextlayout);
        assertEquals(card.getString(com.velvono.R.string.pk_error_invalid_card_no),
                text(ShadowToast.getLatestToast().getView().findViewById(com.velvono.R.id.text)));
        assertTrue(Global.cardnumverlist.isEmpty());
        type(card, com.velvono.R.id.credit_card_no, "4111 1111 1111 1111");
        click(card, R.id.nextlayout);
        assertTrue(card.isFinishing());
        controller.pause().resume();                             // back on the settings screen
        ListView cards = settings.findViewById(R.id.cardlistview);
        assertEquals(View.VISIBLE, cards.getVisibility());
        ViewGroup shown = (ViewGroup) row(cards, 0);
        // The stored number is shown masked to its last four digits, "XXXXXXXXX1111".
        assertTrue(texts(shown).contains("XXXXXXXXX1111"));
        shown.getChildAt(1).performClick();                      // the row's swipe-menu delete item
        assertTrue(Global.cardnumverlist.isEmpty());
        assertEquals(0, cards.getCount());
        waitFor(() -> !texts(settings).contains("XXXXXXXXX1111"));
    }

    @Test
    public void companyAndFreelancerAddBankAccountsAStaffMemberCannot() throws Exception {
        // User type "3" registers a company.
        String company = register("3", "acme@example.com", "secret1", "Acme");
        signIn(company, "3", "acme@example.com");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        click(controller.get(), R.id.addCardLayout);
        final AddCompanyBankActivity bank = start(AddCompanyBankActivity.class, expect(AddCompanyBankActivity.class));
        assertEquals(bank.getString(R.string.save), text(bank.findViewById(R.id.buttonTxt)));
        type(bank, R.id.bankNameEdit, "Nordbank");
        type(bank, R.id.accountNumberEdit, "1234567890");
        click(bank, R.id.nextlayout);
        // A missing clearing number gives this message, and the form stays open.
        waitFor(() -> texts(bank).contains("Please enter clearing number"));
        type(bank, R.id.clearingNoEdit, "8327");
        click(bank, R.id.nextlayout);
        assertTrue(bank.isFinishing());
        // The account is added to Global.banklist and the form finishes at once, with no wait for
        // a reply.
        assertEquals("1234567890", Global.banklist.get(0).getAccountNumber());
        controller.pause().resume();
        ListView banks = controller.get().findViewById(R.id.cardlistview);
        assertEquals(1, banks.getCount());                       // the bank list (hidden for a company)
        assertTrue(texts(row(banks, 0)).contains("Nordbank"));

        // A freelancer's add row leads to the same bank form.
        Constant.FLAGE = false;
        freelancer("frida@example.com", "");
        click(start(SettingActivity.class), R.id.addCardLayout);
        assertEquals(AddCompanyBankActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(Constant.FLAGE);

        // A staff member gets the same settings screen, but its add row does nothing.
        JSONObject added = post(1, "USER_TYPE", "4", "EMAIL", "sam@example.com", "PASSWORD", "secret2", "COMPANY_ID", company, "FIRST_NAME", "Sam");
        signIn(added.getJSONObject("global").getJSONArray("memberList").getJSONObject(0).getString("customer_id"), "4", "sam@example.com");
        click(start(SettingActivity.class), R.id.addCardLayout);
        // For a staff member the add row starts no activity.
        assertNull(nextStarted());
    }

    // ---- staff ----

    @Test
    public void companyAddsListsAndRemovesAStaffMember() throws Exception {
        String company = register("3", "acme@example.com", "secret1", "Acme");
        signIn(company, "3", "acme@example.com");
        ProfileSettings hub = start(ProfileSettings.class);
        click(hub, R.id.AddStaffLayout);
        // Tapping Add staff sets STAFF_FLAGE to "1", and the sign-up form then shows the password
        // fields.
        assertEquals("1", Constant.STAFF_FLAGE);
        final Freelancer_SignUpActivity form = start(Freelancer_SignUpActivity.class, expect(Freelancer_SignUpActivity.class));
        assertEquals(View.VISIBLE, form.findViewById(R.id.passwordLayout).getVisibility());
        // View ids are kept as strings in the string table and parsed back to ints when typing.
        String[][] fields = {{"" + R.id.firstNameEdit, "Sam"}, {"" + R.id.lastNameEdit, "Staff"}, {"" + R.id.emailEdit, "sam@example.com"},
                {"" + R.id.mobilecodeEdit, "+46"}, {"" + R.id.mobileEdit, "701234567"}, {"" + R.id.genderEdit, "Male"},
                {"" + R.id.DOBEdit, "1990-05-01"}, {"" + R.id.addressEdit, "Main Street 2"}, {"" + R.id.newPasswordEdit, "abc"}};
        for (String[] f : fields) type(form, Integer.parseInt(f[0]), f[1]);
        click(form, R.id.nextlayout);
        // "abc" is too short, so the password_long message appears and nothing is posted.
        waitFor(() -> texts(form).contains(form.getString(R.string.password_long)));
        type(form, R.id.newPasswordEdit, "secret2");
        type(form, R.id.conPasswordEdit, "secret2");
        click(form, R.id.nextlayout);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Staff member added", text(ShadowDialog.getLatestDialog().findViewById(R.id.alertTxt)));
        // The staff member is stored as type "4" and linked to the company's id.
        JSONObject sam = server.store.byEmail("sam@example.com").get(0);
        assertEquals("4", sam.getString("user_type"));
        assertEquals(company, sam.getString("company_id"));
        assertEquals("3", Constant.USER_TYPE);                  // the company stays signed in

        click(hub, R.id.ManageStaffLayout);
        final StaffMemberActivity staff = start(StaffMemberActivity.class, expect(StaffMemberActivity.class));
        final ListView members = staff.findViewById(R.id.memberListView);
        waitFor(() -> members.getCount() == 1);
        // A row shows "First Last", "Mobile : " followed by the number without its country code,
        // and the email.
        String row = texts(row(members, 0));
        assertTrue(row, row.contains("Sam Staff") && row.contains("Mobile : 701234567") && row.contains("sam@example.com"));
        // The remove button's id is removeLayput as the layout names it. The confirm dialog's OK
        // deletes the member from the list and the store.
        row(members, 0).findViewById(R.id.removeLayput).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.OkayLayout).performClick();
        waitFor(() -> members.getCount() == 0);
        assertTrue(server.store.byEmail("sam@example.com").isEmpty());
    }

    /** The staff list gave zero view types for no rows, and setting it threw in the reply handler. */
    @Test
    public void aCompanyWithoutStaffGetsAnEmptyStaffList() throws Exception {
        signIn(register("3", "acme@example.com", "secret1", "Acme"), "3", "acme@example.com");
        final ListView members = start(StaffMemberActivity.class).findViewById(R.id.memberListView);
        waitFor(() -> members.getAdapter() != null);
        settle();
        assertEquals(0, members.getCount());
        // Nothing logged under the WebserviceHelper tag is the check that the empty reply was
        // handled without an error entry.
        assertTrue(ShadowLog.getLogsForTag("WebserviceHelper").isEmpty());
    }

    @Test
    public void staffModeEndsWithTheFormSoTheNextOpeningIsASignUp() throws Exception {
        signIn(register("3", "acme@example.com", "secret1", "Acme"), "3", "acme@example.com");
        click(start(ProfileSettings.class), R.id.AddStaffLayout);
        ActivityController<Freelancer_SignUpActivity> staff = Robolectric.buildActivity(Freelancer_SignUpActivity.class).setup();
        // Destroying the staff-mode form resets STAFF_FLAGE to "". The next form opened is
        // therefore a plain sign-up with the password layout hidden.
        staff.pause().stop().destroy();
        assertEquals("", Constant.STAFF_FLAGE);
        Freelancer_SignUpActivity signUp = start(Freelancer_SignUpActivity.class);
        assertEquals(View.GONE, signUp.findViewById(R.id.passwordLayout).getVisibility());
    }

    // ---- helpers ----

    /** A signed-in freelancer offering the given "serviceId:price" services (via action 40). */
    private String freelancer(String email, String offered) throws Exception {
        String id = register("1", email, "secret1", "Frida");
        JSONArray l = new JSONArray();
        // "1:200,3:300" splits into "1:200" and "3:300", each becoming {serviceId:"1",
        // serviceCheck:"1", servicePrice:"200"}. An empty string splits to one empty element,
        // which is skipped, so action 40 is not posted.
        for (String s : offered.split(",")) {
            if (!s.isEmpty()) l.put(new JSONObject().put("serviceId", s.split(":")[0]).put("serviceCheck", "1").put("servicePrice", s.split(":")[1]));
        }
        if (l.length() > 0) post(40, "USER_ID", id, "selectService", l.toString());
        signIn(id, "1", email);
        return id;
    }

    private String customer() throws Exception {
        String id = register("2", "cora@example.com", "secret1", "Cora");
        signIn(id, "2", "cora@example.com");
        return id;
    }

    /** Runs one action through the app's WebserviceHelper, as the screen before this one does, and waits for the reply. */
    private static String[] load(int action) throws Exception {
        // Constant.USER_ID is taken from the prefs that signIn wrote, before the request is built.
        Constant.USER_ID = app().getSharedPreferences("loginstatus", 0).getString("user_id", "");
        // A one-element array lets the callback lambda store the reply. waitFor pumps the looper
        // until the callback has run, and the reply's first entry is the status string.
        final String[][] reply = new String[1][];
        WebserviceHelper helper = new WebserviceHelper(r -> reply[0] = r, app());
        helper.setAction(action);
        helper.execute();
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Freelancer_SignUpActivity in edit mode, as FreelancerProfileActivity opens it after action 38; taps one of its buttons. */
    private static Intent fromProfile(int button, Class<?> screen) throws Exception {
        // Action 38 is expected to answer "0011". FREELANCER_FLAGE set to true makes the sign-up
        // form open in edit mode, whose buttons lead to the profile screens.
        assertEquals("0011", load(38)[0]);
        Constant.FREELANCER_FLAGE = true;
        click(start(Freelancer_SignUpActivity.class), button);
        return expect(screen);
    }

    private JSONArray services(String id) throws Exception {
        return server.store.account(id).getJSONArray("services");
    }

    /** The activity the app started last, checked to be of the given class. */
    private static Intent expect(Class<?> screen) {
        // Because nextStarted removes the intent it returns, each started intent is checked only
        // once. If nothing was started, the test fails with "nothing started".
        Intent i = nextStarted();
        assertTrue("nothing started", i != null);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static Intent waitForStart(final Class<?> screen) throws Exception {
        final Intent[] i = new Intent[1];
        // Each poll stores the intent it took. The loop ends at the first non-null one, which is
        // then checked against the expected class.
        waitFor(() -> (i[0] = nextStarted()) != null);
        assertEquals(screen.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    /** Row i of a list, laid out tall enough that every row exists. */
    private static View row(ListView list, int i) {
        // An exact measure and layout of 1080 by 9000 px creates views for every row that fits in
        // 9000 px. Children exist only for visible rows, so the index is offset by the first
        // visible position, and a row outside them gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 9000);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /**
     * Sets the text of the price field in row i of the list, laid out through row().
     */
    private static void price(ListView list, int i, String value) {
        ((EditText) row(list, i).findViewById(R.id.priceEditView)).setText(value);
    }

    /**
     * Casts to EditText, so an id that names another view type throws ClassCastException.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(View v) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    /** The picked images: content://gallery/<name> has the file /sdcard/DCIM/<name>.jpg, "cloud" none. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{uri.getLastPathSegment().equals("cloud") ? null : "/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return c;
        }
        /**
         * The remaining operations return null or 0 and change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The host has no geocoder service: this one names every place "Drottninggatan 1". */
    @Implements(Geocoder.class)
    public static class StockholmGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, "Drottninggatan 1");
            return Collections.singletonList(a);
        }
    }
}
