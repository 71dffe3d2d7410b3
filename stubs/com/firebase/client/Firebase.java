// Stand-in for the legacy Firebase client (the hosted database is replaced by the backend's chat store,
// a JSON tree under Constant.FIREBASE_URL): setValue PUTs (or, after push(), POSTs) <url>.json; a child
// listener polls GET <url>.json every 300 ms and reports each new child on the main thread.
package com.firebase.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Writes run in order on one daemon thread. Each child listener gets its own daemon polling
 * thread, which stops once the listener is removed or once the activity that was the context when
 * this reference was made is destroyed. Only onChildAdded is ever called, once for each key first
 * seen, so changes, removals, moves and cancellation go unreported, unlike the real client.
 */
public class Firebase {
    private static Context context;
    /** One writer thread, so writes reach the store in the order they were made. */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "firebase-writer");
            t.setDaemon(true);
            return t;
        }
    });
    private final String url;
    private final boolean push;
    private final Context owner = context;
    private final List<ChildEventListener> listeners = new ArrayList<>();

    public Firebase(String url) {
        this(url, false);
    }

    private Firebase(String url, boolean push) {
        this.url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        this.push = push;
    }

    public static void setAndroidContext(Context c) {
        context = c;
    }

    public Firebase child(String path) {
        return new Firebase(url + "/" + path);
    }

    /** A new child under a key the store chooses when the value is set. */
    public Firebase push() {
        // Unlike the real client, which makes the key on the device at once, here the key exists
        // only after the POST and is never returned; child() on this reference gives a plain PUT
        // reference.
        return new Firebase(url, true);
    }

    public void setValue(Object value) {
        final String body = toJson(value);
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    http(push ? "POST" : "PUT", body);
                } catch (Exception e) {
                    Log.e("Firebase", "write " + url + ": " + e);
                }
            }
        });
    }

    public ChildEventListener addChildEventListener(final ChildEventListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
        Thread poll = new Thread(new Runnable() {
            @Override
            public void run() {
                Set<String> seen = new HashSet<>();
                String last = null;
                while (listening(l)) {
                    try {
                        Object tree = new JSONTokener(http("GET", null)).nextValue();
                        if (tree instanceof JSONObject) {
                            for (Iterator<String> it = ((JSONObject) tree).keys(); it.hasNext(); ) {
                                String key = it.next();
                                // previous is the key just before this one in the returned order,
                                // even when that key was already seen.
                                if (seen.add(key)) deliver(l, new DataSnapshot(key, fromJson(((JSONObject) tree).get(key))), last);
                                last = key;
                            }
                        }
                    } catch (Exception e) {
                        Log.w("Firebase", "read " + url + ": " + e);
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        poll.setDaemon(true);
        poll.start();
        return l;
    }

    public void removeEventListener(ChildEventListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /** Polling ends when the listener is removed or the activity it was made in is destroyed. */
    private boolean listening(ChildEventListener l) {
        synchronized (listeners) {
            return listeners.contains(l) && !(owner instanceof Activity && ((Activity) owner).isDestroyed());
        }
    }

    private void deliver(final ChildEventListener l, final DataSnapshot s, final String previous) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listening(l)) l.onChildAdded(s, previous);
            }
        });
    }

    private String http(String method, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + ".json").openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        c.disconnect();
        if (c.getResponseCode() >= 400) throw new Exception("HTTP " + c.getResponseCode());
        return b.toString("UTF-8");
    }

    private static String toJson(Object value) {
        Object o = JSONObject.wrap(value);
        if (o == null || o == JSONObject.NULL) return "null";
        return o instanceof String ? JSONObject.quote((String) o) : o.toString();
    }

    private static Object fromJson(Object o) throws Exception {
        if (o instanceof JSONObject) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Iterator<String> it = ((JSONObject) o).keys(); it.hasNext(); ) {
                String k = it.next();
                m.put(k, fromJson(((JSONObject) o).get(k)));
            }
            return m;
        }
        if (o instanceof JSONArray) {
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) o).length(); i++) l.add(fromJson(((JSONArray) o).get(i)));
            return l;
        }
        return o == JSONObject.NULL ? null : o;
    }
}
