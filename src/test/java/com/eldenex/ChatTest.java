package com.eldenex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldenex.activities.AddBankDetailActivity;
import com.eldenex.activities.ChatActivity;
import com.eldenex.activities.ChatListActivity;
import com.eldenex.activities.CustomerCalenderBooking;
import com.eldenex.activities.Freelancer_HomeActivity;
import com.eldenex.activities.MapsActivity;
import com.eldenex.util.Constant;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Chat (chat list from the side menu, chat through the Firebase stand-in) and the orphan screens. */
public class ChatTest extends ScreenTestBase {
    /**
     * Only controllers built in chat() are added here; screens opened through start() are not
     * tracked.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();

    /** Destroyed chat screens stop polling the chat store. */
    @After
    public void closeChats() {
        // Pause, stop, destroy follows Android's own teardown order for a resumed activity.
        for (ActivityController<?> c : open) c.pause().stop().destroy();
    }

    @Test
    public void chatListShowsThePartnersOfOnesConversations() throws Exception {
        // Role "1" makes a provider and role "2" a customer; signIn later takes the same role
        // strings.
        String carl = register("2", "carl@x.com", "pw", "Carl"), anna = provider("anna@x.com", "Anna");
        // Action 21 stores a booking linking Carl and Anna; Anna's request list and the chat rows
        // rely on it.
        post(21, "USER_ID", carl, "PROVIDER_ID", anna, "SERVICEDATE", "2030/01/15", "TIME", "10:00");
        register("2", "dora@x.com", "pw", "Dora");
        signIn(anna, "1", "anna@x.com");
        ListView none = chatListFromMenu(start(Freelancer_HomeActivity.class));
        // With no messages in the store at all, the list is hidden rather than shown empty.
        assertEquals(View.GONE, none.getVisibility());    // no conversation yet

        // One message body is reused for every conversation key below.
        JSONObject m = new JSONObject().put("message", "Hi").put("user", "carl@xcom").put("time", "10:00");
        server.store.fbPost("messages/carl@xcom_anna@xcom", m);
        // Both key orders hold Carl and Anna, yet the count below stays 1, so the list shows one
        // row per partner, not per key.
        server.store.fbPost("messages/anna@xcom_carl@xcom", m);
        server.store.fbPost("messages/dora@xcom_carl@xcom", m);   // not Anna's
        ListView users = chatListFromMenu(start(Freelancer_HomeActivity.class));
        // The list fills only after the store replies, so the test polls instead of asserting at
        // once.
        waitFor(() -> users.getVisibility() == View.VISIBLE && users.getAdapter() != null);
        assertEquals(1, users.getAdapter().getCount());
        View row = users.getAdapter().getView(0, null, users);
        assertEquals("Carl Test", ((TextView) row.findViewById(R.id.nameTxt)).getText().toString());
        row.performClick();
        assertEquals(ChatActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The row passes its partner to the chat screen through static fields, and the email keeps
        // its dots.
        assertEquals("carl@x.com", Constant.CHATWITHUSERNAME);
        assertEquals("Carl Test", Constant.FIRST_NAME);

        signIn(carl, "2", "carl@x.com");                    // the customer's menu lists Anna
        // The customer's screen has the same side menu entry, and the chat list there finds the
        // partner from the other key order.
        ListView carls = chatListFromMenu(start(CustomerCalenderBooking.class));
        waitFor(() -> carls.getAdapter() != null && carls.getAdapter().getCount() == 1);
        assertEquals("Anna Test", ((TextView) carls.getAdapter().getView(0, null, carls).findViewById(R.id.nameTxt)).getText().toString());
    }

    @Test
    public void chatMessagesReachBothSides() throws Exception {
        String carl = register("2", "carl.d@x.com", "pw", "Carl"), anna = provider("anna@x.com", "Anna");
        post(21, "USER_ID", carl, "PROVIDER_ID", anna, "SERVICEDATE", "2030/01/15", "TIME", "10:00");
        signIn(anna, "1", "anna@x.com");
        Freelancer_HomeActivity home = start(Freelancer_HomeActivity.class);
        ListView requests = (ListView) home.findViewById(R.id.requestList);
        waitFor(() -> requests.getAdapter() != null);
        // The chat button sits inside the first request row, which is the booking posted above.
        requests.getAdapter().getView(0, null, requests).findViewById(R.id.chatLayout).performClick();
        ChatActivity annas = chat(nextStarted());
        assertEquals("Carl Test", ((TextView) annas.findViewById(R.id.UserNameTxt)).getText().toString());

        click(annas, R.id.sendButton);                      // nothing typed: nothing sent
        settle();
        // JSONObject.NULL means nothing at all was written under "messages".
        assertEquals(JSONObject.NULL, server.store.fbGet("messages"));
        ((EditText) annas.findViewById(R.id.messageArea)).setText("Hello Carl");
        click(annas, R.id.sendButton);
        waitFor(() -> texts(annas.findViewById(R.id.layout1)).contains("You \nHello Carl"));
        assertEquals("", ((EditText) annas.findViewById(R.id.messageArea)).getText().toString());
        // The message is stored under a generated child key, so the test reads whichever key comes
        // first.
        JSONObject sent = (JSONObject) server.store.fbGet("messages/carld@xcom_anna@xcom");
        assertEquals("anna@x.com", sent.getJSONObject(sent.keys().next()).getString("sender"));
        assertEquals("carl.d@x.com", sent.getJSONObject(sent.keys().next()).getString("receiver"));   // As given, dots kept

        signIn(carl, "2", "carl.d@x.com");
        Constant.CHATWITHUSERNAME = "anna@x.com";           // as the customer's chat list row sets them
        Constant.FIRST_NAME = "Anna Test";
        // The intent is built directly, skipping the list, since the static fields are already
        // set.
        ChatActivity carls = chat(new Intent(app(), ChatActivity.class));
        waitFor(() -> texts(carls.findViewById(R.id.layout1)).contains("Anna Test\nHello Carl"));
        ((EditText) carls.findViewById(R.id.messageArea)).setText("Hi Anna");
        click(carls, R.id.sendButton);
        // Anna's screen is still open, so this waits for her chat to pick up Carl's reply.
        waitFor(() -> texts(annas.findViewById(R.id.layout1)).contains("Hi Anna"));
        waitFor(() -> texts(carls.findViewById(R.id.layout1)).contains("You \nHi Anna"));
    }

    /** A failed read of the chat store ended with "Loading..." on screen for good. */
    @Test
    public void chatListWithoutTheChatStoreEndsItsLoading() throws Exception {
        // With the server stopped, every store read fails; the test only checks that the progress
        // dialog is dismissed anyway.
        server.stop();
        start(ChatListActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mapsScreenShowsItsMarker() throws Exception {
        MapsActivity maps = start(MapsActivity.class);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Waits until the map is ready and its camera has moved to latitude -34.
        waitFor(() -> map[0] != null && map[0].getCameraPosition().target.latitude == -34.0);
        assertEquals(1, map[0].markers.size());
        Marker marker = map[0].markers.get(0);
        assertEquals("Marker in Sydney", marker.getTitle());
        assertEquals(151.0, marker.getPosition().longitude, 0);
    }

    @Test
    public void bankDetailFormClosesOnNextAndBack() throws Exception {
        AddBankDetailActivity form = start(AddBankDetailActivity.class);
        ((EditText) form.findViewById(R.id.bankNameEdit)).setText("Nordea");
        ((EditText) form.findViewById(R.id.accountNoEdit)).setText("12345678");
        ((EditText) form.findViewById(R.id.clearingNoEdit)).setText("3300");
        // Only finishing is checked; nothing about what the form stores is asserted.
        click(form, R.id.nextlayout);
        assertTrue(form.isFinishing());
        AddBankDetailActivity again = start(AddBankDetailActivity.class);
        click(again, R.id.backlayout);
        assertTrue(again.isFinishing());
    }

    // ---- helpers ----

    private String provider(String email, String name) throws Exception {
        // Action 40 gives the provider one selected service, id "1" at price 200.
        String id = register("1", email, "pw", name);
        post(40, "USER_ID", id, "selectService", "[{\"serviceId\":\"1\",\"serviceCheck\":\"1\",\"servicePrice\":\"200\"}]");
        return id;
    }

    /** Taps "chat" in the screen's side menu (action 46) and opens the chat list it starts. */
    private ListView chatListFromMenu(Activity screen) throws Exception {
        click(screen, R.id.chatTag);
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda; nextStarted is polled until
        // the tap's intent appears.
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(ChatListActivity.class.getName(), next[0].getComponent().getClassName());
        // The list is started with the captured intent so it sees the same extras the menu sent.
        ChatListActivity list = start(ChatListActivity.class, next[0]);
        ListView users = (ListView) list.findViewById(R.id.usersList);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // its "Loading..." ends with the store's reply
        return users;
    }

    /**
     * Fails fast if the intent targets another screen; setup() runs the screen through create,
     * start and resume before it is tracked.
     */
    private ChatActivity chat(Intent intent) {
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        open.add(c);
        return c.get();
    }
}
