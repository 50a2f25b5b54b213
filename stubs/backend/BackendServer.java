// Stand-in for the community's backend server, for local runs and tests. It keeps its data in
// memory, seeded from seed.json (made-up people only), and answers the app's calls the way the app
// reads them. Start it with BackendServer.start(port) or `java backend.BackendServer [port]`.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendServer {

    /** The columns of the app's members table (without _id and reg_status). */
    static final String[] MEMBER_FIELDS = {"user_id", "server_id", "mob_num", "first_name", "middle_name",
            "last_name", "gender", "dob", "blood_group", "marital_status", "anniversary", "education", "occupation",
            "work", "firm_name", "firm_address_line_1", "firm_address_line_2", "firm_address_line_3", "firm_city",
            "firm_pincode", "firm_state", "firm_country", "firm_landline_no", "prev_firm_name", "prev_work",
            "prev_designation", "current_address_line1", "current_address_line2", "current_address_line3",
            "current_city", "current_pincode", "current_state", "current_country", "current_landline_number",
            "designation", "hobbies", "gyati", "local_community", "type_activity_field", "email_id", "status"};
    /** The columns of address_master (without _id). */
    static final String[] ADDRESS_FIELDS = {"group_id", "address1", "address2", "address3", "pincode", "city",
            "state", "country", "native_place", "landline_no"};
    /** The UF form names of ADDRESS_FIELDS after group_id, in the same order. */
    static final String[] ADDRESS_FORM = {"Address_1", "Address_2", "Address_3", "Pincode", "City", "State",
            "Country", "NativePlace", "Landline_No"};
    static final String[] REQ_FIELDS = {"req_title", "req_desc", "req_attachment", "lat", "lon", "city", "state",
            "country", "pincode", "contact_no", "expiration_date"};
    /** Spinner placeholders the app sends when nothing was chosen. */
    static final List<String> PLACEHOLDERS = Arrays.asList("Gender", "GENDER", "Marital Status", "Blood Group",
            "Relation", "State", "Country", "Select State", "Select Country");

    private HttpServer http;
    private ExecutorService executor;

    final List<JSONObject> customers = new ArrayList<>();
    final Map<String, JSONObject> members = new LinkedHashMap<>();    // user_id -> member; dates yyyy-MM-dd, gender M/F
    final Map<Integer, JSONObject> groups = new LinkedHashMap<>();    // group_id -> group_family row
    final Map<Integer, JSONObject> addresses = new LinkedHashMap<>(); // group_id -> address_master row
    final List<JSONObject> links = new ArrayList<>();                 // group_family_users rows
    final List<JSONObject> custUsers = new ArrayList<>();             // cust_users rows
    final List<JSONObject> devices = new ArrayList<>();
    final List<JSONObject> updates = new ArrayList<>();               // per community: {cust_id, upd_id, payload}
    final List<JSONObject> galleries = new ArrayList<>();
    final List<JSONObject> notices = new ArrayList<>();               // attachment: key in files, or ""
    final List<JSONObject> requirements = new ArrayList<>();
    final List<JSONObject> replies = new ArrayList<>();
    final List<JSONObject> chat = new ArrayList<>();
    final List<JSONObject> orders = new ArrayList<>();
    final List<JSONObject> registrationRequests = new ArrayList<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();          // path below /uploads/ -> bytes
    JSONObject app = new JSONObject();
    int lastUserId, lastLinkId, lastDeviceId, lastReqId, lastRepId, lastMsgId, lastTxnId;

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer();
        server.load(readSeed());
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.executor = Executors.newCachedThreadPool();
        server.http.setExecutor(server.executor);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    /* ------------------------------------------------------------ seed */

    /** The seed is -Dbackend.seed, else backend/seed.json on the class path, else stubs/backend/seed.json. */
    static String readSeed() throws IOException {
        String path = System.getProperty("backend.seed");
        if (path == null) {
            try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
                if (in != null) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            path = "stubs/backend/seed.json";
        }
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    void load(String text) {
        try {
            JSONObject seed = new JSONObject(text);
            app = seed.optJSONObject("app") != null ? seed.getJSONObject("app") : app;
            for (JSONObject c : list(seed.getJSONArray("customers"))) {
                customers.add(c);
            }
            for (JSONObject s : list(seed.getJSONArray("members"))) {
                Map<String, String> form = new HashMap<>();
                for (String k : MEMBER_FIELDS) {
                    form.put(k, s.optString(k));
                }
                applyFields(newMember(s.getString("user_id")), form, true);
            }
            for (JSONObject g : list(seed.getJSONArray("groups"))) {
                int groupId = g.getInt("group_id");
                groups.put(groupId, new JSONObject().put("group_id", groupId).put("group_name", g.getString("group_name"))
                        .put("group_type", g.getString("group_type")).put("status", "A").put("cust_id", g.getInt("cust_id")));
                JSONObject address = new JSONObject().put("group_id", groupId);
                for (int k = 1; k < ADDRESS_FIELDS.length; k++) {
                    address.put(ADDRESS_FIELDS[k], g.getJSONObject("address").optString(ADDRESS_FIELDS[k]));
                }
                addresses.put(groupId, address);
                JSONArray ms = g.getJSONArray("members");
                for (int k = 0; k < ms.length(); k++) {
                    addLink(groupId, members.get(ms.getJSONArray(k).getString(0)), ms.getJSONArray(k).getString(1));
                }
            }
            for (JSONObject g : list(seed.getJSONArray("galleries"))) {
                JSONArray images = g.getJSONArray("images"), keys = new JSONArray();
                for (int k = 0; k < images.length(); k++) {
                    String key = "gallery/" + images.getJSONArray(k).getString(0);
                    files.put(key, png(96, 64, Integer.parseInt(images.getJSONArray(k).getString(1), 16)));
                    keys.put(key);
                }
                galleries.add(g.put("images", keys));
            }
            for (JSONObject n : list(seed.getJSONArray("notices"))) {
                JSONArray file = n.optJSONArray("attachment");
                if (file != null) {
                    files.put("notices/" + file.getString(0), png(120, 80, Integer.parseInt(file.getString(1), 16)));
                }
                notices.add(n.put("attachment", file == null ? "" : "notices/" + file.getString(0)));
            }
            for (JSONObject r : list(seed.getJSONArray("requirements"))) {
                requirements.add(r.put("req_attachment", r.optString("req_attachment")).put("status", r.optString("status", "A"))
                        .put("update_timestamp", r.getString("req_timestamp")));
                lastReqId = Math.max(lastReqId, r.getInt("req_id"));
            }
            for (JSONObject r : list(seed.getJSONArray("replies"))) {
                replies.add(r.put("rep_attachment", r.optString("rep_attachment"))
                        .put("status_update_timestamp", r.getString("rep_timestamp")).put("update_timestamp", r.getString("rep_timestamp")));
                lastRepId = Math.max(lastRepId, r.getInt("rep_id"));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad seed data: " + e.getMessage(), e);
        }
    }

    /* ------------------------------------------------------------ HTTP */

    static final class Part {
        String name, filename;
        byte[] data;
    }

    /** Dispatches on the last path segment, so /adnote/cc_api_new.php and /cc_api_new.php are the same call. */
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = new HashMap<>();
            Map<String, Part> uploads = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                for (Part part : multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
                    if (part.filename != null) {
                        uploads.put(part.name, part);
                    } else {
                        p.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                    }
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            JSONObject out;
            byte[] data;
            synchronized (this) {
                switch (path.substring(path.lastIndexOf('/') + 1)) {
                    case "cc_api_new.php":
                    case "api.php": out = api(p, base); break;
                    case "upload_image.php": out = uploadImage(p, uploads, base); break;
                    case "save_file.php": out = saveFile(p, uploads, base); break;
                    case "delete_family_member.php": out = removeFromFamily(p); break;
                    case "add_member_to_family.php": out = addToFamily(p, false); break;
                    case "createAdd_mem_to_family.php": out = addToFamily(p, true); break;
                    case "daily_verification.php": out = dailyVerification(p); break;
                    case "send_message.php": out = sendMessage(p); break;
                    case "message_history.php": out = messageHistory(p); break;
                    case "insert_txn_details.php": out = insertTxn(p); break;
                    default: out = null;
                }
                int at = path.indexOf("/uploads/");
                data = out != null || at < 0 ? null : files.get(URLDecoder.decode(path.substring(at + 9), "UTF-8"));
            }
            if (out != null) {
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            } else if (data != null) {
                send(ex, 200, mimeType(path), data);
            } else {
                send(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            String text = "{\"success\":0,\"conn_success\":1,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
            send(ex, 500, "application/json", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, head || data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(head ? new byte[0] : data);
        }
    }

    static void parseForm(String text, Map<String, String> p) throws IOException {
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 1 < body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0) {
                break;
            }
            Part part = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    part.name = attribute(line, "name");
                    part.filename = attribute(line, "filename");
                }
            }
            part.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    static String attribute(String line, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String mimeType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".pdf") ? "application/pdf" : p.endsWith(".txt") ? "text/plain" : "application/octet-stream";
    }

    /* ------------------------------------------------------------ cc_api_new.php and service/api.php */

    JSONObject api(Map<String, String> p, String base) throws JSONException {
        switch (f(p, "call_type")) {
            case "UR": return registerMobile(p);
            case "UV": return verifyActivation(p);
            case "URG": return registerToken(p);
            case "UD": return checkVersion(p);
            case "DU": return downloadAll(p);
            case "UU": return updatesAfter(p);
            case "IU": return requestRegistration(p);
            case "UP": return loadProfile(p);
            case "UO": return saveMember(p);
            case "UFN": return renameFamily(p);
            case "UF": return updateAddress(p);
            case "GO":
            case "GA": return gallery(p, base);
            case "GN": return notices(p, base);
            case "FRQ": return fetchRequirements(p);
            case "IRQ":
            case "URQ": return saveRequirement(p);
            case "FRP": return fetchReplies(p);
            case "IRP": return insertReply(p);
            case "URS": return updateReplyStatus(p);
            default: return fail("Unknown call_type '" + f(p, "call_type") + "'");
        }
    }

    /** UR: the mobile number's member gets a device and the activation code "userId.deviceId" ("sent by SMS"). */
    JSONObject registerMobile(Map<String, String> p) throws JSONException {
        JSONObject user = userByMobile(f(p, "mob_num"));
        JSONObject r = ok().put("user_present_and_active", user != null).put("app_user_present_and_active", user != null);
        if (user == null) {
            return r.put("order_exists", false).put("message", "Mobile No. not verified");
        }
        String userId = user.getString("user_id");
        JSONObject device = deviceOf(userId, p);
        boolean sameDevice = device != null;
        if (device == null) {
            device = new JSONObject().put("device_id", ++lastDeviceId).put("user_id", userId).put("imei", f(p, "imei"))
                    .put("serial_num", f(p, "serial_num")).put("activated", false).put("reg_id", "");
            devices.add(device.put("activation_code", userId + "." + lastDeviceId));
        }
        for (String k : new String[]{"device_model", "os_id", "os_version", "device_emailid", "device_mobileno", "version_code", "version_name"}) {
            if (p.containsKey(k)) {
                device.put(k, p.get(k));
            }
        }
        JSONArray orderDetails = new JSONArray();
        for (JSONObject c : customersOf(userId)) {
            orderDetails.put(new JSONObject().put("cust_id", c.getInt("cust_id")).put("od_id", c.getInt("od_id"))
                    .put("exp_date", c.getString("exp_date")));
        }
        String code = device.getString("activation_code");
        System.out.println("Backend stand-in: SMS to " + user.getString("mob_num") + ": activation code " + code);
        return r.put("order_exists", orderDetails.length() > 0).put("order_details", orderDetails)
                .put("same_device", sameDevice).put("sms_string", code).put("activation_code", code)
                .put("separator", ".").put("intercept_sms", false)
                .put("message", orderDetails.length() > 0 ? "Activation code sent by SMS to " + user.getString("mob_num")
                        : "No active subscription for this mobile number");
    }

    /** UV: the typed activation code must be the device's. */
    JSONObject verifyActivation(Map<String, String> p) throws JSONException {
        JSONObject user = userByMobile(f(p, "mob_num"));
        JSONObject r = ok().put("user_present_and_active", user != null).put("app_user_present_and_active", user != null);
        JSONObject device = user == null ? null : deviceOf(user.getString("user_id"), p);
        if (device == null || !device.getString("activation_code").equals(f(p, "activation_code"))) {
            return r.put("can_register", false).put("message", user == null ? "Mobile No. not verified" : "Invalid activation code");
        }
        // The profile fields of this step are hidden in the app, so the member is left as it is
        device.put("activated", true);
        return r.put("can_register", true).put("message", "Registration successful");
    }

    /** URG: an activated device keeps its push token and gets the user's communities. */
    JSONObject registerToken(Map<String, String> p) throws JSONException {
        JSONObject device = find(devices, "device_id", f(p, "device_id"));
        if (device == null || !device.getString("user_id").equals(f(p, "user_id")) || !device.getBoolean("activated")
                || !device.getString("activation_code").equals(f(p, "actual_activation_code"))) {
            return fail("Device not verified");
        }
        device.put("reg_id", f(p, "reg_id")).put("reg_type", f(p, "reg_type"));
        JSONArray details = new JSONArray();
        for (JSONObject c : customersOf(device.getString("user_id"))) {
            details.put(new JSONObject().put("cust_id", c.getInt("cust_id")).put("disp_name", c.getString("disp_name"))
                    .put("reg_id", c.getString("reg_id")).put("od_id", c.getInt("od_id")).put("exp_date", c.getString("exp_date")));
        }
        return ok().put("app_cust_details", details).put("message", "Device registered");
    }

    JSONObject checkVersion(Map<String, String> p) throws JSONException {
        boolean old = parseInt(f(p, "version_code"), 0) < app.optInt("version_code", 1);
        return ok().put("update_available", old).put("msg", old
                ? "Version " + app.optString("version_name") + " is available. Please update the app." : "You are using the latest version.");
    }

    /** DU: everything of the communities in cust_id ("[4, 9]"), one array per local table, each row with its table's columns. */
    JSONObject downloadAll(Map<String, String> p) throws JSONException {
        JSONArray groupRows = new JSONArray(), linkRows = new JSONArray(), addressRows = new JSONArray();
        JSONArray custUserRows = new JSONArray(), memberRows = new JSONArray(), updRows = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (int custId : intList(f(p, "cust_id"))) {
            for (JSONObject g : where(groups.values(), "cust_id", custId)) {
                groupRows.put(copy(g));
                for (JSONObject l : where(links, "group_id", g.getInt("group_id"))) {
                    linkRows.put(copy(l));
                }
                if (addresses.containsKey(g.getInt("group_id"))) {
                    addressRows.put(copy(addresses.get(g.getInt("group_id"))));
                }
            }
            for (JSONObject cu : where(custUsers, "cust_id", custId)) {
                custUserRows.put(copy(cu));
                if (seen.add(cu.getString("user_id"))) {
                    memberRows.put(memberRow(members.get(cu.getString("user_id"))));
                }
            }
            updRows.put(new JSONObject().put("cust_id", String.valueOf(custId)).put("updId", lastUpdId(custId)));
        }
        return ok().put("AllGroupsFamily", groupRows).put("AllGroupsFamilyUsers", linkRows).put("Address", addressRows)
                .put("AppCustUsers", custUserRows).put("AllMembers", memberRows).put("AllCustUpdDetails", updRows);
    }

    /** UU: the logged updates after max_updId, of cust_id when that is a community (the app sends "1"), else of all. */
    JSONObject updatesAfter(Map<String, String> p) throws JSONException {
        int custId = parseInt(f(p, "cust_id"), 0), max = parseInt(f(p, "max_updId"), 0);
        JSONArray list = new JSONArray();
        for (JSONObject u : updates) {
            if ((find(customers, "cust_id", custId) == null || u.getInt("cust_id") == custId) && u.getInt("upd_id") > max) {
                list.put(entry(u));
            }
        }
        return ok().put("updates", list).put("message", list.length() + " pending update(s)");
    }

    /** daily_verification.php: cust_id "[4, 9]" and upd_id "[12, 3]" give every later update of each community. */
    JSONObject dailyVerification(Map<String, String> p) throws JSONException {
        List<Integer> custIds = intList(f(p, "cust_id")), updIds = intList(f(p, "upd_id"));
        JSONArray list = new JSONArray();
        for (int i = 0; i < custIds.size(); i++) {
            for (JSONObject u : where(updates, "cust_id", custIds.get(i))) {
                if (u.getInt("upd_id") > (i < updIds.size() ? updIds.get(i) : 0)) {
                    list.put(entry(u));
                }
            }
        }
        return ok().put("daily_verification_details", list);
    }

    JSONObject requestRegistration(Map<String, String> p) throws JSONException {
        if (f(p, "first_name").trim().isEmpty() || f(p, "mob_num").trim().isEmpty()) {
            return fail("Please enter your name and mobile number");
        }
        registrationRequests.add(new JSONObject().put("first_name", f(p, "first_name")).put("last_name", f(p, "last_name"))
                .put("mob_num", f(p, "mob_num")).put("email_id", f(p, "email_id"))
                .put("device_emailid", f(p, "device_emailid")).put("timestamp", now()));
        return ok().put("request_id", registrationRequests.size())
                .put("message", "Thank you. Your request has been sent to the community office.");
    }

    /** UP: the stored member, dates as yyyy-MM-dd ("0000-00-00" when unknown) and gender as M/F. */
    JSONObject loadProfile(Map<String, String> p) throws JSONException {
        JSONObject m = f(p, "user_id").isEmpty() ? userByMobile(f(p, "mob_num")) : members.get(f(p, "user_id"));
        boolean present = m != null && "A".equals(m.getString("status"));
        JSONObject r = flags(deviceKnown(p), present);
        if (!present || !r.getBoolean("device_exists")) {
            return r.put("message", present ? "This device is not registered" : "Member not found");
        }
        return r.put("user_details", memberRow(m)).put("message", "Profile loaded");
    }

    /** UO: operation I adds a new member to family_id, U saves a member's profile, D takes the member out of family_id. */
    JSONObject saveMember(Map<String, String> p) throws JSONException {
        String op = f(p, "operation");
        if (!deviceKnown(p)) {
            return flags(false, false).put("success", 0).put("message", "This device is not registered");
        }
        JSONObject family = groups.get(parseInt(f(p, "family_id"), -1));
        if ("I".equals(op)) {
            if (family == null || f(p, "first_name").trim().isEmpty()) {
                return flags(true, false).put("success", 0).put("message", family == null ? "Family not found" : "Please enter the first name");
            }
            JSONObject m = newMember(String.valueOf(lastUserId + 1));
            applyFields(m, p, false);
            addLink(family.getInt("group_id"), m, f(p, "relation"));
            logMember("Insert", m, family.getInt("cust_id"));
            logGroup(family.getInt("group_id"));
            return flags(true, true).put("user_id", m.getString("user_id")).put("message", "Member added to family successfully.");
        }
        JSONObject m = members.get(f(p, "user_id"));
        if (m == null || !"A".equals(m.getString("status"))) {
            return flags(true, false).put("success", 0).put("message", "Member not found");
        }
        if ("U".equals(op)) {
            if (applyFields(m, p, false)) {
                logMember("Update", m, -1);
            }
            String relation = norm("relation", f(p, "relation"));
            for (JSONObject l : where(links, "user_id", m.getString("user_id"))) {
                boolean newRelation = family != null && l.getInt("group_id") == family.getInt("group_id")
                        && !relation.isEmpty() && !relation.equals(l.getString("relation"));
                if (newRelation || !l.getString("mob_num").equals(m.getString("mob_num"))) {
                    l.put("mob_num", m.getString("mob_num")).put("relation", newRelation ? relation : l.getString("relation"));
                    logGroup(l.getInt("group_id"));
                }
            }
            return flags(true, true).put("message", "Profile updated successfully.");
        }
        if ("D".equals(op)) {
            if (family == null || !removeLink(family.getInt("group_id"), m.getString("user_id"))) {
                return flags(true, true).put("success", 0).put("message", "Member is not in this family");
            }
            return flags(true, true).put("message", "Member deleted from family successfully.");
        }
        return fail("Unknown operation '" + op + "'");
    }

    /** UFN: a new family name (the app sends cust_id "1"; GroupId alone names the family). */
    JSONObject renameFamily(Map<String, String> p) throws JSONException {
        JSONObject family = groups.get(parseInt(f(p, "GroupId"), -1));
        JSONObject refused = checkFamilyWrite(p, family);
        if (refused != null || f(p, "GroupName").trim().isEmpty()) {
            return refused != null ? refused : flags(true, true).put("success", 0).put("message", "Please enter a family name");
        }
        family.put("group_name", f(p, "GroupName").trim());
        logGroup(family.getInt("group_id"));
        return flags(true, true).put("message", "Family name updated successfully.");
    }

    /** UF: the family's address; the spinner placeholders "State" and "Country" mean none chosen. */
    JSONObject updateAddress(Map<String, String> p) throws JSONException {
        JSONObject family = groups.get(parseInt(f(p, "GroupId"), -1));
        JSONObject refused = checkFamilyWrite(p, family);
        if (refused != null) {
            return refused;
        }
        int groupId = family.getInt("group_id");
        JSONObject address = addresses.containsKey(groupId) ? addresses.get(groupId) : new JSONObject().put("group_id", groupId);
        for (int k = 0; k < ADDRESS_FORM.length; k++) {
            address.put(ADDRESS_FIELDS[k + 1], norm(ADDRESS_FORM[k], f(p, ADDRESS_FORM[k])));
        }
        addresses.put(groupId, address);
        if (!f(p, "GroupName").trim().isEmpty()) {
            family.put("group_name", f(p, "GroupName").trim());
        }
        logGroup(groupId);
        return flags(true, true).put("message", "Address updated successfully.");
    }

    /** delete_family_member.php: secondryMobileNum (and first_name among shared numbers) names who leaves family_id. */
    JSONObject removeFromFamily(Map<String, String> p) throws JSONException {
        JSONObject family = groups.get(parseInt(f(p, "family_id"), -1));
        JSONObject refused = checkFamilyWrite(p, family);
        if (refused != null) {
            return refused;
        }
        JSONObject m = null;
        for (JSONObject l : where(links, "group_id", family.getInt("group_id"))) {
            JSONObject x = members.get(l.getString("user_id"));
            if (sameMobile(x.getString("mob_num"), f(p, "secondryMobileNum"))
                    && (m == null || x.getString("first_name").equalsIgnoreCase(f(p, "first_name")))) {
                m = x;
            }
        }
        if (m == null || !removeLink(family.getInt("group_id"), m.getString("user_id"))) {
            return flags(true, true).put("success", 0).put("message", "Member is not in this family");
        }
        return flags(true, true).put("message", m.getString("first_name") + " removed from the family.");
    }

    /** add_member_to_family.php adds the member with mob_num_secondry; createAdd_mem_to_family.php creates one first. */
    JSONObject addToFamily(Map<String, String> p, boolean create) throws JSONException {
        JSONObject family = groups.get(parseInt(f(p, "family_id"), -1));
        JSONObject refused = checkFamilyWrite(p, family);
        if (refused != null) {
            return refused;
        }
        int groupId = family.getInt("group_id"), custId = family.getInt("cust_id");
        JSONObject m = null;
        if (create && !f(p, "first_name").trim().isEmpty()) {
            Map<String, String> form = new HashMap<>(p);
            form.put("mob_num", f(p, "mob_num_secondry"));
            form.put("email_id", f(p, "email"));
            m = newMember(String.valueOf(lastUserId + 1));
            applyFields(m, form, true);
            logMember("Insert", m, custId);
        }
        for (JSONObject x : create ? new ArrayList<JSONObject>() : members.values()) {
            if ("A".equals(x.getString("status")) && sameMobile(x.getString("mob_num"), f(p, "mob_num_secondry"))
                    && (m == null || x.getString("first_name").equalsIgnoreCase(f(p, "first_name")))) {
                m = x;
            }
        }
        if (m == null) {
            return flags(true, true).put("success", 0).put("message", create ? "Please enter the first name" : "No member with this mobile number");
        }
        if (find(where(links, "group_id", groupId), "user_id", m.getString("user_id")) != null) {
            return flags(true, true).put("success", 0).put("message", "Member is already in this family");
        }
        boolean joinsCommunity = !create && !inCustomer(m.getString("user_id"), custId);
        addLink(groupId, m, f(p, "relation"));
        if (joinsCommunity) {
            logMember("Insert", m, custId);
        }
        logGroup(groupId);
        return flags(true, true).put("user_id", m.getString("user_id")).put("message", "Member added to family successfully.");
    }

    /** GO: the albums of cust_id, each with its first image; GA: one album (gallery_id) with all its images. */
    JSONObject gallery(Map<String, String> p, String base) throws JSONException {
        boolean albums = "GO".equals(f(p, "call_type"));
        JSONArray list = new JSONArray(), attachments = new JSONArray();
        for (JSONObject g : albums ? where(galleries, "cust_id", f(p, "cust_id")) : where(galleries, "id", f(p, "gallery_id"))) {
            JSONArray images = g.getJSONArray("images");
            list.put(new JSONObject().put("id", g.optString("id")).put("title", g.getString("title"))
                    .put("date", g.optString("date")).put("attachments", String.valueOf(images.length())));
            for (int i = 0; i < (albums ? Math.min(1, images.length()) : images.length()); i++) {
                attachments.put(new JSONObject().put("entity_id", g.optString("id"))
                        .put("attachment_path", base + "/adnote/805/uploads/" + images.getString(i)));
            }
        }
        return ok().put("gallery", list).put("attachment", attachments);
    }

    /** GN: the notices of cust_id, newest first, each with its attachment's address or "". */
    JSONObject notices(Map<String, String> p, String base) throws JSONException {
        List<JSONObject> rows = where(notices, "cust_id", f(p, "cust_id"));
        rows.sort(Comparator.comparing((JSONObject n) -> n.optString("date")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject n : rows) {
            String file = n.getString("attachment");
            list.put(new JSONObject().put("id", n.optString("id")).put("title", n.getString("title"))
                    .put("description", n.getString("description")).put("date", n.getString("date"))
                    .put("attachment", file.isEmpty() ? "" : base + "/adnote/805/uploads/" + file));
        }
        return ok().put("notice", list);
    }

    /* ------------------------------------------------------------ jobs (J) and questions (Q) */

    JSONObject fetchRequirements(Map<String, String> p) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject r : f(p, "req_type").isEmpty() ? requirements : where(requirements, "req_type", f(p, "req_type"))) {
            if ("I".equals(r.optString("status"))) {
                continue; // deleted
            }
            int count = 0;
            for (JSONObject rep : where(replies, "req_id", r.getString("req_id"))) {
                count += "I".equals(rep.getString("status")) ? 0 : 1;
            }
            list.put(copy(r).put("count_reply", String.valueOf(count)));
        }
        return ok().put("requirement", list);
    }

    /** IRQ adds a job or question; URQ changes one by req_id and keeps its type. */
    JSONObject saveRequirement(Map<String, String> p) throws JSONException {
        boolean insert = "IRQ".equals(f(p, "call_type"));
        JSONObject r = insert ? new JSONObject() : find(requirements, "req_id", f(p, "req_id"));
        String problem = r == null ? "Request not found" : !members.containsKey(f(p, "user_id")) ? "Unknown user"
                : f(p, "req_title").trim().isEmpty() ? "Please enter a title"
                : insert && !f(p, "req_type").matches("J|Q") ? "req_type must be J or Q" : null;
        if (problem != null) {
            return fail(problem);
        }
        if (insert) {
            requirements.add(r.put("req_id", String.valueOf(++lastReqId)).put("req_type", f(p, "req_type"))
                    .put("user_id", f(p, "user_id")).put("cust_id", f(p, "cust_id")).put("req_timestamp", now())
                    .put("status", "A").put("req_attachment", ""));
        } else if (!f(p, "status").isEmpty()) {
            r.put("status", f(p, "status"));
        }
        for (String k : REQ_FIELDS) {
            if (p.containsKey(k) && !(k.equals("req_attachment") && p.get(k).isEmpty())) {
                r.put(k, k.equals("expiration_date") ? isoDate(p.get(k).trim(), p.get(k).trim()) : p.get(k).trim());
            }
        }
        r.put("update_timestamp", now());
        return ok().put("last_inserted_id", r.getString("req_id"))
                .put("message", insert ? "Request added successfully" : "Request updated successfully");
    }

    JSONObject fetchReplies(Map<String, String> p) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject rep : f(p, "rep_type").isEmpty() ? replies : where(replies, "rep_type", f(p, "rep_type"))) {
            if ("I".equals(rep.getString("status"))) {
                continue; // withdrawn
            }
            JSONObject r = find(requirements, "req_id", rep.getString("req_id"));
            list.put(copy(rep).put("req_title", r == null ? "" : r.getString("req_title"))
                    .put("req_desc", r == null ? "" : r.getString("req_desc")));
        }
        return ok().put("application_reply", list);
    }

    /** IRP: an application (rep_type A, starts as P = pending) or an answer (R) to req_id. */
    JSONObject insertReply(Map<String, String> p) throws JSONException {
        JSONObject r = find(requirements, "req_id", f(p, "req_id"));
        String type = f(p, "rep_type");
        String problem = r == null ? "Request not found" : !members.containsKey(f(p, "user_id")) ? "Unknown user"
                : !type.matches("A|R") ? "rep_type must be A or R" : null;
        if (problem != null) {
            return fail(problem);
        }
        String now = now();
        JSONObject rep = new JSONObject().put("rep_id", String.valueOf(++lastRepId)).put("req_id", r.getString("req_id"))
                .put("user_id", f(p, "user_id")).put("rep_type", type).put("rep_desc", f(p, "rep_desc"))
                .put("rep_attachment", f(p, "rep_attachment")).put("rep_timestamp", now)
                .put("status", type.equals("A") ? "P" : "A").put("status_update_timestamp", now).put("update_timestamp", now);
        replies.add(rep);
        return ok().put("last_inserted_id", rep.getString("rep_id")).put("message", "Reply added successfully");
    }

    /** URS: P pending, S shortlisted, R rejected, SL selected, I withdrawn. */
    JSONObject updateReplyStatus(Map<String, String> p) throws JSONException {
        JSONObject rep = find(replies, "rep_id", f(p, "rep_id"));
        if (rep == null || !f(p, "status").matches("P|S|R|SL|I|A")) {
            return fail(rep == null ? "Reply not found" : "Unknown status '" + f(p, "status") + "'");
        }
        String now = now();
        rep.put("status", f(p, "status")).put("status_update_timestamp", now).put("update_timestamp", now);
        return ok().put("rep_id", rep.getString("rep_id")).put("status", rep.getString("status"))
                .put("message", "Status updated successfully");
    }

    /* ------------------------------------------------------------ uploads */

    /** save_file.php: the attachment of the request (calltype AREQ) or reply (AREP) with that id. */
    JSONObject saveFile(Map<String, String> p, Map<String, Part> uploads, String base) throws JSONException {
        Part file = uploads.get("uploaded_file");
        String kind = f(p, "calltype");
        JSONObject row = kind.equals("AREQ") ? find(requirements, "req_id", f(p, "id"))
                : kind.equals("AREP") ? find(replies, "rep_id", f(p, "id")) : null;
        if (file == null || row == null) {
            return new JSONObject().put("response_code", "0")
                    .put("response_message", file == null ? "No file received" : "No " + kind + " with id " + f(p, "id"));
        }
        String key = "files/" + kind.toLowerCase() + "_" + f(p, "id") + "_" + safeName(file.filename);
        files.put(key, file.data);
        String url = base + "/adnote/805/uploads/" + key;
        row.put(kind.equals("AREQ") ? "req_attachment" : "rep_attachment", url).put("update_timestamp", now());
        return new JSONObject().put("response_code", "1").put("response_message", "File uploaded successfully").put("file_url", url);
    }

    /**
     * upload_image.php: a multipart part uploaded_profile named "<id>.jpg", or a form with image (base64) and
     * image_name. A name ending in a member's mobile number is also stored under that member's user id, which is
     * the name the app downloads (ProfilePhotos/<user_id>.jpg).
     */
    JSONObject uploadImage(Map<String, String> p, Map<String, Part> uploads, String base) throws JSONException {
        Part part = uploads.get("uploaded_profile");
        if (part == null && (f(p, "image").isEmpty() || f(p, "image_name").isEmpty())) {
            return fail("No image received");
        }
        String name = part != null ? safeName(part.filename) : safeName(f(p, "image_name")) + ".jpg";
        byte[] data = part != null ? part.data : Base64.getMimeDecoder().decode(f(p, "image"));
        files.put("ProfilePhotos/" + name, data);
        String stem = name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.'));
        JSONObject m = userByMobile(stem.substring(stem.lastIndexOf('_') + 1));
        if (m != null) {
            name = m.getString("user_id") + ".jpg";
            files.put("ProfilePhotos/" + name, data);
        }
        return ok().put("message", "Image uploaded successfully").put("image_path", base + "/adnote/805/uploads/ProfilePhotos/" + name);
    }

    /* ------------------------------------------------------------ chat */

    /** send_message.php: to a community office (its reg_id) or a registered device; the app appends "reg_id_from"+sender. */
    JSONObject sendMessage(Map<String, String> p) throws JSONException {
        String to = f(p, "reg_id_to"), from = f(p, "reg_id_from"), text = f(p, "message");
        if (to.isEmpty() || (find(customers, "reg_id", to) == null && find(devices, "reg_id", to) == null)) {
            return fail("Recipient is not registered");
        }
        if (text.endsWith("reg_id_from" + from)) {
            text = text.substring(0, text.length() - ("reg_id_from" + from).length());
        }
        JSONObject msg = new JSONObject().put("server_msg_id", ++lastMsgId).put("reg_id_from", from).put("reg_id_to", to)
                .put("message", text).put("msg_id", f(p, "msg_id")).put("server_msg_time", now()).put("delivered", "N");
        chat.add(msg);
        return ok().put("server_msg_id", lastMsgId).put("server_msg_time", msg.getString("server_msg_time")).put("message", "Message sent");
    }

    /** message_history.php: records the delivered flag of the sender's msg_id (storing the message if it is new). */
    JSONObject messageHistory(Map<String, String> p) throws JSONException {
        JSONObject msg = null;
        for (JSONObject m : where(chat, "reg_id_from", f(p, "reg_id_from"))) {
            msg = m.getString("msg_id").equals(f(p, "msg_id")) ? m : msg;
        }
        if (msg == null) {
            JSONObject r = sendMessage(p);
            if (r.getInt("success") != 1) {
                return r;
            }
            msg = chat.get(chat.size() - 1);
        }
        msg.put("delivered", f(p, "delivered").isEmpty() ? msg.getString("delivered") : f(p, "delivered"));
        int count = where(where(chat, "reg_id_from", msg.getString("reg_id_from")), "reg_id_to", msg.getString("reg_id_to")).size();
        return ok().put("server_msg_id", msg.getInt("server_msg_id")).put("history_count", count).put("message", "History saved");
    }

    /** insert_txn_details.php: an order (rate x quantity) on a message (product_id = server_msg_id) of a community. */
    JSONObject insertTxn(Map<String, String> p) throws JSONException {
        if (find(customers, "cust_id", f(p, "cust_id")) == null) {
            return fail("Unknown community");
        }
        double rate = parseDouble(f(p, "rate")), quantity = parseDouble(f(p, "quantity"));
        orders.add(new JSONObject().put("txn_id", ++lastTxnId).put("cust_id", f(p, "cust_id")).put("product_id", f(p, "product_id"))
                .put("rate", rate).put("quantity", quantity).put("amount", rate * quantity).put("imei", f(p, "imei"))
                .put("serial_num", f(p, "serial_num")).put("timestamp", now()));
        return ok().put("txn_id", lastTxnId).put("amount", rate * quantity).put("message", "Order placed");
    }

    /* ------------------------------------------------------------ members, families, devices */

    JSONObject newMember(String userId) throws JSONException {
        JSONObject m = new JSONObject();
        for (String k : MEMBER_FIELDS) {
            m.put(k, "");
        }
        lastUserId = Math.max(lastUserId, Integer.parseInt(userId));
        members.put(userId, m.put("user_id", userId).put("server_id", Integer.parseInt(userId)).put("status", "A"));
        return m;
    }

    /** Copies the member fields in the form, in stored form; onlyFilled skips empty values. True when one changed. */
    boolean applyFields(JSONObject m, Map<String, String> form, boolean onlyFilled) throws JSONException {
        boolean changed = false;
        for (String k : MEMBER_FIELDS) {
            if (form.containsKey(k) && !k.equals("user_id") && !k.equals("server_id") && !k.equals("status")) {
                String v = norm(k, form.get(k));
                if ((!onlyFilled || !v.isEmpty()) && !v.equals(m.optString(k))) {
                    m.put(k, v);
                    changed = true;
                }
            }
        }
        return changed;
    }

    /** The member as a members-table row: dates yyyy-MM-dd or "0000-00-00", gender M/F, id lists "3,7". */
    static JSONObject memberRow(JSONObject m) throws JSONException {
        JSONObject row = copy(m);
        for (String k : new String[]{"dob", "anniversary"}) {
            row.put(k, row.getString(k).isEmpty() ? "0000-00-00" : row.getString(k));
        }
        return row;
    }

    /** One stored form for values the app writes in several forms (Male/M, Single/Unmarried, ["3","7"]/3,7, dates). */
    static String norm(String key, String value) {
        String v = value == null ? "" : value.trim();
        if (PLACEHOLDERS.contains(v)) {
            return "";
        }
        switch (key) {
            case "dob":
            case "anniversary": return isoDate(v, v);
            case "gender": return v.toUpperCase().startsWith("M") ? "M" : v.toUpperCase().startsWith("F") ? "F" : "";
            case "marital_status": return v.equals("Single") ? "Unmarried" : v;
            case "education":
            case "occupation":
            case "work":
            case "prev_work": return v.replaceAll("[\\[\\]\"\\s]", "");
            default: return v;
        }
    }

    /** Reads the date forms the app sends (yyyy-MM-dd, d-MMM-yyyy, dd/MM/yyyy, dd MMM,yy, ...) as yyyy-MM-dd. */
    static String isoDate(String text, String otherwise) {
        if (text.isEmpty() || text.startsWith("0000")) {
            return "";
        }
        for (String form : new String[]{"yyyy-MM-dd", "d-MMM-yy", "d/M/yy", "yyyy/M/d", "d MMM,yy", "d MMM yy"}) {
            SimpleDateFormat in = new SimpleDateFormat(form, Locale.US);
            in.setLenient(false);
            ParsePosition at = new ParsePosition(0);
            Date d = in.parse(text, at);
            if (d != null && at.getIndex() == text.length()) {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
            }
        }
        return otherwise;
    }

    void addLink(int groupId, JSONObject m, String relation) throws JSONException {
        links.add(new JSONObject().put("group_id", groupId).put("server_id", ++lastLinkId).put("user_id", m.getString("user_id"))
                .put("mob_num", m.getString("mob_num")).put("relation", norm("relation", relation)).put("status", "A"));
        int custId = groups.get(groupId).getInt("cust_id");
        JSONObject cu = find(where(custUsers, "cust_id", custId), "user_id", m.getString("user_id"));
        if (cu == null) {
            custUsers.add(new JSONObject().put("cust_id", custId).put("user_id", m.getString("user_id")).put("status", "A"));
        } else {
            cu.put("status", "A");
        }
    }

    /** Takes the member out of the group; in no group of that community any more, the member leaves it too. */
    boolean removeLink(int groupId, String userId) throws JSONException {
        if (!links.removeIf(l -> l.optString("user_id").equals(userId) && l.optInt("group_id") == groupId)) {
            return false;
        }
        int custId = groups.get(groupId).getInt("cust_id");
        boolean stays = false;
        for (JSONObject l : where(links, "user_id", userId)) {
            stays |= groups.get(l.getInt("group_id")).getInt("cust_id") == custId;
        }
        if (!stays) {
            find(where(custUsers, "cust_id", custId), "user_id", userId).put("status", "I");
            JSONObject m = members.get(userId);
            if (find(where(custUsers, "user_id", userId), "status", "A") == null) {
                m.put("status", "I");
            }
            logMember("Delete", m, custId);
        }
        logGroup(groupId);
        return true;
    }

    boolean inCustomer(String userId, int custId) {
        JSONObject cu = find(where(custUsers, "cust_id", custId), "user_id", userId);
        return cu != null && "A".equals(cu.optString("status"));
    }

    /** Writes to a family need a registered device and a requester (mob_num) who belongs to that family. */
    JSONObject checkFamilyWrite(Map<String, String> p, JSONObject family) throws JSONException {
        JSONObject user = userByMobile(f(p, "mob_num"));
        boolean device = deviceKnown(p);
        String problem = !device ? "This device is not registered" : user == null ? "Mobile No. not verified"
                : family == null ? "Family not found"
                : find(where(links, "group_id", family.getInt("group_id")), "user_id", user.getString("user_id")) == null
                ? "Only members of this family can change it" : null;
        return problem == null ? null : flags(device, user != null).put("success", 0).put("message", problem);
    }

    /** The active member with this mobile number (the last ten digits compared); the first in the list wins. */
    JSONObject userByMobile(String mobile) throws JSONException {
        for (JSONObject m : members.values()) {
            if ("A".equals(m.getString("status")) && sameMobile(m.getString("mob_num"), mobile)) {
                return m;
            }
        }
        return null;
    }

    static boolean sameMobile(String a, String b) {
        String x = a.replaceAll("\\D", ""), y = b.replaceAll("\\D", "");
        x = x.substring(Math.max(0, x.length() - 10));
        return !x.isEmpty() && x.equals(y.substring(Math.max(0, y.length() - 10)));
    }

    /** The user's communities plus the open ones (community 3), when their order has not expired. */
    List<JSONObject> customersOf(String userId) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (JSONObject c : customers) {
            if ((c.optBoolean("open") || inCustomer(userId, c.getInt("cust_id"))) && c.getString("exp_date").compareTo(today) >= 0) {
                list.add(c);
            }
        }
        return list;
    }

    JSONObject deviceOf(String userId, Map<String, String> p) {
        for (JSONObject d : where(devices, "user_id", userId)) {
            if (d.optString("imei").equals(f(p, "imei")) && d.optString("serial_num").equals(f(p, "serial_num"))) {
                return d;
            }
        }
        return null;
    }

    /** True when an activated device has the request's imei and serial_num. */
    boolean deviceKnown(Map<String, String> p) {
        for (JSONObject d : where(where(devices, "imei", f(p, "imei")), "serial_num", f(p, "serial_num"))) {
            if (d.optBoolean("activated")) {
                return true;
            }
        }
        return false;
    }

    /* ------------------------------------------------------------ update log (what a push or daily_verification carries) */

    int lastUpdId(int custId) throws JSONException {
        int max = 0;
        for (JSONObject u : where(updates, "cust_id", custId)) {
            max = Math.max(max, u.getInt("upd_id"));
        }
        return max;
    }

    void log(int custId, JSONObject payload) throws JSONException {
        int updId = lastUpdId(custId) + 1;
        updates.add(new JSONObject().put("cust_id", custId).put("upd_id", updId).put("payload", payload.put("cust_id", custId).put("upd_id", updId)));
    }

    /** A User_Master update for custId, or for each community the member is in when custId is -1. */
    void logMember(String operation, JSONObject m, int custId) throws JSONException {
        for (JSONObject c : customers) {
            int id = c.getInt("cust_id");
            if (custId == id || (custId == -1 && inCustomer(m.getString("user_id"), id))) {
                log(id, new JSONObject().put("upd_table", "User_Master").put("user_operation", operation)
                        .put("user_details", new JSONArray().put(memberRow(m))));
            }
        }
    }

    /** A Group update carrying the whole group: its row, its members and its address. */
    void logGroup(int groupId) throws JSONException {
        JSONArray users = new JSONArray(), address = new JSONArray();
        for (JSONObject l : where(links, "group_id", groupId)) {
            users.put(copy(l));
        }
        if (addresses.containsKey(groupId)) {
            address.put(copy(addresses.get(groupId)));
        }
        log(groups.get(groupId).getInt("cust_id"), new JSONObject().put("upd_table", "Group").put("group_operation", "Update")
                .put("update_grp_master", "true").put("group_id", groupId).put("updated_Group_Details", new JSONArray().put(copy(groups.get(groupId))))
                .put("updated_GroupUser_Details", users).put("address", address));
    }

    static JSONObject entry(JSONObject update) throws JSONException {
        return copy(update.getJSONObject("payload")).put("cust_upd_id", update.getInt("upd_id"))
                .put("cust_id", String.valueOf(update.getInt("cust_id")));
    }

    /* ------------------------------------------------------------ small helpers */

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", 1).put("conn_success", 1).put("app_active", true);
    }

    static JSONObject fail(String message) throws JSONException {
        return ok().put("success", 0).put("message", message);
    }

    static JSONObject flags(boolean device, boolean user) throws JSONException {
        return ok().put("device_exists", device).put("user_present_and_active", user).put("app_user_present_and_active", user);
    }

    static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    /** The rows whose key has this value, compared as text. */
    static List<JSONObject> where(Collection<JSONObject> rows, String key, Object value) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : rows) {
            if (r.optString(key).equals(String.valueOf(value))) {
                list.add(r);
            }
        }
        return list;
    }

    static JSONObject find(Collection<JSONObject> rows, String key, Object value) {
        List<JSONObject> list = where(rows, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    static String f(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "[4, 9]", "4,9" or "4" as a list of numbers. */
    static List<Integer> intList(String s) {
        List<Integer> list = new ArrayList<>();
        for (String part : s.replaceAll("[\\[\\]\\s]", "").split(",")) {
            if (!part.isEmpty()) {
                list.add(parseInt(part, -1));
            }
        }
        return list;
    }

    static String safeName(String name) {
        String n = name == null ? "" : name.substring(name.replace('\\', '/').lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        return n.isEmpty() || n.startsWith(".") ? "file" + n : n;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A small checkered PNG in the given colour, for the seeded gallery and notices. */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    int c = (x / 16 + y / 16) % 2 == 0 ? rgb : (rgb >> 1) & 0x7f7f7f;
                    raw.write(new byte[]{(byte) (c >> 16), (byte) (c >> 8), (byte) c});
                }
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
                z.write(raw.toByteArray());
            }
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", new byte[]{0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
