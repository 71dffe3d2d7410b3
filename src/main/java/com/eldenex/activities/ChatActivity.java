/*
 * Shows a two-person chat stored in Firebase and lets the signed-in user send text messages. init
 * builds two database paths from the saved login email and the chat partner held in Constant, both
 * with dots removed. clickListener then wires sending, which writes each message to both paths,
 * and a child listener on the sender's path that draws every stored and new message as a bubble
 * through addMessageBox. The listener sets the shared dateformat field just before each bubble is
 * built, so the time shown belongs to that message. onDestroy detaches the listener.
 */
package com.eldenex.activities;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.eldenex.R;
import com.eldenex.util.Constant;
import com.eldenex.util.TextviewFont;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ChatActivity extends Activity {
	SharedPreferences sharedPreferences;
	String userKey, receiverEmail;
	TextView UserNameTxt;
	LinearLayout layout, backlayout;
	ImageView sendButton;
	EditText messageArea;
	ScrollView scrollView;
	Firebase senderReference, receiverReference;
	ChildEventListener messageListener;
	NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	/**
	 * Counter for notification ids, raised by one on each sendNotification call.
	 */
	private int currentNotificationID = 0;
	/**
	 * Holds the "time" value of the message being drawn. addMessageBox reads it rather than taking
	 * it as a parameter, so it must be set before each call.
	 */
	String dateformat = "";
	Calendar calendar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Keeps the soft keyboard closed when the chat opens, until the user taps the input.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// show status bar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#000000"));
		}
		init();
		clickListener();
	}

	public void init() {
		sharedPreferences = getSharedPreferences("loginstatus", MODE_PRIVATE);

		userKey = sharedPreferences.getString("email", "").replace(".", "");
		layout = (LinearLayout) findViewById(R.id.layout1);
		backlayout = (LinearLayout) findViewById(R.id.backlayout);
		sendButton = (ImageView) findViewById(R.id.sendButton);
		messageArea = (EditText) findViewById(R.id.messageArea);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		UserNameTxt = (TextView) findViewById(R.id.UserNameTxt);
		UserNameTxt.setText("" + Constant.FIRST_NAME);
		// Copied before the next line strips the dots, so the "receiver" field stores the full
		// email. Constant.CHATWITHUSERNAME itself is overwritten, and any later reader sees the
		// dotless form.
		receiverEmail = Constant.CHATWITHUSERNAME;
		Constant.CHATWITHUSERNAME = Constant.CHATWITHUSERNAME.replace(".", "");
		Firebase.setAndroidContext(this);

		// each conversation is stored twice, once under each participant's key
		senderReference = new Firebase(Constant.FIREBASE_URL + "messages/" + userKey
				+ "_" + Constant.CHATWITHUSERNAME);
		receiverReference = new Firebase(Constant.FIREBASE_URL + "messages/"
				+ Constant.CHATWITHUSERNAME + "_" + userKey);
	}

	public void clickListener() {

		backlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Trimmed, so a message of only spaces counts as empty and is not sent.
				String messageText = messageArea.getText().toString().trim();

				if (!messageText.equals("")) {

					calendar = Calendar.getInstance();
					Map<String, String> map = new HashMap<String, String>();
					map.put("message", messageText);
					map.put("user", userKey);
					map.put("name", sharedPreferences.getString("email", ""));
					map.put("receiver", receiverEmail);
					map.put("sender", "" + sharedPreferences.getString("email", ""));
					// Hours and minutes are zero-padded and the month is shifted by one because
					// Calendar.MONTH starts at 0. Hour 9, minute 5, day 3 and zero-based month 2
					// give "09:05   3-03-" followed by the year; the day is not padded.
					map.put("time",
							String.format("%02d", calendar.getTime().getHours())
									+ ":"
									+ String.format("%02d", calendar.getTime()
											.getMinutes()) + "   "
									+ calendar.get(Calendar.DAY_OF_MONTH) + "-"
									+ String.format("%02d", calendar.get(Calendar.MONTH) + 1) + "-"
									+ calendar.get(Calendar.YEAR));
					// push() creates a new unique child key under each path, so the two copies
					// carry the same map under different keys.
					senderReference.push().setValue(map);
					receiverReference.push().setValue(map);
					messageArea.setText("");
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}
		});
		// Firebase calls onChildAdded once for each message already stored when the listener
		// attaches, then once per new one. That loads history and also draws the user's own sends,
		// since the click handler never draws them. Each child is expected to hold "message",
		// "user" and "time" entries.
		messageListener = senderReference.addChildEventListener(new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot dataSnapshot, String s) {
				Map map = dataSnapshot.getValue(Map.class);
				Log.e("", "Map " + map.toString());
				String message = map.get("message").toString();
				String userName = map.get("user").toString();
				dateformat = map.get("time").toString();

				// Messages whose "user" equals this device's key become right-side "You" bubbles
				// (type 1); all others become left-side bubbles (type 2).
				if (userName.equals(userKey)) {
					addMessageBox(message, 1);
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				} else {
					addMessageBox(message, 2);
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}

			@Override
			public void onCancelled(FirebaseError firebaseError) {

			}

			@Override
			public void onChildChanged(DataSnapshot arg0, String arg1) {

			}

			@Override
			public void onChildMoved(DataSnapshot arg0, String arg1) {

			}

			@Override
			public void onChildRemoved(DataSnapshot arg0) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Detaches the listener so Firebase stops delivering messages to views of a finished
		// activity.
		senderReference.removeEventListener(messageListener);
		super.onDestroy();
	}

	/* ****************** NOTIFICATION ******************* */
	private void sendNotification() {

		// The tap intent reopens ChatActivity, and FLAG_UPDATE_CURRENT replaces the extras of an
		// existing matching pending intent.
		PendingIntent notificationPendingIntent = PendingIntent.getActivity(
				this, 0, new Intent(this, ChatActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT);

		notificationBuilder.setContentIntent(notificationPendingIntent);
		Notification notification = notificationBuilder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		currentNotificationID++;
		int notificationId = currentNotificationID;
		// The id sent is the counter, except that it becomes 0 when the counter equals
		// Integer.MAX_VALUE - 1.
		if (notificationId == Integer.MAX_VALUE - 1) {
			notificationId = 0;
		}
		notificationManager.notify(notificationId, notification);

	}

	/**
	 * Builds one vertical bubble of name, message and time, then appends it to layout and scrolls
	 * down. Type 1 gets a right gravity, a 40-pixel left margin and the label "You". Any other
	 * type gets a 40-pixel right margin and Constant.FIRST_NAME as its label.
	 */
	public void addMessageBox(String message, int type) {
		TextviewFont textView = new TextviewFont(this);
		TextviewFont name = new TextviewFont(this);
		TextviewFont timetxt = new TextviewFont(this);
		LinearLayout boxTxt = new LinearLayout(this);

		textView.setText(message);
		textView.setTextSize(18);
		textView.setTextColor(Color.parseColor("#000000"));

		name.setTextSize(10);
		
		name.setTextColor(getResources().getColor(R.color.light_blue));

		timetxt.setTextSize(9);
		timetxt.setTextColor(getResources().getColor(R.color.dark_blue));
		if (type == 1) {

			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 21.0f);
			lp2.setMargins(40, 10, 10, 0);
			lp2.gravity = Gravity.RIGHT;

			boxTxt.setLayoutParams(lp2);

			boxTxt.setOrientation(LinearLayout.VERTICAL);
			boxTxt.setBackgroundResource(R.drawable.rounded_corner2);

			name.setText("You ");
			boxTxt.addView(name);

			timetxt.setText("" + dateformat);

			boxTxt.addView(textView);
			boxTxt.addView(timetxt);
		} else {
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp1.setMargins(10, 10, 40, 0);
			boxTxt.setLayoutParams(lp1);

			boxTxt.setOrientation(LinearLayout.VERTICAL);
			boxTxt.setBackgroundResource(R.drawable.rounded_corner1);

			name.setText(Constant.FIRST_NAME);
			timetxt.setText("" + dateformat);

			boxTxt.addView(name);
			boxTxt.addView(textView);
			boxTxt.addView(timetxt);
		}

		layout.addView(boxTxt);
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
