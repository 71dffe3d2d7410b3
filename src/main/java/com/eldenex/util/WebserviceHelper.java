package com.eldenex.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Generic client of the backend. The table of actions (numbers, inputs, reply codes, lists
 * filled) lives in the server only: stubs/backend, in the comment at the top of its dispatcher.
 * Request: POST Constant.BASE_URL + "action/" + n, form fields = every public static
 * String/boolean/int field of Constant, plus for the actions in uploads() the named Global lists
 * as JSON arrays (DTO getters, key = getter name minus "get" with a lower-case first letter).
 * Reply: {"code":"1","message":"...","global":{"<Global list>":[{...}]},"constant":{"<FIELD>":v}}.
 * On the main thread the named Global lists are refilled and the Constant fields set, then
 * receiver.requestFinished({code, message}) is called; a network failure gives {"0", error}.
 */
public class WebserviceHelper extends AsyncTask<Void, Void, String> {

    private final RequestReceiver receiver;
    private int action;
    private String error = "";

    public WebserviceHelper(RequestReceiver receiver, Context context) {
        this.receiver = receiver;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /** Global lists sent with an action. */
    static String[] uploads(int action) {
        switch (action) {
            case 1: case 20: return new String[]{"selectService", "geographList"};
            case 18: return new String[]{"geographList"};
            case 26: return new String[]{"list", "totalList"};
            case 40: return new String[]{"selectService"};
            case 42: return new String[]{"updateCeficate", "updatePic"};
            case 43: return new String[]{"profileList"};
            default: return new String[0];
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Field f : Constant.class.getFields()) {
                Class<?> t = f.getType();
                if (Modifier.isStatic(f.getModifiers()) && (t == String.class || t == boolean.class || t == int.class)) {
                    Object v = f.get(null);
                    add(body, f.getName(), v == null ? "" : String.valueOf(v));
                }
            }
            for (String name : uploads(action)) {
                add(body, name, toJson(Global.class.getField(name).get(null)).toString());
            }
            HttpURLConnection c = (HttpURLConnection) new URL(Constant.BASE_URL + "action/" + action).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(10000);
            c.setReadTimeout(20000);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            c.disconnect();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            error = "" + e.getMessage();
            return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(String reply) {
        String[] result;
        if (reply == null) {
            result = new String[]{"0", error};
        } else {
            try {
                JSONObject json = new JSONObject(reply);
                JSONObject global = json.optJSONObject("global");
                for (Iterator<String> it = global == null ? null : global.keys(); it != null && it.hasNext(); ) {
                    String key = it.next();
                    Field f = Global.class.getField(key);
                    List<Object> list = (List<Object>) f.get(null);
                    list.clear();
                    list.addAll((List<Object>) fromJson(global.get(key), f.getGenericType()));
                }
                JSONObject constant = json.optJSONObject("constant");
                for (Iterator<String> it = constant == null ? null : constant.keys(); it != null && it.hasNext(); ) {
                    String key = it.next();
                    Field f = Constant.class.getField(key);
                    f.set(null, fromJson(constant.get(key), f.getType()));
                }
                result = new String[]{json.optString("code", "0"), json.optString("message", "")};
            } catch (Exception e) {
                Log.e("WebserviceHelper", "action " + action, e);
                result = new String[]{"0", "" + e.getMessage()};
            }
        }
        try {
            receiver.requestFinished(result);
        } catch (Exception e) {
            Log.e("WebserviceHelper", "requestFinished of action " + action, e);
        }
    }

    private static void add(StringBuilder body, String name, String value) throws Exception {
        if (body.length() > 0) body.append('&');
        body.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    /** Lists become arrays, DTOs objects keyed by their getters, other values stay as they are. */
    static Object toJson(Object o) throws Exception {
        if (o == null) return "";
        if (o instanceof List) {
            JSONArray a = new JSONArray();
            for (Object e : (List<?>) o) a.put(toJson(e));
            return a;
        }
        if (o instanceof String || o instanceof Boolean || o instanceof Number) return o;
        JSONObject j = new JSONObject();
        for (Method m : o.getClass().getMethods()) {
            String n = m.getName();
            if (n.startsWith("get") && n.length() > 3 && m.getParameterTypes().length == 0 && !n.equals("getClass")) {
                j.put(Character.toLowerCase(n.charAt(3)) + n.substring(4), toJson(m.invoke(o)));
            }
        }
        return j;
    }

    /** Builds a value of the given type from JSON: String, boolean, int, List of X, or a DTO via its setters. */
    static Object fromJson(Object v, Type type) throws Exception {
        if (type instanceof ParameterizedType) {
            List<Object> list = new ArrayList<>();
            Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray a = v instanceof JSONArray ? (JSONArray) v : new JSONArray();
            for (int i = 0; i < a.length(); i++) list.add(fromJson(a.get(i), element));
            return list;
        }
        String s = v == null || v == JSONObject.NULL ? "" : String.valueOf(v);
        if (type == String.class) return s;
        if (type == boolean.class || type == Boolean.class) return s.equalsIgnoreCase("true") || s.equals("1");
        if (type == int.class || type == Integer.class) return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        Class<?> c = (Class<?>) type;
        Object dto = c.newInstance();
        JSONObject j = v instanceof JSONObject ? (JSONObject) v : new JSONObject();
        for (Method m : c.getMethods()) {
            String n = m.getName();
            if (n.startsWith("set") && n.length() > 3 && m.getParameterTypes().length == 1) {
                String key = Character.toLowerCase(n.charAt(3)) + n.substring(4);
                if (j.has(key)) m.invoke(dto, fromJson(j.get(key), m.getGenericParameterTypes()[0]));
            }
        }
        return dto;
    }
}
