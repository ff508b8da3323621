// Stands in for the app's server (the api_url setting): an in-memory HTTP API that keeps accounts,
// friendships and messages, answers every moduleName the app posts to /api, and serves photos at /api/photo.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies are {"success":"true","duration":D,"data":...} or {"success":"false","error":TEXT,"message":TITLE}.
 * D is the number of success replies handed out so far; a request's "key" must be the hex MD5 of the
 * api key followed by "" or by some D already handed out.
 */
public class ApiServer implements HttpHandler
{
    static final String API_KEY = "belmemex";

    static class Account
    {
        String email, password, birthday, name = "", phone = "";
    }

    /** A request from master to friend: "Request", then "Accept" or "Cancel". */
    static class Friendship
    {
        int id;
        String master, friend, status;
    }

    static class Msg
    {
        int id;
        String from, to, text, duration, time;
        byte[] photo;
        boolean opened;
    }

    /** A failure reply: the app shows the title ("message") above the text ("error"). */
    static class Refusal extends Exception
    {
        final String title;

        Refusal(String title, String text)
        {
            super(text);
            this.title = title;
        }
    }

    private final HttpServer http;
    private final List<Account> accounts = new ArrayList<>();
    private final List<Friendship> friendships = new ArrayList<>();
    private final List<Msg> messages = new ArrayList<>();
    private final Set<String> validKeys = new HashSet<>();
    private int durations, lastId;

    private ApiServer(HttpServer http)
    {
        this.http = http;
        validKeys.add(md5(API_KEY));
    }

    /** Starts on 127.0.0.1:port; port 0 picks a free one. */
    public static ApiServer start(int port) throws IOException
    {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ApiServer server = new ApiServer(http);
        http.createContext("/api", server);
        http.start();
        return server;
    }

    public String url()
    {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    public void stop()
    {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException
    {
        System.out.println("Serving " + start(8080).url());
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            if (!exchange.getRequestMethod().equals("POST"))
            {
                send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            boolean keyOk = validKeys.contains(form.get("key"));
            if (exchange.getRequestURI().getPath().endsWith("/photo"))
            {
                Msg m = message(arg(form, "messageID"));
                if (!keyOk)
                    send(exchange, 403, "text/plain", "Bad key".getBytes(StandardCharsets.UTF_8));
                else if (m == null || m.photo == null)
                    send(exchange, 404, "text/plain", "No photo".getBytes(StandardCharsets.UTF_8));
                else
                    send(exchange, 200, "image/jpeg", m.photo);
                return;
            }
            JSONObject reply = new JSONObject();
            try
            {
                if (!keyOk)
                    throw new Refusal("Request refused", "The request key is missing or out of date.");
                Object data = answer(arg(form, "moduleName"), form);
                durations++;
                validKeys.add(md5(API_KEY + durations));
                reply.put("success", "true").put("duration", String.valueOf(durations)).put("data", data);
            }
            catch (Refusal r)
            {
                reply.put("success", "false").put("error", r.getMessage()).put("message", r.title);
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
        catch (JSONException | RuntimeException e)
        {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    Object answer(String module, Map<String, String> f) throws Refusal, JSONException
    {
        switch (module)
        {
            case "getServerTime":
                return now();
            case "userLogin":
                return login(f);
            case "userInfoRegister":
                return registerInfo(f);
            case "userNameRegister":
                return registerName(f);
            case "userPhoneRegister":
                return registerPhone(f);
            case "resetPassword":
                return resetPassword(f);
            case "searchFriends":
                return friendRows(f);
            case "searchRegisteredUsers":
                return phoneBook(f);
            case "getUserInfo":
                return userInfo(f);
            case "addFriendRequest":
                return addFriend(f);
            case "addFriendAccept":
                return acceptFriend(f);
            case "addFriendCancel":
                return cancelFriend(f);
            case "sendMessage":
                return sendMessage(f);
            case "getMessages":
                return messageRows(byName(arg(f, "receiverName")), true);
            case "getSentMessages":
                return messageRows(byName(arg(f, "senderName")), false);
            case "deleteMessage":
                return openMessage(f);
            case "deleteAllMessages":
                return deleteAll(f);
            default:
                throw new Refusal("Unknown request", "This server does not know the request \"" + module + "\".");
        }
    }

    JSONObject login(Map<String, String> f) throws Refusal, JSONException
    {
        Account a = byNameOrEmail(arg(f, "userName"));
        if (a == null)
            throw new Refusal("Sign in failed", "No account has this username or email address.");
        if (!a.password.equals(arg(f, "userPassword")))
            throw new Refusal("Sign in failed", "Incorrect Password.");
        if (a.name.isEmpty())
            throw new Refusal("Sign in failed", "This account has no username yet: sign up again with this email address to choose one.");
        return new JSONObject().put("name", a.name).put("email", a.email);
    }

    /** An email whose sign-up stopped before a username was chosen may sign up again with its password. */
    JSONObject registerInfo(Map<String, String> f) throws Refusal, JSONException
    {
        String email = arg(f, "userEmail").trim(), password = arg(f, "userPassword");
        if (email.isEmpty() || password.length() < 6)
            throw new Refusal("Sign up failed", "Enter your email address and a password with 6 or more characters.");
        Account a = byEmail(email);
        if (a != null && !(a.name.isEmpty() && a.password.equals(password)))
            throw new Refusal("Sign up failed", "This email address is already registered.");
        if (a == null)
        {
            a = new Account();
            a.email = email;
            accounts.add(a);
        }
        a.password = password;
        a.birthday = arg(f, "userBirthday").trim();
        return new JSONObject().put("email", a.email);
    }

    JSONObject registerName(Map<String, String> f) throws Refusal, JSONException
    {
        String name = arg(f, "userName");
        Account a = byEmail(arg(f, "userEmail"));
        if (a == null)
            throw new Refusal("Username not saved", "No account has this email address: sign up first.");
        if (name.trim().isEmpty() || name.contains(",") || name.contains("<>"))
            throw new Refusal("Username not saved", "Enter a username without commas or \"<>\".");
        Account other = byName(name);
        if (other != null && other != a)
            throw new Refusal("Username not saved", "The username \"" + name + "\" is already taken.");
        a.name = name;
        return new JSONObject().put("name", a.name).put("email", a.email);
    }

    String registerPhone(Map<String, String> f) throws Refusal
    {
        String phone = arg(f, "userPhoneNumber").trim();
        Account a = byEmail(arg(f, "userEmail"));
        if (a == null)
            throw new Refusal("Number not saved", "No account has this email address: sign in again.");
        if (phone.isEmpty())
            throw new Refusal("Number not saved", "Enter your mobile number.");
        for (Account other : accounts)
            if (other != a && other.phone.equals(phone))
                throw new Refusal("Number not saved", "This number belongs to another account.");
        a.phone = phone;
        return now();
    }

    String resetPassword(Map<String, String> f) throws Refusal
    {
        Account a = byNameOrEmail(arg(f, "userName"));
        if (a == null)
            throw new Refusal("Password not changed", "No account has this username or email address.");
        if (!a.password.equals(arg(f, "userPassword")))
            throw new Refusal("Password not changed", "The old password is incorrect.");
        if (arg(f, "newPassword").length() < 6)
            throw new Refusal("Password not changed", "Enter a password with 6 or more characters.");
        a.password = arg(f, "newPassword");
        return "";
    }

    /** Every friendship row the user is part of, either side. */
    JSONArray friendRows(Map<String, String> f) throws JSONException
    {
        Account me = byEmail(arg(f, "userEmail"));
        if (me == null)
            me = byName(arg(f, "userName"));
        JSONArray rows = new JSONArray();
        for (Friendship s : friendships)
            if (me != null && (s.master.equals(me.email) || s.friend.equals(me.email)))
                rows.put(new JSONObject().put("id", String.valueOf(s.id))
                        .put("master", nameOf(s.master)).put("master_email", s.master).put("status", s.status)
                        .put("friend", nameOf(s.friend)).put("friend_email", s.friend));
        return rows;
    }

    /** Looks up the comma-separated contact emails; isFriend is "Yes" only for an accepted friendship. */
    JSONObject phoneBook(Map<String, String> f) throws JSONException
    {
        Account me = byName(arg(f, "userName"));
        JSONArray book = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (String email : arg(f, "userPhoneBook").split(","))
        {
            if (email.trim().isEmpty() || !seen.add(email.trim().toLowerCase()))
                continue;
            Account a = byEmail(email);
            boolean registered = a != null && !a.name.isEmpty();
            boolean friend = registered && me != null && accepted(me.email, a.email);
            book.put(new JSONObject().put("user_name", registered ? a.name : "")
                    .put("isFriend", friend ? "Yes" : "No").put("isRegistered", registered ? "Yes" : "No")
                    .put("email", registered ? a.email : email));
        }
        return new JSONObject().put("phone_book", book);
    }

    JSONObject userInfo(Map<String, String> f) throws Refusal, JSONException
    {
        Account a = byNameOrEmail(arg(f, "userName"));
        if (a == null || a.name.isEmpty())
            throw new Refusal("User not found", "Nobody is called \"" + arg(f, "userName") + "\".");
        return new JSONObject().put("user_name", a.name).put("email", a.email).put("birthday", a.birthday);
    }

    /** A request to someone who has already asked the user makes both friends at once. */
    String addFriend(Map<String, String> f) throws Refusal
    {
        Account me = byEmail(arg(f, "userEmail")), friend = byEmail(arg(f, "friendEmail"));
        if (me == null || friend == null || friend.name.isEmpty())
            throw new Refusal("Friend request failed", "This person is not registered.");
        if (me == friend)
            throw new Refusal("Friend request failed", "You cannot add yourself as a friend.");
        Friendship mine = friendship(me.email, friend.email), theirs = friendship(friend.email, me.email);
        if (theirs != null && theirs.status.equals("Request"))
        {
            theirs.status = "Accept";
            mine = link(me.email, friend.email, "Accept");
        }
        else if (mine == null || mine.status.equals("Cancel"))
            mine = link(me.email, friend.email, "Request");
        return String.valueOf(mine.id);
    }

    /** The asked user accepts: the request and a row from the accepter's side both become "Accept". */
    String acceptFriend(Map<String, String> f) throws Refusal
    {
        Friendship s = friendshipById(arg(f, "fID"));
        Account me = byEmail(arg(f, "userEmail")), friend = byEmail(arg(f, "friendEmail"));
        if (s == null && me != null && friend != null)
            s = friendship(friend.email, me.email);
        if (s == null || s.status.equals("Cancel"))
            throw new Refusal("Friend not added", "This friend request no longer exists.");
        if (me == null || !s.friend.equals(me.email))
            throw new Refusal("Friend not added", "Only the person asked can accept a friend request.");
        s.status = "Accept";
        link(s.friend, s.master, "Accept");
        return String.valueOf(s.id);
    }

    /** Declines or withdraws a request; on an accepted friendship both sides end. */
    String cancelFriend(Map<String, String> f) throws Refusal
    {
        Friendship s = friendshipById(arg(f, "fID"));
        if (s == null)
            throw new Refusal("Not cancelled", "This friend request no longer exists.");
        Friendship back = friendship(s.friend, s.master);
        if (s.status.equals("Accept") && back != null)
            back.status = "Cancel";
        s.status = "Cancel";
        return String.valueOf(s.id);
    }

    /** Stores one message per receiver; data is how many were stored. */
    int sendMessage(Map<String, String> f) throws Refusal
    {
        Account from = byEmail(arg(f, "senderEmail"));
        if (from == null)
            from = byName(arg(f, "senderName"));
        String text = arg(f, "text"), duration = arg(f, "duration").trim(), photo = arg(f, "photo");
        byte[] jpeg = null;
        if (from == null)
            throw new Refusal("Message not sent", "Your account was not found: sign in again.");
        if (text.trim().isEmpty() && photo.isEmpty())
            throw new Refusal("Message not sent", "Write a message or take a photo first.");
        if (!duration.matches("\\d+"))
            throw new Refusal("Message not sent", "Choose how many seconds the message can be seen.");
        try
        {
            if (!photo.isEmpty())
                jpeg = Base64.getDecoder().decode(photo);
        }
        catch (IllegalArgumentException e)
        {
            throw new Refusal("Message not sent", "The photo could not be read.");
        }
        List<Account> to = new ArrayList<>();
        for (String name : arg(f, "receivers").split(","))
        {
            Account a = byName(name.trim());
            if (a != null && !to.contains(a))
                to.add(a);
        }
        if (to.isEmpty())
            throw new Refusal("Message not sent", "Choose at least one registered friend to send it to.");
        for (Account a : to)
        {
            Msg m = new Msg();
            m.id = ++lastId;
            m.from = from.email;
            m.to = a.email;
            m.text = text;
            m.photo = jpeg;
            m.duration = duration;
            m.time = now();
            messages.add(m);
        }
        return to.size();
    }

    /** Oldest first; status "New" until the receiver opens it, then "Read". */
    JSONArray messageRows(Account user, boolean received) throws JSONException
    {
        JSONArray rows = new JSONArray();
        for (Msg m : messages)
        {
            if (user == null || !(received ? m.to : m.from).equals(user.email))
                continue;
            JSONObject row = new JSONObject().put("id", String.valueOf(m.id));
            if (received)
                row.put("sender", nameOf(m.from)).put("sender_email", m.from);
            else
                row.put("receiver", nameOf(m.to)).put("receiver_email", m.to);
            rows.put(row.put("text", m.text).put("filename", m.photo == null ? "" : m.id + ".jpg")
                    .put("duration", m.duration).put("time", m.time).put("status", m.opened ? "Read" : "New"));
        }
        return rows;
    }

    /** The receiver has opened the message: it stays listed as "Read" without its text and photo. */
    String openMessage(Map<String, String> f) throws Refusal
    {
        Msg m = message(arg(f, "messageID"));
        if (m == null)
            throw new Refusal("Message not found", "This message has been deleted.");
        if (!m.to.equalsIgnoreCase(arg(f, "userEmail")))
            throw new Refusal("Message not opened", "This message was not sent to you.");
        m.opened = true;
        m.text = "";
        m.photo = null;
        return String.valueOf(m.id);
    }

    /** Deletes every message the user received; data is how many. */
    int deleteAll(Map<String, String> f)
    {
        Account me = byName(arg(f, "receiverName"));
        int before = messages.size();
        if (me != null)
            messages.removeIf(m -> m.to.equals(me.email));
        return before - messages.size();
    }

    Account byEmail(String email)
    {
        for (Account a : accounts)
            if (a.email.equalsIgnoreCase(email.trim()))
                return a;
        return null;
    }

    Account byName(String name)
    {
        for (Account a : accounts)
            if (!a.name.isEmpty() && a.name.equalsIgnoreCase(name))
                return a;
        return null;
    }

    Account byNameOrEmail(String who)
    {
        Account a = byName(who);
        return a != null ? a : byEmail(who);
    }

    String nameOf(String email)
    {
        return byEmail(email).name;
    }

    Friendship friendship(String master, String friend)
    {
        for (Friendship s : friendships)
            if (s.master.equals(master) && s.friend.equals(friend))
                return s;
        return null;
    }

    Friendship friendshipById(String id)
    {
        for (Friendship s : friendships)
            if (String.valueOf(s.id).equals(id.trim()))
                return s;
        return null;
    }

    boolean accepted(String a, String b)
    {
        Friendship ab = friendship(a, b), ba = friendship(b, a);
        return (ab != null && ab.status.equals("Accept")) || (ba != null && ba.status.equals("Accept"));
    }

    /** Sets the status of the row master→friend, adding the row if there is none. */
    Friendship link(String master, String friend, String status)
    {
        Friendship s = friendship(master, friend);
        if (s == null)
        {
            s = new Friendship();
            s.id = ++lastId;
            s.master = master;
            s.friend = friend;
            friendships.add(s);
        }
        s.status = status;
        return s;
    }

    Msg message(String id)
    {
        for (Msg m : messages)
            if (String.valueOf(m.id).equals(id.trim()))
                return m;
        return null;
    }

    static String now()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String arg(Map<String, String> form, String name)
    {
        String value = form.get(name);
        return value == null ? "" : value;
    }

    static Map<String, String> parseForm(String body)
    {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&"))
        {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty())
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    static String md5(String text)
    {
        try
        {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
