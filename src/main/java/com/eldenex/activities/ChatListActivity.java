/*
 * Lists the people the signed-in user has conversations with. init fetches the whole messages node
 * from the Firebase REST endpoint as one JSON GET through Volley, behind a progress dialog.
 * doOnSuccess keeps the top-level keys whose part before "_" is the user's dotless email. It then
 * matches each key's second part against the dotless emails in Global.chatList to fill the list
 * adapter. A sliding menu behind the content hosts MenuFragment and opens only through toggle
 * calls, since swiping is disabled.
 */
package com.eldenex.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.firebase.client.Firebase;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.eldenex.R;
import com.eldenex.adapter.ChatListAdapter;
import com.eldenex.dto.ChatDTO;
import com.eldenex.util.Constant;
import com.eldenex.util.Global;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatListActivity extends SlidingFragmentActivity {

    SharedPreferences sharedPreferences;
    LinearLayout backlayout;
    Firebase senderReference;
    /**
     * Conversation keys that start with this user's key; totalUsers counts the same entries.
     */
    ArrayList<String> chatKeys = new ArrayList<>();
    ListView usersList;
    ArrayList<ChatDTO> chatlist;
    String userKey;
    SlidingMenu slidingMenu;
    ProgressDialog progressDialog;
    int totalUsers=0;
    RequestQueue rQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_list_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        init();
        clickListener();
        setBehindView();

        slidingMenu = getSlidingMenu();
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // Swiping is turned off, so the menu moves only through toggle(), from the back layout or
        // the home item.
        slidingMenu.setSlidingEnabled(false);
    }

    public void init() {
        chatlist = new ArrayList<>();
        sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);
        userKey = sharedPreferences.getString("email", "").replace(".", "");
        Firebase.setAndroidContext(this);
        senderReference = new Firebase(Constant.FIREBASE_URL + "messages/" + userKey + "_" + Constant.CHATWITHUSERNAME);

        backlayout = (LinearLayout) findViewById(R.id.backlayout);
        usersList = (ListView) findViewById(R.id.usersList);
        progressDialog = new ProgressDialog(ChatListActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // Appending ".json" to a Firebase path makes the REST API return that node as one JSON
        // object, here keyed by conversation name.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constant.FIREBASE_URL + "messages.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        doOnSuccess(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("" + error);
                        // The dialog is closed on failure too; the list then stays as laid out,
                        // with no entries added.
                        progressDialog.dismiss();
                    }
                });

        rQueue = Volley.newRequestQueue(ChatListActivity.this);
        rQueue.add(stringRequest);
    }

    /**
     * With userKey "ab@xcom", the key "ab@xcom_cd@ycom" is kept and "cd@ycom" is later matched
     * against contact emails. If parsing throws, the method goes on with whatever keys were
     * counted before the exception.
     */
    public void doOnSuccess(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            Iterator keys = obj.keys();
            String key = "";

            // conversation keys have the form "<own user>_<other user>"
            while (keys.hasNext()) {
                key = keys.next().toString();
                String[] keyParts = key.split("_");

                if (keyParts[0].equals(userKey)) {
                    chatKeys.add(key);
                    totalUsers++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No matching conversations hides the list instead of showing an empty adapter.
        if (totalUsers < 1) {
            usersList.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < chatKeys.size(); i++) {
                String[] keyParts = chatKeys.get(i).split("_");
                // Every contact whose dotless email equals the key's second part is added, so one
                // conversation can add more than one entry if Global.chatList repeats an email.
                for (int j = 0; j < Global.chatList.size(); j++) {
                    Log.e("",""+keyParts[1]+Global.chatList.get(j).getEmail().replace(".",""));
                    if (keyParts[1].equals(Global.chatList.get(j).getEmail().replace(".",""))) {
                        chatlist.add(Global.chatList.get(j));
                    }
                }
            }
            Log.e("","size : "+chatlist.size());
            usersList.setVisibility(View.VISIBLE);
            try {
                ChatListAdapter chatListAdapter = new ChatListAdapter(ChatListActivity.this, chatlist, ChatListActivity.this);
                usersList.setAdapter(chatListAdapter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reached on both branches, so the dialog closes whether or not any conversation was
        // found.
        progressDialog.dismiss();
    }

    public void clickListener() {
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The back layout opens or closes the sliding menu instead of finishing the
                // activity.
                slidingMenu.toggle();
            }
        });
    }

    private void setBehindView() {
        setBehindContentView(R.layout.menu_slide);
        // Places MenuFragment into the menu container; transactionFragments also toggles the menu
        // after committing.
        transactionFragments(MenuFragment.newInstance(), R.id.menu_slide);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                toggle();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void transactionFragments(Fragment fragment, int id) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(id, fragment);
        ft.commit();
        toggle();
    }

    @Override
    protected void onDestroy() {
        // Stops the Volley queue so a pending response is not dispatched to the destroyed
        // activity.
        rQueue.stop();
        super.onDestroy();
    }

    /**
     * Left empty, so the system back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
