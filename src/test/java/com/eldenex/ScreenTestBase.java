/*
 * Runs Robolectric screen tests under AppRunner against a local backend. Before each test it
 * restores the app's static state, starts a new backend and points the app at it; after the test
 * it stops that backend. Subclasses drive activities with start, click and texts, and call the
 * backend directly with post, register and signIn. They wait for asynchronous replies by pumping
 * the main looper in waitFor or settle. The server field is set in startBackend and read by post,
 * register and stopBackend, so those calls only work inside a running test.
 */
package com.eldenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldenex.util.Constant;
import com.eldenex.util.Global;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** Shared test plumbing: a fresh backend per test, the app's statics reset, waiting for replies. */
@RunWith(AppRunner.class)
public abstract class ScreenTestBase {
    /**
     * First-seen values of Constant's public mutable static fields. The map is static, so the
     * values recorded by the first test in the JVM are kept and copied back before every later
     * test.
     */
    private static final Map<Field, Object> DEFAULTS = new HashMap<>();
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // getFields sees only public fields, and only static non-final ones can be changed by a
        // test. The first run records each value and later runs write it back, so a test that sets
        // for example Constant.FLAGE does not leak into the next test.
        for (Field f : Constant.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
            if (!DEFAULTS.containsKey(f)) DEFAULTS.put(f, f.get(null));
            else f.set(null, DEFAULTS.get(f));
        }
        // Collections held by Global's public fields are emptied in place rather than replaced, so
        // anything still referencing them sees the same, now empty, object. A null field fails
        // instanceof and is skipped.
        for (Field f : Global.class.getFields()) {
            if (f.get(null) instanceof Collection) ((Collection<?>) f.get(null)).clear();
        }
        // LocalBroadcastManager keeps its singleton in the static field mInstance. Nulling it
        // through reflection makes the next getInstance build a fresh one, so receivers registered
        // by an earlier test's activities get no more broadcasts.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // Each test gets its own backend, and the app is pointed at its URL only after the reset
        // loops above have run.
        server = BackendServer.start();
        Constant.setServer(server.url());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10000 ms. The condition is checked after each looper idle, so one that
        // is already true returns without sleeping. Idling runs work posted to the main thread,
        // such as reply callbacks. The 20 ms sleep lets background request threads progress. Past
        // the deadline the assertion fails the test with "timed out waiting".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets replies in flight arrive (for checks that something did NOT happen). */
    protected static void settle() throws Exception {
        // 25 rounds of idle plus a 20 ms sleep give about half a second of wall time, with no
        // condition to end early.
        for (int i = 0; i < 25; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(20); }
    }

    /** Sends one action to the backend as the app does, with Constant-named fields. */
    protected JSONObject post(int action, String... fieldsAndValues) throws Exception {
        // Arguments alternate name, value. For example, ("EMAIL", "a@b", "PASSWORD", "x y") gives
        // the body EMAIL=a%40b&PASSWORD=x+y. Only values are URL-encoded, and an odd argument
        // count throws on the last name.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fieldsAndValues[i]).append('=')
                    .append(URLEncoder.encode(fieldsAndValues[i + 1], "UTF-8"));
        }
        // The action number is appended as a path segment, for example action 8 gives <server
        // url>action/8. No separator is added between the server URL and "action/".
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "action/" + action).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and closed before the response is read. getInputStream throws
        // IOException on an HTTP error status.
        try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes("UTF-8")); }
        // The \A delimiter makes next() return the whole stream, and an empty body is parsed as an
        // empty JSON object.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.hasNext() ? s.next() : "{}");
        }
    }

    /** Registers an account through action 1 and returns its user id. */
    protected String register(String type, String email, String password, String firstName) throws Exception {
        // The remaining profile fields are fixed, and the company name is derived from firstName,
        // so "Acme" gives "Acme AB".
        JSONObject reply = post(1, "USER_TYPE", type, "EMAIL", email, "PASSWORD", password,
                "FIRST_NAME", firstName, "LAST_NAME", "Test", "GENDER", "Male", "DOB", "1990-01-01",
                "ADDRESS", "Main Street 1", "MOBILE_NO", "+46700000000", "COMPANY_NAME", firstName + " AB",
                "LATITUDE", "59.33", "LONGITUDE", "18.06");
        // The id comes from the first entry of global.profileList in the reply. A reply without
        // that path throws JSONException.
        return reply.getJSONObject("global").getJSONArray("profileList").getJSONObject(0).getString("user_id");
    }

    /** Stores a signed-in user in the "loginstatus" prefs, as LoginActivity does after action 2. */
    protected static SharedPreferences signIn(String userId, String type, String email) {
        // commit, unlike apply, writes before returning, so an activity started right after this
        // call reads the new values.
        SharedPreferences prefs = app().getSharedPreferences("loginstatus", Context.MODE_PRIVATE);
        prefs.edit().putString("user_id", userId).putString("user_type", type).putString("email", email)
                .putString("status", "1").commit();
        return prefs;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup takes the activity through create, start, post-create, resume and visible, so its
        // views exist and are attached when it is returned.
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The activity the app started last, or null. */
    protected static Intent nextStarted() {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is returned only once.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        // Fails with the numeric id when the view is absent, instead of a NullPointerException
        // further on.
        assertTrue("no view " + id, v != null);
        v.performClick();
    }

    /** Every text shown in the activity's window, one per line. */
    protected static String texts(View view) {
        StringBuilder all = new StringBuilder();
        // Walks depth-first, parent before children. EditTexts and Buttons are TextViews too, so
        // typed input and button labels are included. Visibility is not checked, so hidden views
        // count as well.
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    protected static String texts(Activity activity) {
        // The decor view covers the activity's own window only. Dialogs have windows of their own,
        // which is why tests read them through ShadowDialog.
        return texts(activity.getWindow().getDecorView());
    }
}
