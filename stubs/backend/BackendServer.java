package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import static backend.Store.ACCEPTED;
import static backend.Store.CANCELLED;
import static backend.Store.COMPLETED;
import static backend.Store.PENDING;
import static backend.Store.REJECTED;
import static backend.Store.list;

/*
 * Stand-in for the app's remote backend (not app code): a small HTTP server on 127.0.0.1 that
 * does the work in memory (Store). Start: BackendServer.start() (empty) or start(seedFile), then
 * Constant.setServer(server.url()); stop(). Data comes only from requests; a seed file is a JSON
 * array of {"action":n,"fields":{...}} and {"firebase":"path","value":v} replayed through call().
 *
 * Chat store: GET/PUT/PATCH/DELETE on /firebase/<path>.json read or write the JSON tree (GET of a
 * missing node gives null; a GET with orderBy="$key"&equalTo="k" gives only child k, or {}); POST adds
 * the body under a fresh, increasing key, answers {"name":key}.
 *
 * Actions: POST /action/<n>, form fields = the app's Constant fields by name (+ uploaded Global lists
 * as JSON arrays). Reply {"code","message","global":{"<Global list>":[records]},"constant":{...}};
 * record keys are DTO property names. Every action answers "0" + message on bad input; profile
 * fields are stored only when non-empty. Order status: 0 pending, 1 accepted, 2 rejected, 3 completed, 4 cancelled.
 *  n  inputs                                          codes                       fills (global / constant)
 *  1  sign up: USER_TYPE 1-4, EMAIL, PASSWORD (staff:  1 "Registered successfully"  profileList, const USER_ID,
 *     optional, mailed), PERSON or (type 3) COMPANY fields, LATITUDE,   USER_TYPE; staff: 1 (memberList)
 *     LONGITUDE; types 1,3,4: selectService, geographList; 1,4: WORK; BANKNAME, ACOUNTNO, CLEARINGNO;
 *     COMPANY_ID (type 4)         PERSON: FIRST_NAME, LAST_NAME, DOB, GENDER, YOUR_SELF, IMAGE, ADDRESS, MOBILE_NO
 *     COMPANY: COMPANY_NAME, REG_NO, ADDRESS, MOBILE_NO    WORK: EXPERIENCE, PREVIOUSWORKPLACE, CURRENT_WORKPLACE
 *  2  log in: EMAIL, PASSWORD, SWITCH_USER_TYPE      1 (profileList) | 1 "Success, Which account does you
 *     want to login?" (userlist) | 0 "Enter correct email and password" (also when SWITCH_USER_TYPE is set
 *     and no account of that type has the password)      const USER_ID, USER_TYPE, SWITCH_USER_TYPE=""
 *  3  forgot password: EMAIL [, TAG=MultiEmail, FORGOT_ID]  101 new password mailed (Store.mails) | 102 (forgotlist) | 100
 *  4  customer profile: USER_ID + PERSON fields        1                           profileList
 *  5  password: USER_ID, OLDPASSWORD, PASSWORD         1 | 0 "Old password is incorrect"
 *  6  log out: USER_ID                                 1
 *  8  save settings: USER_ID, ISEMAIL, ISSMS           1
 *  9  settings: USER_ID                                101                         const ISEMAIL, ISSMS
 * 10  search: SEARCH_SERVICE_ID, SERVICEDATE, TIME     1 (may be empty)            providerServiceList
 * 11  catalogue: [USER_ID marks own services]          1                           selectService
 * 12  provider's pending orders: USER_ID               1                           reqestServiceList
 * 13  company's pending orders: USER_ID                1                           company_orderList, reqestServiceList
 * 14  company's accepted orders: USER_ID               1                           company_bookingList
 * 15  company's completed orders: USER_ID              1                           freelancer_hostoryList
 * 16  company's staff: USER_ID                         1                           memberList
 * 17  company profile: USER_ID + COMPANY + LAT/LNG      1                           profileList
 * 18  service areas: USER_ID, geographList             1
 * 19  provider detail: PROVIDER_ID                     1 | 0 "Provider not found"  serivceProviderList
 * 20  freelancer profile (edit): USER_ID, PERSON, LAT/LNG 1                          profileList
 * 21  place order: USER_ID, PROVIDER_ID, SERVICEDATE, TIME, ADDRESS/REGIONADDRESS, LATITUDE, LONGITUDE,
 *     ORDER_ACCEPTANCE ("1" = instant: accepted at once), BOOKING_TYPE, TRANSATION_STATUS, DISCOUNT_ID
 *     (else the applied or first unused discount is used)   01                    const ORDER_ID
 * 22  settle completed order: ORDER_ID                 01
 * 23  accept/reject: USER_ID, ORDER_ID, ACCEPTSTATUS ("2" = reject)   1
 * 24  own provider profile: USER_ID                    0011                        serivceProviderList
 * 25  customer's open orders: USER_ID                  01 | 00 "No booking yet"    customer_orderList
 * 26  complete order: USER_ID, ORDER_ID, totalList (hours)  001
 * 27  provider's accepted orders: USER_ID              001 (may be empty)          freelancer_orderList
 * 28  customer's completed orders: USER_ID             11 | 0                      customer_hostoryList
 * 29  cancel order: USER_ID, ORDER_ID                  001
 * 30  provider's completed orders: USER_ID             1 | 0                       freelancer_hostoryList
 * 31  review: PROVIDER_ID (reviewer), REVIEW_TYPE ("0" by customer), ORDER_ID, REVIEW_RATING, REVIEW_COMMENTS  01
 * 32  switch role: EMAIL, SWITCH_USER_TYPE ("1"/"2")   1 "Please Enter password! User is found as a freelancer|consumer"
 *     | 0 "Please Sign Up! User is not found as a freelancer|consumer"
 * 33  log in as chosen account: USER_ID, EMAIL, PASSWORD   as 2
 * 34  reviews of a provider: PROVIDER_ID               1                           reviewList
 * 35  company time slots: USER_ID                      1 | 01 (none)               calenderTimeDtos
 * 36  add slot: USER_ID, DATE, START_TIME, END_TIME    1 | 01                      calenderTimeDtos
 * 37  slot on/off: USER_ID, CALENDER_ID, STATUS        1 | 01                      calenderTimeDtos
 * 38  own profile for editing: USER_ID                 0011                        profileList, serivceProviderList, geographList
 * 39  live position: USER_ID, LATITUDE, LONGITUDE      1
 * 40  offered services: USER_ID, selectService (serviceCheck "1" + whole-number servicePrice; "0" removes)
 *                                                      1                           profileList, allupdteservcie
 * 42  certificates/photos: USER_ID, updateCeficate, updatePic, INSTAIMAGESTRING   1 | 01 (nothing)  updateCeficate=[], updatePic=[]
 * 43  prices: USER_ID, profileList[0].serviceList (id, price)   1                 profileList
 * 44  delete service: USER_ID, SERVICE_ID              1                           allupdteservcie
 * 45  order hours (JSON body): order_id, order_prise[{order_service_id,total_hour,total_cost}]   1
 * 46  chat partners (the other party of one's orders): USER_ID   101               chatList
 * 48  remove staff member: USER_ID (company), CUSTOME_ID   1                       memberList
 * 49  promo code: USER_ID, PROMOCODE (the code of one's discount, or another user's referral code:
 *     then both get a 10 % discount; a used code is refused)
 *                                                      101 | 100 "Invalid promocode"   DiscountList
 * 50  work background: PROVIDER_ID, EXPERIENCE, PREVIOUSWORKPLACE, CURRENT_WORKPLACE   1
 */
public class BackendServer {
    private static final String[] PERSON = {"FIRST_NAME", "firstname", "LAST_NAME", "lastname", "DOB", "dob", "ADDRESS", "address", "MOBILE_NO", "mobile",
            "GENDER", "gender", "YOUR_SELF", "about", "IMAGE", "user_image"};
    private static final String[] COMPANY = {"COMPANY_NAME", "company_name", "REG_NO", "reg_no", "ADDRESS", "address", "MOBILE_NO", "mobile"};
    private static final String[] POSITION = {"LATITUDE", "lat", "LONGITUDE", "lng"};
    private static final String[] WORK = {"EXPERIENCE", "experience", "PREVIOUSWORKPLACE", "previous_workplace", "CURRENT_WORKPLACE", "current_workplace"};
    private static final String LOGIN_FAILED = "Enter correct email and password";

    public final Store store = new Store();
    private HttpServer http;
    private Map<String, String> f = new HashMap<>();

    public static BackendServer start() {
        return start(null);
    }

    public static BackendServer start(String seedFile) {
        try {
            BackendServer s = new BackendServer();
            if (seedFile != null) s.seed(new String(Files.readAllBytes(Paths.get(seedFile)), "UTF-8"));
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.http.createContext("/", s::handle);
            s.http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void seed(String json) throws Exception {
        for (JSONObject item : list(new JSONArray(json))) {
            if (item.has("firebase")) {
                store.fbPut(item.getString("firebase"), item.get("value"), false);
            } else {
                Map<String, String> m = new HashMap<>();
                JSONObject fs = item.getJSONObject("fields");
                for (String k : Store.names(fs)) m.put(k, String.valueOf(fs.get(k)));
                call(item.getInt("action"), m);
            }
        }
    }

    private void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod(), out;
        int status = 200;
        try {
            String body = read(ex.getRequestBody());
            if (path.startsWith("/firebase/") && path.endsWith(".json")) {
                String p = path.substring(10, path.length() - 5);
                if (method.equals("POST")) {
                    out = new JSONObject().put("name", store.fbPost(p, Store.parse(body))).toString();
                } else {
                    // A PATCH here answers with the whole node read back after the merge. The
                    // Firebase Realtime Database REST API instead answers a PATCH with only the
                    // data sent in the request.
                    if (!method.equals("GET")) store.fbPut(p, method.equals("DELETE") ? null : Store.parse(body), method.equals("PATCH"));
                    Object v = store.fbGet(p);
                    String q = ex.getRequestURI().getQuery();
                    // Only equalTo is read from the query, and it always matches a child key,
                    // whatever orderBy names. Firebase matches on a child's field or on the value
                    // when orderBy names one. In this stub, limitToFirst, limitToLast, startAt,
                    // endAt and shallow are ignored, unlike Firebase, which applies them. Firebase
                    // also refuses a filter query that has no orderBy, while here equalTo works on
                    // its own.
                    if (q != null && q.contains("equalTo=\"")) {
                        String k = q.replaceAll(".*equalTo=\"([^\"]*)\".*", "$1");
                        v = new JSONObject().putOpt(k, v instanceof JSONObject ? ((JSONObject) v).opt(k) : null);
                    }
                    out = v instanceof String ? JSONObject.quote((String) v) : String.valueOf(v);
                }
            } else if (path.matches("/action/\\d+")) {
                try {
                    out = call(Integer.parseInt(path.substring(8)), form(body)).toString();
                } catch (Exception e) {
                    out = reply("0", "Server error: " + e).toString();
                }
            } else {
                status = 404;
                out = "null";
            }
        } catch (Exception e) {
            status = 400;
            out = JSONObject.quote("" + e);
        }
        try {
            byte[] b = out.getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, b.length);
            ex.getResponseBody().write(b);
        } catch (Exception ignored) {
        }
        ex.close();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> m = new HashMap<>();
        if (body.trim().startsWith("{")) {
            JSONObject j = new JSONObject(body);
            for (String k : Store.names(j)) m.put(k, String.valueOf(j.get(k)));
            return m;
        }
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private String p(String k) {
        String v = f.get(k);
        return v == null ? "" : v.trim();
    }

    private JSONArray arr(String k) {
        try {
            return new JSONArray(p(k));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private static JSONObject reply(String code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message).put("global", new JSONObject()).put("constant", new JSONObject());
    }

    /** Puts a Global list into the reply. */
    private static JSONObject g(JSONObject r, String name, Object value) throws Exception {
        r.getJSONObject("global").put(name, value == null ? new JSONArray() : value);
        return r;
    }

    /** Puts a Constant field into the reply. */
    private static JSONObject k(JSONObject r, String name, String value) throws Exception {
        r.getJSONObject("constant").put(name, value);
        return r;
    }

    private static JSONArray one(JSONObject o) {
        return new JSONArray().put(o);
    }

    /** Copies the non-empty fields named in pairs (Constant name, account key) into the account. */
    private void copy(JSONObject u, String[] pairs) throws Exception {
        for (int i = 0; i < pairs.length; i += 2) if (!p(pairs[i]).isEmpty()) u.put(pairs[i + 1], p(pairs[i]));
    }

    /** Runs one action; public so that tests and the seed can call it without HTTP. */
    public synchronized JSONObject call(int action, Map<String, String> fields) throws Exception {
        f = fields;
        Store s = store;
        String uid = p("USER_ID");
        JSONObject me = s.account(uid);
        if (me == null && !",1,2,3,6,10,11,19,22,31,32,33,34,45,50,".contains("," + action + ",")) return reply("0", "Please log in again");
        switch (action) {
            case 1: {
                String type = p("USER_TYPE"), email = p("EMAIL"), pw = p("PASSWORD");
                JSONObject company = s.account(p("COMPANY_ID"));
                if (!type.matches("[1-4]")) return reply("0", "Unknown user type");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return reply("0", "Please enter a valid email");
                for (JSONObject u : s.byEmail(email)) if (u.optString("user_type").equals(type)) return reply("0", "Email already registered");
                if (type.equals("4") && (company == null || !company.optString("user_type").equals("3"))) return reply("0", "Company not found");
                if (pw.isEmpty() && !type.equals("4")) return reply("0", "Please enter password");
                if (!type.equals("2") && badPrice()) return reply("0", "Please enter a valid price");
                JSONObject u = new JSONObject().put("user_id", s.newId()).put("user_type", type).put("email", email).put("isEmail", "1").put("isSms", "1");
                if (pw.isEmpty()) {
                    pw = Long.toString(new Random().nextLong() & 0xffffffffL, 36);
                    mail(email, "Your password is " + pw);
                }
                u.put("password", pw).put("services", new JSONArray()).put("certificates", new JSONArray()).put("photos", new JSONArray());
                copy(u, type.equals("3") ? COMPANY : PERSON);
                copy(u, POSITION);
                if (!type.equals("2")) {
                    u.put("canceling_policy", "Flexible").put("acceptance", "Pre-approval").put("areas", arr("geographList"));
                    copy(u, WORK);
                    u.put("services", offered(new JSONArray()));
                }
                if (type.equals("4")) u.put("company_id", p("COMPANY_ID"));
                if (!p("ACOUNTNO").isEmpty())
                    u.put("banks", one(new JSONObject().put("bankName", p("BANKNAME")).put("accountNumber", p("ACOUNTNO")).put("clearingNumber", p("CLEARINGNO"))));
                String base = (u.optString("firstname") + u.optString("company_name") + email).replaceAll("[^A-Za-z]", "").toUpperCase();
                u.put("referral_code", base.substring(0, Math.min(4, base.length())) + u.getString("user_id"));
                s.accounts.put(u);
                if (type.equals("4")) return g(reply("1", "Staff member added"), "memberList", members(p("COMPANY_ID")));
                return login(u, "Registered successfully");
            }
            case 2: {
                List<JSONObject> ok = new ArrayList<>();
                for (JSONObject u : s.byEmail(p("EMAIL"))) if (u.optString("password").equals(p("PASSWORD"))) ok.add(u);
                for (JSONObject u : ok) if (u.optString("user_type").equals(p("SWITCH_USER_TYPE"))) return login(u, "Login successfully");
                if (ok.isEmpty() || !p("SWITCH_USER_TYPE").isEmpty()) return k(reply("0", LOGIN_FAILED), "SWITCH_USER_TYPE", "");
                if (ok.size() == 1) return login(ok.get(0), "Login successfully");
                JSONArray l = new JSONArray();
                for (JSONObject u : ok) l.put(new JSONObject().put("user_type", u.get("user_type")).put("user_id", u.get("user_id")).put("user_email", u.get("email")));
                return g(reply("1", "Success, Which account does you want to login?"), "userlist", l);
            }
            case 33:
                if (me == null || !me.optString("email").equalsIgnoreCase(p("EMAIL")) || !me.optString("password").equals(p("PASSWORD"))) return reply("0", LOGIN_FAILED);
                return login(me, "Login successfully");
            case 3: {
                List<JSONObject> us = s.byEmail(p("EMAIL"));
                JSONObject u = us.size() == 1 ? us.get(0) : null;
                if (p("TAG").equals("MultiEmail")) for (JSONObject x : us) if (x.optString("user_id").equals(p("FORGOT_ID"))) u = x;
                if (us.isEmpty()) return reply("100", "Email not found");
                if (u == null) {
                    JSONArray l = new JSONArray();
                    for (JSONObject x : us) l.put(new JSONObject().put("usertype", x.get("user_type")).put("email", x.get("email")).put("id", x.get("user_id")));
                    return g(reply("102", "Which account?"), "forgotlist", l);
                }
                String pw = Long.toString(new Random().nextLong() & 0xffffffffL, 36);
                u.put("password", pw);
                mail(u.getString("email"), "Your new password is " + pw);
                return k(k(reply("101", "A new password has been sent to your email"), "TAG", ""), "FORGOT_ID", "");
            }
            case 4: case 17: case 20:
                copy(me, action == 17 ? COMPANY : PERSON);
                if (action != 4) copy(me, POSITION);
                return g(reply("1", "Profile updated successfully"), "profileList", one(s.profile(me)));
            case 5:
                if (!me.optString("password").equals(p("OLDPASSWORD"))) return reply("0", "Old password is incorrect");
                if (p("PASSWORD").isEmpty()) return reply("0", "Please enter password");
                me.put("password", p("PASSWORD"));
                return reply("1", "Password changed successfully");
            case 6:
                if (me != null) me.put("token", "");
                return reply("1", "Logout successfully");
            case 8:
                me.put("isEmail", p("ISEMAIL").equals("1") ? "1" : "0").put("isSms", p("ISSMS").equals("1") ? "1" : "0");
                return reply("1", "Settings updated");
            case 9:
                return k(k(reply("101", "Settings"), "ISEMAIL", me.optString("isEmail")), "ISSMS", me.optString("isSms"));
            case 10: {
                String sid = p("SEARCH_SERVICE_ID");
                if (sid.isEmpty()) return reply("0", "Please select a service");
                JSONArray l = new JSONArray();
                for (JSONObject u : list(s.accounts))
                    if (!u.optString("user_type").equals("2") && service(u, sid) != null && free(u, p("SERVICEDATE"), p("TIME"))) l.put(s.searchRec(u, sid));
                return g(reply("1", l.length() == 0 ? "No service provider found" : "Service providers found"), "providerServiceList", l);
            }
            case 11: {
                JSONArray l = new JSONArray();
                for (JSONObject c : list(s.catalogue)) {
                    JSONObject mine = me == null ? null : service(me, c.getString("serviceId"));
                    l.put(new JSONObject().put("serviceId", c.get("serviceId")).put("serviceName", c.get("serviceName"))
                            .put("servicePrice", mine == null ? "" : mine.optString("price")).put("serviceCheck", mine == null ? "0" : "1"));
                }
                return g(reply("1", "Services"), "selectService", l);
            }
            case 12:
                return g(reply("1", "Requests"), "reqestServiceList", orders(s.ordersOf("provider_id", uid, PENDING), 0));
            case 13: {
                List<JSONObject> os = s.ordersOf("provider_id", uid, PENDING);
                return g(g(reply("1", "Orders"), "company_orderList", orders(os, 2)), "reqestServiceList", orders(os, 0));
            }
            case 14:
                return g(reply("1", "Bookings"), "company_bookingList", orders(s.ordersOf("provider_id", uid, ACCEPTED), 2));
            case 15:
                return g(reply("1", "History"), "freelancer_hostoryList", orders(s.ordersOf("provider_id", uid, COMPLETED), 0));
            case 16:
                return g(reply("1", "Staff"), "memberList", members(uid));
            case 18:
                me.put("areas", arr("geographList"));
                return reply("1", "Service area saved");
            case 19: {
                JSONObject u = s.account(p("PROVIDER_ID"));
                if (u == null) return reply("0", "Provider not found");
                return g(reply("1", "Provider"), "serivceProviderList", one(s.detail(u)));
            }
            case 21: {
                JSONObject pr = s.account(p("PROVIDER_ID"));
                if (pr == null || pr.optJSONArray("services") == null || pr.getJSONArray("services").length() == 0) return reply("0", "Provider not found");
                if (p("SERVICEDATE").isEmpty() || p("TIME").isEmpty()) return reply("0", "Please select date and time");
                JSONArray sv = new JSONArray(pr.getJSONArray("services").toString());
                double cost = 0;
                for (JSONObject x : list(sv)) cost += Double.parseDouble(x.optString("price", "0"));
                JSONObject d = null;
                int best = -1;
                for (JSONObject x : list(s.discounts)) {
                    int score = x.optString("disId").equals(p("DISCOUNT_ID")) ? 2 : x.optString("status").equals("1") ? 1 : 0;
                    if (x.optString("customerId").equals(uid) && !x.optString("status").equals("2") && score > best) {
                        best = score;
                        d = x;
                    }
                }
                String id = s.newId(), address = !p("ADDRESS").isEmpty() ? p("ADDRESS") : !p("REGIONADDRESS").isEmpty() ? p("REGIONADDRESS") : me.optString("address");
                boolean instant = p("ORDER_ACCEPTANCE").equals("1");
                if (d != null) d.put("status", "2").put("oderId", id);
                s.orders.put(new JSONObject().put("order_id", id).put("customer_id", uid).put("provider_id", pr.get("user_id")).put("company_id", s.owner(pr))
                        .put("status", instant ? ACCEPTED : PENDING).put("date", p("SERVICEDATE").replace('/', '-')).put("time", p("TIME"))
                        .put("address", address).put("lat", p("LATITUDE")).put("lng", p("LONGITUDE")).put("services", sv)
                        .put("total_cost", "" + cost).put("total_amount", "" + discounted(cost, d)).put("discount_id", d == null ? "" : d.get("disId"))
                        .put("booking_type", p("BOOKING_TYPE")).put("transaction_status", p("TRANSATION_STATUS")).put("cancel_policy", pr.optString("canceling_policy")).put("paid", "0"));
                return k(reply("01", instant ? "Your booking is confirmed" : "Your booking request has been sent"), "ORDER_ID", id);
            }
            case 22: {
                JSONObject o = s.order(p("ORDER_ID"));
                if (o == null || !o.optString("status").equals(COMPLETED)) return reply("0", "Order is not completed");
                o.put("paid", "1");
                return reply("01", "Order settled");
            }
            case 23: case 26: case 29: {
                JSONObject o = s.order(p("ORDER_ID"));
                String st = o == null ? "" : o.optString("status");
                if (o == null || !provides(o, uid) && !(action == 29 && o.optString("customer_id").equals(uid))) return reply("0", "Order not found");
                if (action == 23 && !st.equals(PENDING)) return reply("0", "This request is no longer pending");
                if (action == 26 && !st.equals(ACCEPTED)) return reply("0", "Only accepted orders can be completed");
                if (action == 29 && !st.equals(PENDING) && !st.equals(ACCEPTED)) return reply("0", "This order can no longer be cancelled");
                if (action == 29) {
                    o.put("status", CANCELLED);
                    return reply("001", "Order cancelled");
                }
                if (action == 23) {
                    boolean reject = p("ACCEPTSTATUS").equals("2");
                    o.put("status", reject ? REJECTED : ACCEPTED);
                    return reply("1", reject ? "Request rejected" : "Request accepted");
                }
                JSONArray hours = arr("totalList");
                double total = 0;
                for (int i = 0; i < o.getJSONArray("services").length(); i++) {
                    JSONObject x = o.getJSONArray("services").getJSONObject(i);
                    double h = x.optString("prototype").equals("0") && hours.optString(i, "1").matches("\\d+") ? Double.parseDouble(hours.optString(i, "1")) : 1;
                    total += Double.parseDouble(x.optString("price", "0")) * h;
                    x.put("total_hour", "" + (int) h);
                }
                JSONObject d = null;
                for (JSONObject x : list(s.discounts)) if (x.optString("disId").equals(o.optString("discount_id"))) d = x;
                o.put("status", COMPLETED).put("final_amount", "" + discounted(total, d));
                return reply("001", "Service completed");
            }
            case 24: case 38: {
                JSONObject r = g(reply("0011", "Profile"), "serivceProviderList", one(s.detail(me)));
                return action == 24 ? r : g(g(r, "profileList", one(s.profile(me))), "geographList", me.optJSONArray("areas"));
            }
            case 25: {
                JSONArray l = orders(s.ordersOf("customer_id", uid, PENDING, ACCEPTED), 1);
                return g(l.length() == 0 ? reply("00", "No booking yet") : reply("01", "Bookings"), "customer_orderList", l);
            }
            case 27:
                return g(reply("001", "Bookings"), "freelancer_orderList", orders(s.ordersOf("provider_id", uid, ACCEPTED), 0));
            case 28: {
                JSONArray l = orders(s.ordersOf("customer_id", uid, COMPLETED), 1);
                return g(l.length() == 0 ? reply("0", "No order history found") : reply("11", "History"), "customer_hostoryList", l);
            }
            case 30: {
                JSONArray l = orders(s.ordersOf("provider_id", uid, COMPLETED), 0);
                return g(l.length() == 0 ? reply("0", "No history found") : reply("1", "History"), "freelancer_hostoryList", l);
            }
            case 31: {
                String from = p("PROVIDER_ID");
                boolean byCustomer = p("REVIEW_TYPE").equals("0");
                JSONObject o = s.order(p("ORDER_ID"));
                if (o == null || !o.optString("status").equals(COMPLETED) || !(byCustomer ? o.optString("customer_id").equals(from) : provides(o, from))) {
                    o = null;
                    for (JSONObject x : s.ordersOf(byCustomer ? "customer_id" : "provider_id", from, COMPLETED)) o = x;
                }
                if (o == null) return reply("0", "No completed order to review");
                double rating = p("REVIEW_RATING").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(p("REVIEW_RATING")) : 0;
                if (rating <= 0 || rating > 5) return reply("0", "Please select a rating");
                for (JSONObject x : list(s.reviews)) if (x.optString("order_id").equals(o.optString("order_id")) && x.optString("from_id").equals(from)) Store.remove(s.reviews, x);
                s.reviews.put(new JSONObject().put("order_id", o.get("order_id")).put("from_id", from).put("to_id", o.get(byCustomer ? "provider_id" : "customer_id"))
                        .put("rating", "" + rating).put("comments", p("REVIEW_COMMENTS")));
                return reply("01", "Thank you for your review");
            }
            case 32: {
                String t = p("SWITCH_USER_TYPE"), who = t.equals("1") ? "freelancer" : "consumer";
                for (JSONObject u : s.byEmail(p("EMAIL"))) if (u.optString("user_type").equals(t)) return reply("1", "Please Enter password! User is found as a " + who);
                return k(reply("0", "Please Sign Up! User is not found as a " + who), "SWITCH_USER_TYPE", "");
            }
            case 34: {
                JSONObject u = s.account(p("PROVIDER_ID"));
                if (u == null) return reply("0", "Provider not found");
                return g(reply("1", "Reviews"), "reviewList", s.detail(u).get("reviewList"));
            }
            case 35:
                return slots("Time slots");
            case 36: {
                String st = p("START_TIME"), en = p("END_TIME");
                if (!me.optString("user_type").equals("3")) return reply("0", "Only a company has a calendar");
                if (p("DATE").isEmpty()) return reply("0", "Select day.");
                if (st.isEmpty() || st.compareTo(en) >= 0) return reply("0", "The end time must be after the start time");
                s.slots.put(new JSONObject().put("calander_id", s.newId()).put("company_id", uid).put("date", p("DATE")).put("starttime", st).put("endtime", en).put("satus", "1"));
                return slots("Time slot saved");
            }
            case 37:
                for (JSONObject x : list(s.slots)) {
                    if (x.optString("calander_id").equals(p("CALENDER_ID")) && x.optString("company_id").equals(uid)) {
                        x.put("satus", p("STATUS").equals("1") ? "1" : "0");
                        return slots("Time slot updated");
                    }
                }
                return reply("0", "Time slot not found");
            case 39:
                me.put("liveLat", p("LATITUDE")).put("liveLng", p("LONGITUDE"));
                return reply("1", "Location updated");
            case 40:
                if (badPrice()) return reply("0", "Please enter a valid price");
                me.put("services", offered(me.optJSONArray("services")));
                return g(g(reply("1", "Services saved"), "profileList", one(s.profile(me))), "allupdteservcie", me.get("services"));
            case 42: {
                int n = 0;
                for (JSONObject c : list(arr("updateCeficate"))) n += add(me, "certificates", c.optString("image"), "status", "0");
                for (JSONObject c : list(arr("updatePic"))) n += add(me, "photos", c.optString("image"), "type", "image");
                for (String url : p("INSTAIMAGESTRING").split(",")) n += add(me, "photos", url.trim(), "type", "instagram");
                return g(g(n > 0 ? reply("1", "Uploaded successfully") : reply("01", "Nothing to upload"), "updateCeficate", null), "updatePic", null);
            }
            case 43: {
                JSONObject up = arr("profileList").optJSONObject(0);
                for (JSONObject e : list(up == null ? null : up.optJSONArray("serviceList"))) {
                    JSONObject x = service(me, e.optString("id"));
                    if (x != null && !e.optString("price").matches("\\d+")) return reply("0", "Please enter a valid price");
                    if (x != null) x.put("price", e.optString("price"));
                }
                return g(reply("1", "Service updated"), "profileList", one(s.profile(me)));
            }
            case 44: {
                JSONObject x = service(me, p("SERVICE_ID"));
                if (x == null) return reply("0", "Service not found");
                Store.remove(me.getJSONArray("services"), x);
                return g(reply("1", "Service deleted"), "allupdteservcie", me.get("services"));
            }
            case 45: {
                JSONObject o = s.order(p("order_id"));
                if (o == null) return reply("0", "Order not found");
                for (JSONObject e : list(arr("order_prise")))
                    for (JSONObject x : list(o.getJSONArray("services")))
                        if (x.optString("id").equals(e.optString("order_service_id"))) x.put("total_hour", e.optString("total_hour")).put("total_cost", e.optString("total_cost"));
                return reply("1", "Prices saved");
            }
            case 46: {
                JSONArray l = new JSONArray();
                List<String> seen = new ArrayList<>();
                for (JSONObject o : list(s.orders)) {
                    JSONObject other = o.optString("customer_id").equals(uid) ? s.account(o.optString("provider_id")) : provides(o, uid) ? s.account(o.optString("customer_id")) : null;
                    if (other != null && !seen.contains(other.optString("email"))) {
                        seen.add(other.optString("email"));
                        l.put(new JSONObject().put("email", other.get("email")).put("fullName", s.fullName(other)).put("userImage", other.optString("user_image")));
                    }
                }
                return g(reply("101", "Chat users"), "chatList", l);
            }
            case 48: {
                JSONObject u = s.account(p("CUSTOME_ID"));
                if (u == null || !u.optString("company_id").equals(uid)) return reply("0", "Staff member not found");
                Store.remove(s.accounts, u);
                return g(reply("1", "Staff member removed"), "memberList", members(uid));
            }
            case 49: {
                String code = p("PROMOCODE");
                JSONObject d = null, ref = byCode(code);
                for (JSONObject x : list(s.discounts))
                    if (x.optString("customerId").equals(uid) && (x.optString("code").equalsIgnoreCase(code) || ref != null && x.optString("referalerUserId").equals(ref.optString("user_id")))) d = x;
                if (d != null && d.optString("status").equals("2")) return reply("100", "Promocode already used");
                if (d == null && ref != null && !ref.optString("user_id").equals(uid)) {
                    d = discount(uid, ref.getString("user_id"), code);
                    discount(ref.getString("user_id"), uid, me.optString("referral_code"));
                }
                if (d == null) return reply("100", "Invalid promocode");
                d.put("status", "1");
                String off = d.optString("discount") + (d.optString("type").equals("0") ? "%" : " kr");
                return g(reply("101", "Promocode applied! You get " + off + " off your booking"), "DiscountList", one(d));
            }
            case 50: {
                JSONObject u = s.account(p("PROVIDER_ID"));
                if (u == null) return reply("0", "Please log in again");
                copy(u, WORK);
                return reply("1", "Workplace updated");
            }
            default:
                return reply("0", "Unknown action " + action);
        }
    }

    private JSONObject login(JSONObject u, String message) throws Exception {
        if (!p("TOKEN").isEmpty()) u.put("token", p("TOKEN"));
        JSONObject r = g(reply("1", message), "profileList", one(store.profile(u)));
        return k(k(k(r, "USER_ID", u.getString("user_id")), "USER_TYPE", u.getString("user_type")), "SWITCH_USER_TYPE", "");
    }

    private static int add(JSONObject u, String key, String image, String k2, String v2) throws Exception {
        if (image.isEmpty()) return 0;
        u.getJSONArray(key).put(new JSONObject().put("image", image).put(k2, v2));
        return 1;
    }

    private void mail(String to, String text) throws Exception {
        store.mails.put(new JSONObject().put("to", to).put("text", text));
    }

    private JSONObject byCode(String code) {
        for (JSONObject u : list(store.accounts)) if (!code.isEmpty() && u.optString("referral_code").equalsIgnoreCase(code)) return u;
        return null;
    }

    /** A 10 % referral discount for customer, found by code; status "0" unused, "1" applied, "2" used. */
    private JSONObject discount(String customer, String referrer, String code) throws Exception {
        JSONObject d = new JSONObject().put("disId", store.newId()).put("code", code).put("customerId", customer).put("referalerUserId", referrer)
                .put("oderId", "").put("discount", "10").put("type", "0").put("discountTyep", "0").put("status", "0").put("referalType", "1");
        store.discounts.put(d);
        return d;
    }

    private static double discounted(double cost, JSONObject d) {
        if (d == null) return cost;
        double v = Double.parseDouble(d.optString("discount", "0"));
        return Math.max(0, d.optString("type").equals("0") ? cost - cost * v / 100 : cost - v);
    }

    private static boolean provides(JSONObject o, String uid) {
        return !uid.isEmpty() && (o.optString("provider_id").equals(uid) || o.optString("company_id").equals(uid));
    }

    private static JSONObject service(JSONObject u, String id) {
        for (JSONObject x : list(u.optJSONArray("services"))) if (x.optString("id").equals(id)) return x;
        return null;
    }

    /** A company's (or its staff's) time slots of the date decide; without slots that day one is free. */
    private boolean free(JSONObject u, String date, String time) {
        boolean any = false;
        for (JSONObject x : list(store.slots)) {
            if (x.optString("company_id").equals(store.owner(u)) && x.optString("date").equals(date)) {
                any = true;
                if (x.optString("satus").equals("1") && time.compareTo(x.optString("starttime")) >= 0 && time.compareTo(x.optString("endtime")) < 0) return true;
            }
        }
        return !any;
    }

    /** A typed price of the uploaded selectService that is not a whole number. */
    private boolean badPrice() {
        for (JSONObject x : list(arr("selectService"))) if (!x.optString("servicePrice").trim().matches("\\d*")) return true;
        return false;
    }

    /** The services after applying the uploaded selectService ticks and prices. */
    private JSONArray offered(JSONArray current) throws Exception {
        JSONArray sv = current == null ? new JSONArray() : current;
        for (JSONObject x : list(arr("selectService"))) {
            JSONObject have = null, cat = null;
            for (JSONObject c : list(store.catalogue)) if (c.optString("serviceId").equals(x.optString("serviceId"))) cat = c;
            for (JSONObject c : list(sv)) if (c.optString("id").equals(x.optString("serviceId"))) have = c;
            if (cat != null && x.optString("serviceCheck").equals("1") && x.optString("servicePrice").trim().matches("\\d+")) {
                if (have == null) sv.put(have = new JSONObject());
                have.put("id", cat.get("serviceId")).put("subcategory", cat.get("serviceName")).put("prototype", cat.get("prototype")).put("price", x.optString("servicePrice").trim());
            } else if (have != null && x.optString("serviceCheck").equals("0")) {
                Store.remove(sv, have);
            }
        }
        return sv;
    }

    /** kind 0: provider's view (OrderDto), 1: customer's view (OrderDto), 2: company's view (CompanyOrderDTO). */
    private JSONArray orders(List<JSONObject> os, int kind) throws Exception {
        JSONArray l = new JSONArray();
        for (JSONObject o : os) l.put(kind == 2 ? store.companyOrderRec(o) : store.orderRec(o, kind == 0));
        return l;
    }

    private JSONArray members(String companyId) throws Exception {
        JSONArray l = new JSONArray();
        for (JSONObject u : list(store.accounts))
            if (u.optString("user_type").equals("4") && u.optString("company_id").equals(companyId))
                l.put(new JSONObject().put("customer_id", u.get("user_id")).put("full_name", store.fullName(u)).put("mobileNumber", u.optString("mobile"))
                        .put("customerEmail", u.get("email")).put("address", u.optString("address")).put("user_image", u.optString("user_image")));
        return l;
    }

    private JSONObject slots(String message) throws Exception {
        JSONArray l = new JSONArray();
        for (JSONObject x : list(store.slots)) if (x.optString("company_id").equals(p("USER_ID"))) l.put(x);
        return g(reply(l.length() == 0 ? "01" : "1", message), "calenderTimeDtos", l);
    }
}
