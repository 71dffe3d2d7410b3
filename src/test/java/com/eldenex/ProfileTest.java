/*
 * Drives the profile hub, role switching and the customer, company and freelancer profile editors
 * under Robolectric against the server from ScreenTestBase. Each test registers accounts, then
 * remember copies the server's login profile into the shared preferences the screens read, so
 * screens start as a signed-in user. Tests click through the screens, wait for started intents
 * with started and for dialogs with shownDialog, and finally check both the preferences and the
 * server account found by stored. The Gallery content provider answers the photo picker's query
 * with a single file path.
 */
package com.eldenex;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldenex.activities.Company_EditActivity;
import com.eldenex.activities.Customer_EditProfile;
import com.eldenex.activities.Customer_SignUpActivity;
import com.eldenex.activities.FreelancerEditProfileActivity;
import com.eldenex.activities.FreelancerProfileActivity;
import com.eldenex.activities.Freelancer_HomeActivity;
import com.eldenex.activities.Freelancer_SignUpActivity;
import com.eldenex.activities.HelpSupportActivity;
import com.eldenex.activities.InvityActivity;
import com.eldenex.activities.ProfileSettings;
import com.eldenex.activities.YourbackGroundActivity;
import com.eldenex.util.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile and settings: the hub, switching role and the profile editors. */
public class ProfileTest extends ScreenTestBase {
    /**
     * The one password given to every account registered through account, and the one a role
     * switch must be given.
     */
    private static final String PW = "secret1";

    /** Registers an account and keeps its profile in the prefs the way LoginActivity does after action 2. */
    private SharedPreferences account(String type, String email, String first) throws Exception {
        // The preferences returned are the ones the screens started next will read.
        register(type, email, PW, first);
        return remember(type, email);
    }

    private SharedPreferences remember(String type, String email) throws Exception {
        // Signs in by action 2 with the email, PW and the role to switch to, and takes the first
        // entry of profileList.
        JSONObject p = post(2, "EMAIL", email, "PASSWORD", PW, "SWITCH_USER_TYPE", type)
                .getJSONObject("global").getJSONArray("profileList").getJSONObject(0);
        SharedPreferences prefs = signIn(p.getString("user_id"), type, email);
        // Holds pairs of keys, a preference key followed by its profile JSON key, read two at a
        // time: "fname" gets "firstname", "refral_code" gets "referral_code" and "batch" gets
        // "complete_serviceLevel". Because optString gives "" for a missing key, absent fields are
        // stored empty rather than skipped. The array must keep an even length.
        String[] keys = {"fname", "firstname", "lname", "lastname", "image", "user_image", "address", "address", "dob", "dob",
                "gender", "gender", "about", "about", "mobile", "mobile", "refral_code", "referral_code",
                "company_name", "company_name", "reg", "reg_no", "batch", "complete_serviceLevel"};
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < keys.length; i += 2) editor.putString(keys[i], p.optString(keys[i + 1]));
        // commit writes synchronously, so screens started next see the new values.
        editor.commit();
        return prefs;
    }

    private JSONObject stored(String email, String type) throws Exception {
        // One email can hold accounts of several roles, so the match is by user_type, and the
        // first account of that type is returned.
        for (JSONObject u : server.store.byEmail(email)) if (u.getString("user_type").equals(type)) return u;
        throw new AssertionError("no account " + email);
    }

    /** Waits for the next started activity and checks it is the given screen. */
    private static Intent started(Class<?> screen) throws Exception {
        final Intent[] next = new Intent[1];
        // Consumes the next started intent. An intent with no component would throw
        // NullPointerException on the check below.
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int badge(Activity a) {
        // Identifies the drawable by the resource id it was created from, read through the
        // Robolectric shadow, so it compares directly with R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(R.id.batchImage)).getDrawable()).getCreatedFromResId();
    }

    private static EditText edit(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    private static void shows(final Activity a, final String message) throws Exception {
        // Polls, because messages often appear only after a reply arrives.
        waitFor(() -> texts(a).contains(message));
    }

    private static Dialog shownDialog(final int withView) throws Exception {
        // The latest dialog must be showing and must hold the given view, so an earlier dialog of
        // another kind does not end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(withView) != null);
        return ShadowDialog.getLatestDialog();
    }

    // The header from the prefs, a customer's rows, invite (share the referral code) and help.
    @Test
    public void hubShowsTheUserAndOpensInviteAndHelp() throws Exception {
        // A customer (type "2"): the switch row shows and the staff rows are hidden.
        SharedPreferences prefs = account("2", "anna@example.com", "Anna");
        ProfileSettings hub = start(ProfileSettings.class);
        assertEquals("Anna Test", text(hub, R.id.userName));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.switchUserTag).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.AddStaffLayout).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.ManageStaffLayout).getVisibility());

        click(hub, R.id.inviteTag);
        InvityActivity invite = start(InvityActivity.class, started(InvityActivity.class));
        // The invite code comes from the preferences that remember filled from referral_code. It
        // must be non-empty for the share check to mean anything.
        String code = prefs.getString("refral_code", "");
        assertFalse(code.isEmpty());
        assertEquals(code, text(invite, R.id.codeTxt));
        click(invite, R.id.shareLayout);
        // Share starts a chooser that wraps an ACTION_SEND intent whose text carries the code.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));

        // The hub is still alive under invite, so its help row can be clicked.
        click(hub, R.id.helpTag);
        HelpSupportActivity help = start(HelpSupportActivity.class, started(HelpSupportActivity.class));
        assertTrue(texts(help).contains("Help and support"));
        click(help, R.id.backlayout);
        assertTrue(help.isFinishing());
    }

    // Rows per user type: a company has staff rows and no switch; a freelancer switches to customer.
    @Test
    public void hubRowsFollowTheUserType() throws Exception {
        account("3", "firm@example.com", "Firm");
        ProfileSettings company = start(ProfileSettings.class);
        assertEquals("Firm AB", text(company, R.id.userName));
        assertEquals(View.GONE, company.findViewById(R.id.switchUserTag).getVisibility());
        assertEquals(View.VISIBLE, company.findViewById(R.id.AddStaffLayout).getVisibility());
        assertEquals(View.VISIBLE, company.findViewById(R.id.ManageStaffLayout).getVisibility());

        // The batch preference is set after remember, so the freelancer's badge image becomes
        // visible on the hub.
        account("1", "erik@example.com", "Erik").edit().putString("batch", "Silver").commit();
        ProfileSettings freelancer = start(ProfileSettings.class);
        assertEquals("Erik Test", text(freelancer, R.id.userName));
        assertEquals("Switch to customer", text(freelancer, R.id.switchtextView));
        assertEquals(View.GONE, freelancer.findViewById(R.id.AddStaffLayout).getVisibility());
        assertEquals(View.VISIBLE, freelancer.findViewById(R.id.batchImage).getVisibility());
    }

    /** Switch user -> confirm -> action 32 -> the password dialog's field. */
    private static EditText askPassword(ProfileSettings hub) throws Exception {
        // Waits for the confirmation by its OK view and then for the password dialog by its field.
        // The field is returned so that callers can type into it before pressing done.
        click(hub, R.id.switchUserTag);
        Dialog confirm = shownDialog(R.id.OkayLayout);
        assertEquals("Do you want to switch to a freelancer account?", ((TextView) confirm.findViewById(R.id.massageTxt)).getText().toString());
        confirm.findViewById(R.id.OkayLayout).performClick();
        return (EditText) shownDialog(R.id.passwordEdit).findViewById(R.id.passwordEdit);
    }

    // A customer who also has a freelancer account switches after giving the password.
    @Test
    public void switchRoleAsksForThePasswordAndOpensTheOtherHome() throws Exception {
        account("1", "sam@example.com", "Sam");
        // Two accounts share one email, the freelancer made first. The customer is remembered
        // last, so its values are current in the preferences.
        SharedPreferences prefs = account("2", "sam@example.com", "Sam");
        ProfileSettings hub = start(ProfileSettings.class);

        askPassword(hub);
        // Done with an empty field is refused on screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.doneLayout).performClick();
        shows(hub, "Please enter the password");

        askPassword(hub).setText("wrong1");
        ShadowDialog.getLatestDialog().findViewById(R.id.doneLayout).performClick();
        shows(hub, "Enter correct email and password");
        // After a wrong password, the preferences still hold the customer type.
        assertEquals("2", prefs.getString("user_type", ""));

        askPassword(hub).setText(PW);
        ShadowDialog.getLatestDialog().findViewById(R.id.doneLayout).performClick();
        Intent home = started(Freelancer_HomeActivity.class);
        // The freelancer home starts with FLAG_ACTIVITY_CLEAR_TASK set, and the preferences then
        // hold the freelancer account's type and id.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("1", prefs.getString("user_type", ""));
        assertEquals(stored("sam@example.com", "1").getString("user_id"), prefs.getString("user_id", ""));
    }

    // The current account's own password does not sign in the other role.
    @Test
    public void switchRoleWithThisAccountsPasswordIsRefused() throws Exception {
        // The freelancer account has its own password, "other1", so PW fits only the customer
        // account.
        register("1", "sam@example.com", "other1", "Sam");
        SharedPreferences prefs = account("2", "sam@example.com", "Sam");
        ProfileSettings hub = start(ProfileSettings.class);
        askPassword(hub).setText(PW);
        ShadowDialog.getLatestDialog().findViewById(R.id.doneLayout).performClick();
        shows(hub, "Enter correct email and password");
        // A refused switch starts no screen.
        assertNull(nextStarted());
        assertEquals("2", prefs.getString("user_type", ""));
    }

    // With no account of the other role, the switch opens that role's sign-up screen.
    @Test
    public void switchRoleWithoutTheOtherAccountOpensItsSignUp() throws Exception {
        SharedPreferences prefs = account("2", "solo@example.com", "Solo");
        ProfileSettings hub = start(ProfileSettings.class);
        click(hub, R.id.switchUserTag);
        // With no freelancer account under this email, OK on the confirmation goes straight to
        // freelancer sign-up with no password dialog, and the type stays customer.
        shownDialog(R.id.OkayLayout).findViewById(R.id.OkayLayout).performClick();
        started(Freelancer_SignUpActivity.class);
        assertEquals("2", prefs.getString("user_type", ""));
    }

    // A staff member (type "4") is a freelancer to the hub: switch to customer, edit via action 24.
    @Test
    public void staffMemberIsTreatedAsAFreelancer() throws Exception {
        String company = register("3", "boss@example.com", PW, "Boss");
        // Action 1 creates a staff account of type "4" tied to the company through COMPANY_ID.
        post(1, "USER_TYPE", "4", "COMPANY_ID", company, "EMAIL", "stina@example.com", "PASSWORD", PW,
                "FIRST_NAME", "Stina", "LAST_NAME", "Test", "GENDER", "Female", "DOB", "1990-01-01");
        // Remembering with type "4" signs in as the staff member.
        remember("4", "stina@example.com");
        ProfileSettings hub = start(ProfileSettings.class);
        assertEquals("Stina Test", text(hub, R.id.userName));
        assertEquals("Switch to customer", text(hub, R.id.switchtextView));
        assertEquals(View.GONE, hub.findViewById(R.id.AddStaffLayout).getVisibility());

        click(hub, R.id.editProfileLayout);
        // For staff too, the hub's edit row opens the freelancer profile.
        FreelancerProfileActivity profile = start(FreelancerProfileActivity.class, started(FreelancerProfileActivity.class));
        assertEquals("Stina Test", text(profile, R.id.freelancer_nameTxt));

        click(hub, R.id.switchUserTag);
        shownDialog(R.id.OkayLayout).findViewById(R.id.OkayLayout).performClick();
        // The switch leads to customer sign-up, since this email has no customer account.
        started(Customer_SignUpActivity.class);
    }

    /** A content provider standing for the gallery: one picture, its file in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set the file before the provider is set up; null yields a row
         * whose DATA path is null.
         */
        static File picture;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Each query, whatever its uri, columns or selection, returns one row that holds only
            // the DATA column.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{picture == null ? null : picture.getAbsolutePath()});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Insert returns null, and delete and update change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // Edit, gender and birth-date dialogs, a gallery photo, save (action 4) -> prefs and server.
    @Test
    public void customerEditsAndSavesTheProfile() throws Exception {
        SharedPreferences prefs = account("2", "cara@example.com", "Cara");
        // A customer reaches the edit screen from the hub's edit row.
        click(start(ProfileSettings.class), R.id.editProfileLayout);
        Customer_EditProfile screen = start(Customer_EditProfile.class, started(Customer_EditProfile.class));
        EditText first = edit(screen, R.id.firstNameEdit);
        assertEquals("Cara", first.getText().toString());
        // The stored +46700000000 is split: its first three characters go to the code field and
        // the rest to the number field.
        assertEquals("+46", text(screen, R.id.mobilecodeEdit));
        assertEquals("700000000", text(screen, R.id.mobileEdit));
        // Fields open disabled. The screen's edit button enables them, but email stays read-only.
        assertFalse(first.isEnabled());
        click(screen, R.id.editProfileLayout);
        assertTrue(first.isEnabled());
        assertFalse(edit(screen, R.id.emailEdit).isEnabled());

        // An empty first name is refused before anything is sent.
        first.setText("");
        click(screen, R.id.nextlayout);
        shows(screen, "Please enter your first name");
        first.setText("Carin");

        click(screen, R.id.genderEdit);
        Dialog gender = shownDialog(R.id.radioGroup4);
        ((RadioButton) gender.findViewById(R.id.femaleRadio)).setChecked(true);
        gender.findViewById(R.id.okayTxt).performClick();
        assertEquals("Female", text(screen, R.id.genderEdit));

        click(screen, R.id.DOBEdit);
        DatePickerDialog future = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A date on 1 January of next year is refused with the screen's own alert, and the field
        // keeps the stored 1990-01-01.
        future.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        future.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog refused = shownDialog(R.id.alertTxt);
        assertEquals("Please Select Valid date!", ((TextView) refused.findViewById(R.id.alertTxt)).getText().toString());
        assertEquals("1990-01-01", text(screen, R.id.DOBEdit));
        // Closing the alert shows the date picker again.
        refused.findViewById(R.id.doneLayout).performClick();
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so 2 is March and the field reads 1985-03-05.
        dob.updateDate(1985, 2, 5);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(screen, R.id.DOBEdit).equals("1985-03-05"));

        // Photo: the first tap asks for the storage permission; once granted, the gallery.
        click(screen, R.id.pholoLayoutTxt);
        // The first photo tap only requests WRITE_EXTERNAL_STORAGE; the source dialog appears only
        // after the grant.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(screen, R.id.pholoLayoutTxt);
        shownDialog(R.id.galleryTxt).findViewById(R.id.galleryTxt).performClick();
        // Choosing the gallery starts an ACTION_PICK for a result.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 7×5 JPEG in the cache directory, so the picture that arrives on screen can be
        // checked by its width.
        Gallery.picture = new File(app().getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The provider is registered under the authority "gallery", which the result uri below
        // uses.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        // A width of 7 shows that the picked file was decoded into the profile image view.
        assertEquals(7, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.profile_img)).getDrawable()).getBitmap().getWidth());

        click(screen, R.id.nextlayout);
        waitFor(screen::isFinishing);
        assertEquals("Carin", prefs.getString("fname", ""));
        assertEquals("Female", prefs.getString("gender", ""));
        assertEquals("1985-03-05", prefs.getString("dob", ""));
        JSONObject saved = stored("cara@example.com", "2");
        assertEquals("Carin", saved.getString("firstname"));
        assertEquals("Female", saved.getString("gender"));
        assertEquals("1985-03-05", saved.getString("dob"));
        // The unchanged number keeps its country code (the code field holds what the screen cut off).
        assertEquals("+46700000000", saved.getString("mobile"));
        // The photo on screen is written to a file whose path is uploaded.
        assertTrue(new File(saved.getString("user_image")).isFile());
        // The preferences keep the same uploaded path under "image".
        assertEquals(saved.getString("user_image"), prefs.getString("image", ""));
    }

    // A stored number under three characters, OK in the gender dialog with nothing chosen, a
    // gallery picture with no file path and a photo file that cannot be written: the screen stays and saves.
    @Test
    public void customerEditSurvivesAShortNumberNoGenderNoPathAndNoPhotoFile() throws Exception {
        // "+4" is shorter than the three-character code, so the code field takes all of it and the
        // number field is left empty.
        account("2", "dan@example.com", "Dan").edit().putString("mobile", "+4").commit();
        Customer_EditProfile screen = start(Customer_EditProfile.class);
        assertEquals("+4", text(screen, R.id.mobilecodeEdit));
        assertEquals("", text(screen, R.id.mobileEdit));
        click(screen, R.id.editProfileLayout);
        click(screen, R.id.genderEdit);
        // OK with no radio button chosen leaves the gender as Male.
        shownDialog(R.id.radioGroup4).findViewById(R.id.okayTxt).performClick();
        assertEquals("Male", text(screen, R.id.genderEdit));

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(screen, R.id.pholoLayoutTxt);
        shownDialog(R.id.galleryTxt).findViewById(R.id.galleryTxt).performClick();
        // A null picture makes the provider answer with a null DATA path.
        Gallery.picture = null;
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));

        File photo = new File(Environment.getExternalStorageDirectory(), "profileimg.jpg");
        // A directory created at the photo's path means the photo cannot be written there as a
        // file; the save must still finish the screen.
        assertTrue(photo.mkdirs());
        edit(screen, R.id.mobileEdit).setText("700000000");
        click(screen, R.id.nextlayout);
        waitFor(screen::isFinishing);
        // The directory can still be deleted as empty, and the server got an empty user_image.
        assertTrue(photo.delete());
        assertEquals("", stored("dan@example.com", "2").optString("user_image"));
    }

    // Company edit profile (action 17) from the hub; a missing registration number is refused.
    @Test
    public void companyEditsAndSavesTheProfile() throws Exception {
        // A company (type "3") opens Company_EditActivity from the hub's edit row.
        SharedPreferences prefs = account("3", "nord@example.com", "Nord");
        click(start(ProfileSettings.class), R.id.editProfileLayout);
        Company_EditActivity screen = start(Company_EditActivity.class, started(Company_EditActivity.class));
        assertEquals("Nord AB", text(screen, R.id.companyNameEdit));
        assertEquals("+46", text(screen, R.id.mobilecodeEdit));
        assertEquals("700000000", text(screen, R.id.mobileEdit));
        assertFalse(edit(screen, R.id.emailEdit).isEnabled());
        // In edit mode the button reads Save.
        assertEquals("Save", text(screen, R.id.buttonTxt));

        // Saving without a registration number is refused, and the screen stays open.
        click(screen, R.id.nextlayout);
        shows(screen, "Please enter registration number");
        assertFalse(screen.isFinishing());

        edit(screen, R.id.regNoEdit).setText("556677-8899");
        edit(screen, R.id.companyNameEdit).setText("Nord Bygg AB");
        // Only the part after the code is typed; the server saves the code joined to it,
        // "+46711111111".
        edit(screen, R.id.mobileEdit).setText("711111111");
        click(screen, R.id.nextlayout);
        waitFor(screen::isFinishing);
        assertEquals("Nord Bygg AB", prefs.getString("company_name", ""));
        // The "reg" preference corresponds to reg_no on the server.
        assertEquals("556677-8899", prefs.getString("reg", ""));
        JSONObject saved = stored("nord@example.com", "3");
        assertEquals("Nord Bygg AB", saved.getString("company_name"));
        assertEquals("556677-8899", saved.getString("reg_no"));
        assertEquals("+46711111111", saved.getString("mobile"));
    }

    // Hub edit -> action 24 -> the profile -> its edit -> action 38 -> the sign-up form in edit mode -> action 20.
    @Test
    public void freelancerOpensTheProfileAndEditsIt() throws Exception {
        String erik = register("1", "erik@example.com", PW, "Erik"), carl = register("2", "carl@example.com", PW, "Carl");
        post(40, "USER_ID", erik, "selectService", "[{\"serviceId\":\"1\",\"serviceCheck\":\"1\",\"servicePrice\":\"200\"}]");
        post(26, "USER_ID", erik, "ORDER_ID", post(21, "USER_ID", carl, "PROVIDER_ID", erik, "SERVICEDATE", "2026/01/05",
                "TIME", "10:00", "ORDER_ACCEPTANCE", "1").getJSONObject("constant").getString("ORDER_ID"));  // one completed: Bronze
        // Remembered after the order, so the batch preference, copied from complete_serviceLevel,
        // reflects it and the hub shows the bronze badge.
        SharedPreferences prefs = remember("1", "erik@example.com");
        ProfileSettings hub = start(ProfileSettings.class);
        assertEquals(R.drawable.bronze, badge(hub));
        click(hub, R.id.editProfileLayout);
        FreelancerProfileActivity profile = start(FreelancerProfileActivity.class, started(FreelancerProfileActivity.class));
        assertEquals(R.drawable.bronze, badge(profile));
        assertEquals("Erik Test", text(profile, R.id.freelancer_nameTxt));
        // The about line opens with the gender in brackets, "(Male, ".
        assertTrue(text(profile, R.id.freelancerAbout).startsWith("(Male, "));

        click(profile, R.id.editProfileLayout);
        Freelancer_SignUpActivity form = start(Freelancer_SignUpActivity.class, started(Freelancer_SignUpActivity.class));
        // The sign-up form opened from the profile is in edit mode: edit layout visible, a Save
        // button and email disabled.
        assertEquals(View.VISIBLE, form.findViewById(R.id.editLayout).getVisibility());
        assertEquals("Save", text(form, R.id.buttonTxt));
        assertEquals("Erik", text(form, R.id.firstNameEdit));
        assertFalse(edit(form, R.id.emailEdit).isEnabled());

        edit(form, R.id.firstNameEdit).setText("");
        click(form, R.id.nextlayout);
        shows(form, "Please enter your first name");

        edit(form, R.id.firstNameEdit).setText("Eric");
        edit(form, R.id.yourselfEdit).setText("Carpenter for twenty years");
        click(form, R.id.nextlayout);
        // Success shows a dialog whose done button finishes the form, after which both the
        // preferences and the server hold the new values.
        Dialog done = shownDialog(R.id.alertTxt);
        assertEquals("Profile updated successfully", ((TextView) done.findViewById(R.id.alertTxt)).getText().toString());
        done.findViewById(R.id.doneLayout).performClick();
        assertTrue(form.isFinishing());
        assertEquals("Eric", prefs.getString("fname", ""));
        assertEquals("Carpenter for twenty years", prefs.getString("about", ""));
        assertEquals("Eric", stored("erik@example.com", "1").getString("firstname"));
        // The mobile keeps +46700000000, since it was not edited.
        assertEquals("+46700000000", stored("erik@example.com", "1").getString("mobile"));
    }

    // FreelancerEditProfileActivity loads the same profile (action 24); its edit button opens the form
    // in edit mode (the mended slip: the intent was built but never started).
    @Test
    public void freelancerEditProfileScreenShowsTheProfileAndOpensTheForm() throws Exception {
        account("1", "fia@example.com", "Fia");
        FreelancerEditProfileActivity screen = start(FreelancerEditProfileActivity.class);
        // The profile arrives in a reply, hence the wait for the name.
        waitFor(() -> text(screen, R.id.freelancer_nameTxt).equals("Fia Test"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scrollView).getVisibility());
        click(screen, R.id.editProfileLayout);
        started(Freelancer_SignUpActivity.class);
        // Opening the form through this button leaves the shared FREELANCER_FLAGE set.
        assertTrue(Constant.FREELANCER_FLAGE);
    }

    // The form's background button opens YourbackGroundActivity in update mode; action 50 saves it,
    // the profile then shows it and the next update starts from it.
    @Test
    public void freelancerUpdatesTheWorkBackground() throws Exception {
        account("1", "bo@example.com", "Bo");
        // The flag is set as the profile's edit button leaves it, so the form opens the way it
        // does from there.
        Constant.FREELANCER_FLAGE = true;
        Freelancer_SignUpActivity form = start(Freelancer_SignUpActivity.class);
        click(form, R.id.backgroundLayout);
        YourbackGroundActivity background = start(YourbackGroundActivity.class, started(YourbackGroundActivity.class));
        edit(background, R.id.experienceYear).setText("7");
        edit(background, R.id.curruntWorkPlace).setText("Snickeri AB");
        edit(background, R.id.previuesWorkPlace).setText("Bygg AB");
        Constant.BASE_URL = "http://127.0.0.1:1/";                // the first save does not reach the server
        click(background, R.id.nextlayout);
        // Lets the failed first save run its course; after setServer restores the server, the
        // second save is the one that succeeds.
        settle();
        Constant.setServer(server.url());
        click(background, R.id.nextlayout);
        waitFor(background::isFinishing);
        // A successful save leaves WORKFLAGE false.
        assertFalse(Constant.WORKFLAGE);
        JSONObject saved = stored("bo@example.com", "1");
        assertEquals("7", saved.getString("experience"));
        assertEquals("Snickeri AB", saved.getString("current_workplace"));
        assertEquals("Bygg AB", saved.getString("previous_workplace"));

        FreelancerEditProfileActivity profile = start(FreelancerEditProfileActivity.class);
        // The profile screen loads the saved background and shows the experience as "7 year
        // experience".
        waitFor(() -> text(profile, R.id.expTxt).equals("7 year experience"));
        assertEquals("Snickeri AB", text(profile, R.id.curruntWorkPlace));
        // The form is still open under the profile, so its background button opens the screen
        // again, now filled from the saved values.
        click(form, R.id.backgroundLayout);
        YourbackGroundActivity again = start(YourbackGroundActivity.class, started(YourbackGroundActivity.class));
        assertEquals("7", text(again, R.id.experienceYear));
        assertEquals("Bygg AB", text(again, R.id.previuesWorkPlace));
    }
}
