package backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the app's remote backend (not app code): the in-memory data of BackendServer.
 * Accounts, orders, reviews, slots and discounts are JSONObjects keyed like the server's own
 * fields; the record builders below turn them into the DTO shapes the app reads (keys = DTO
 * property names). The chat store is one JSON tree (firebase). Nothing here is canned: every
 * value comes from earlier requests, except the service catalogue, which is data.
 */
public class Store {
    public final JSONArray accounts = new JSONArray(), orders = new JSONArray(), reviews = new JSONArray();
    public final JSONArray slots = new JSONArray(), discounts = new JSONArray(), mails = new JSONArray();
    public final JSONArray catalogue = new JSONArray();
    public JSONObject firebase = new JSONObject();
    private int nextId = 1;
    private long nextKey = 1;

    /** Order status values. */
    public static final String PENDING = "0", ACCEPTED = "1", REJECTED = "2", COMPLETED = "3", CANCELLED = "4";

    Store() {
        // The bookable services: id, name, prototype ("0" priced per hour, "1" fixed price).
        String[] names = {"Cleaning", "Window cleaning", "Gardening", "Moving help", "Painting", "Handyman", "Babysitting", "Dog walking"};
        for (int i = 0; i < names.length; i++) {
            try {
                catalogue.put(new JSONObject().put("serviceId", "" + (i + 1)).put("serviceName", names[i]).put("prototype", i % 3 == 1 ? "1" : "0"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    String newId() {
        return "" + nextId++;
    }

    public static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    static void remove(JSONArray a, JSONObject o) {
        for (int i = 0; i < a.length(); i++) if (a.opt(i) == o) a.remove(i--);
    }

    public JSONObject account(String id) {
        for (JSONObject u : list(accounts)) if (u.optString("user_id").equals(id)) return u;
        return null;
    }

    public List<JSONObject> byEmail(String email) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject u : list(accounts)) if (u.optString("email").equalsIgnoreCase(email.trim())) l.add(u);
        return l;
    }

    public JSONObject order(String id) {
        for (JSONObject o : list(orders)) if (o.optString("order_id").equals(id)) return o;
        return null;
    }

    /** The account that answers for a provider's orders: a staff member's company, else itself. */
    String owner(JSONObject provider) {
        return provider.optString("user_type").equals("4") ? provider.optString("company_id") : provider.optString("user_id");
    }

    /** Orders of a customer ("customer_id") or provider ("provider_id"; a company also sees its staff's). */
    List<JSONObject> ordersOf(String key, String userId, String... states) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : list(orders)) {
            boolean mine = o.optString(key).equals(userId) || key.equals("provider_id") && o.optString("company_id").equals(userId);
            for (String st : states) if (mine && o.optString("status").equals(st)) l.add(o);
        }
        return l;
    }

    String fullName(JSONObject u) {
        if (u.optString("user_type").equals("3") && !u.optString("company_name").isEmpty()) return u.optString("company_name");
        return (u.optString("firstname") + " " + u.optString("lastname")).trim();
    }

    /** Average of the ratings the user received, "0" without reviews. */
    String rating(String userId) {
        double sum = 0;
        int n = 0;
        for (JSONObject r : list(reviews)) {
            if (r.optString("to_id").equals(userId)) {
                sum += Double.parseDouble(r.optString("rating", "0"));
                n++;
            }
        }
        return n == 0 ? "0" : String.format(java.util.Locale.US, "%.1f", sum / n);
    }

    /** Age in whole years from a "yyyy-MM-dd" birth date, "" if unknown. */
    static String age(String dob) {
        try {
            String[] d = dob.trim().split("[-/]");
            Calendar now = Calendar.getInstance();
            int years = now.get(Calendar.YEAR) - Integer.parseInt(d[0]);
            if (now.get(Calendar.MONTH) + 1 < Integer.parseInt(d[1]) || now.get(Calendar.MONTH) + 1 == Integer.parseInt(d[1]) && now.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(d[2])) years--;
            return "" + years;
        } catch (Exception e) {
            return "";
        }
    }

    /** Badge from the number of completed orders: "", Bronze (1+), Silver (5+), Gold (10+). */
    String level(JSONObject u) {
        int n = ordersOf("provider_id", u.optString("user_id"), COMPLETED).size();
        return n >= 10 ? "Gold" : n >= 5 ? "Silver" : n >= 1 ? "Bronze" : "";
    }

    static JSONArray images(JSONArray items) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject c : list(items)) a.put(new JSONObject().put("image", c.optString("image")));
        return a;
    }

    /** ProfileDto: the signed-in user's own profile. */
    JSONObject profile(JSONObject u) throws Exception {
        JSONObject p = new JSONObject();
        for (String k : new String[]{"user_id", "user_type", "email", "firstname", "lastname", "user_image", "address", "dob", "gender", "about", "mobile", "referral_code", "company_name", "reg_no", "lat", "lng"})
            p.put(k, u.optString(k));
        p.put("complete_serviceLevel", level(u));
        JSONArray ds = new JSONArray();
        for (JSONObject d : list(discounts)) if (d.optString("customerId").equals(u.optString("user_id")) && !d.optString("status").equals("2")) ds.put(d);
        p.put("discountList", ds).put("serviceList", u.optJSONArray("services"));
        return p.put("certiLsit", images(u.optJSONArray("certificates"))).put("photosLsit", images(u.optJSONArray("photos")));
    }

    static String kind(JSONObject u) {
        String t = u.optString("user_type");
        return t.equals("4") ? "Member" : t.equals("3") ? "Company" : t.equals("2") ? "Customer" : "Freelancer";
    }

    /** ProviderDetailDto: a provider as customers see it. */
    JSONObject detail(JSONObject u) throws Exception {
        JSONObject p = new JSONObject().put("userid", u.optString("user_id")).put("user_type", kind(u)).put("full_name", fullName(u));
        for (String k : new String[]{"email", "gender", "about", "about_certificate", "experience", "current_workplace", "previous_workplace", "canceling_policy", "acceptance", "user_image"})
            p.put(k, u.optString(k));
        p.put("mobileNumber", u.optString("mobile")).put("age", age(u.optString("dob"))).put("rating", rating(u.optString("user_id")));
        p.put("complete_serviceLevel", level(u)).put("providerAddress", u.optString("address"));
        p.put("provider_lat", u.optString("lat")).put("provider_lng", u.optString("lng")).put("certificate_url", "").put("workImage_url", "");
        p.put("service_Offered", u.optJSONArray("services"));
        JSONArray rv = new JSONArray(), cn = new JSONArray(), cs = new JSONArray(), wp = new JSONArray(), wt = new JSONArray();
        for (JSONObject r : list(reviews)) {
            JSONObject from = account(r.optString("from_id"));
            if (r.optString("to_id").equals(u.optString("user_id")) && from != null)
                rv.put(new JSONObject().put("commnets", r.optString("comments")).put("fristName", from.optString("firstname")).put("lastName", from.optString("lastname")).put("rating", r.optString("rating")));
        }
        for (JSONObject c : list(u.optJSONArray("certificates"))) { cn.put(c.optString("image")); cs.put(c.optString("status")); }
        for (JSONObject c : list(u.optJSONArray("photos"))) { wp.put(c.optString("image")); wt.put(c.optString("type")); }
        return p.put("reviewList", rv).put("certificate", cn).put("cewrtificatestatus", cs).put("work_Performed", wp).put("image_type", wt);
    }

    /** OrderDto: an order with the other party's details (the customer for a provider, else the provider). */
    JSONObject orderRec(JSONObject o, boolean providerView) throws Exception {
        JSONObject c = account(o.optString("customer_id")), pr = account(o.optString("provider_id"));
        JSONObject other = providerView ? c : pr;
        JSONObject r = new JSONObject().put("order_id", o.optString("order_id")).put("customer_id", o.optString("customer_id")).put("provider_id", o.optString("provider_id"));
        r.put("address", o.optString("address")).put("date", o.optString("date")).put("time", o.optString("time"));
        r.put("order_date", o.optString("date")).put("order_time", o.optString("time")).put("serviceList", o.optJSONArray("services"));
        r.put("customerEmail", c == null ? "" : c.optString("email"));
        if (other != null) {
            r.put("full_name", fullName(other)).put("email", other.optString("email")).put("gender", other.optString("gender"));
            r.put("age", age(other.optString("dob"))).put("rating", rating(other.optString("user_id"))).put("user_image", other.optString("user_image"));
        } else {
            r.put("full_name", "").put("email", "").put("rating", "0");
        }
        return r;
    }

    /** CompanyOrderDTO: an order of a company or its staff, with the customer's details. */
    JSONObject companyOrderRec(JSONObject o) throws Exception {
        JSONObject r = orderRec(o, true);
        JSONObject c = account(o.optString("customer_id"));
        return r.put("customer_name", r.optString("full_name")).put("customer_email", r.optString("customerEmail")).put("about", c == null ? "" : c.optString("about"));
    }

    /** ServiceListDTO: a search hit for one service. */
    JSONObject searchRec(JSONObject u, String serviceId) throws Exception {
        JSONObject company = account(u.optString("company_id"));
        JSONObject r = new JSONObject().put("userid", u.optString("user_id")).put("name", fullName(u)).put("user_type", kind(u));
        r.put("companyName", company != null ? fullName(company) : u.optString("company_name"));
        r.put("rating", rating(u.optString("user_id"))).put("acceptance", u.optString("acceptance")).put("user_image", u.optString("user_image"));
        boolean live = !u.optString("liveLat").isEmpty();
        r.put("liveLat", live ? u.optString("liveLat") : u.optString("lat")).put("liveLng", live ? u.optString("liveLng") : u.optString("lng"));
        r.put("liveAddress", u.optString("address")).put("getExperience", u.optString("experience"));
        JSONArray hit = new JSONArray(), other = new JSONArray();
        for (JSONObject s : list(u.optJSONArray("services"))) (s.optString("id").equals(serviceId) ? hit : other).put(s);
        return r.put("serviceList", hit).put("anotherserviceList", other);
    }

    // ---- chat store: a JSON tree addressed by "a/b/c" paths ----

    /** The subtree at path, or JSONObject.NULL. */
    public synchronized Object fbGet(String path) {
        Object node = firebase;
        for (String k : keys(path)) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(k) : null;
            if (node == null) return JSONObject.NULL;
        }
        return node;
    }

    /** Replaces (PUT), merges (PATCH) or deletes (null value) the subtree at path. */
    public synchronized void fbPut(String path, Object value, boolean merge) throws Exception {
        List<String> ks = keys(path);
        if (ks.isEmpty()) {
            firebase = value instanceof JSONObject ? (JSONObject) value : new JSONObject();
            return;
        }
        JSONObject node = firebase;
        for (String k : ks.subList(0, ks.size() - 1)) {
            if (!(node.opt(k) instanceof JSONObject)) node.put(k, new JSONObject());
            node = node.getJSONObject(k);
        }
        String last = ks.get(ks.size() - 1);
        if (merge && value instanceof JSONObject && node.opt(last) instanceof JSONObject) {
            JSONObject v = (JSONObject) value;
            // Each key of a PATCH body is stored here as one literal child name, and a child whose
            // value is null is kept as JSONObject.NULL. The Firebase Realtime Database REST PATCH
            // works differently: a key such as "a/b" is read as a path into deeper nodes, and a
            // null child value deletes that child.
            for (String k : names(v)) node.getJSONObject(last).put(k, v.get(k));
        } else if (value == null || value == JSONObject.NULL) {
            node.remove(last);
        } else {
            node.put(last, value);
        }
    }

    /** Adds value under a fresh, increasing key and returns the key. */
    public synchronized String fbPost(String path, Object value) throws Exception {
        // Keys come from a plain counter, such as "-K000000000001" and then "-K000000000002". They
        // start again from 1 with each new Store, and they sort in the order they were made.
        // Firebase push keys are different: they are 20 characters long and built from the write
        // time plus random characters.
        String key = String.format("-K%012d", nextKey++);
        fbPut(path + "/" + key, value, false);
        return key;
    }

    static List<String> names(JSONObject o) {
        List<String> l = new ArrayList<>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) l.add(it.next());
        return l;
    }

    private static List<String> keys(String path) {
        List<String> l = new ArrayList<>();
        for (String k : path.split("/")) if (!k.isEmpty()) l.add(k);
        return l;
    }

    static Object parse(String json) throws Exception {
        return json.trim().isEmpty() ? JSONObject.NULL : new JSONTokener(json).nextValue();
    }
}
