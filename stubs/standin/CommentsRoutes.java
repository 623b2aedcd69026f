/*
 * Stand-in for the comments server (Coral Talk behind the app's comments endpoint, host comments.example): the
 * routes of service.CommentsApiService under /api/v1/. Reads (check-story, count, a page of comments) answer
 * what the run stored with StandInServer.storeJson at that path (a query, such as ?limit=10&cursor=c9, may be
 * stored too); writes (post, reply, edit, like, unlike, report, don't agree) are answered from the request and
 * kept for the run, by the reader that the run signed in with signIn. A second like, report or don't-agree of
 * the same target by the reader is refused with ALREADY_EXISTS, and so is any write before signIn
 * (NOT_AUTHORIZED).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommentsRoutes {
    public static final String HOST = "comments.example";
    public static final String PREFIX = "/api/v1/";

    /** How long a new comment may be edited, as the server tells through editing.editableUntil. */
    public static final long EDIT_WINDOW_MILLIS = 5 * 60 * 1000;

    private static final Gson GSON = new Gson();
    private static final AtomicInteger ids = new AtomicInteger();
    private static final Map<String, JsonObject> written = new HashMap<>();
    private static final Map<String, String> likes = new HashMap<>();
    private static final Set<String> marks = new HashSet<>();
    private static String userId;
    private static String userName;

    private CommentsRoutes() {}

    /** Registers the routes (after StandInServer.clear, as in each test). */
    public static synchronized void register() {
        written.clear();
        likes.clear();
        marks.clear();
        userId = null;
        userName = null;
        StandInServer.route(HOST, PREFIX, CommentsRoutes::handle);
    }

    /** The reader whose writes the server takes. */
    public static synchronized void signIn(String id, String name) {
        userId = id;
        userName = name;
    }

    /** A comment that the run wrote (posted, replied or edited), as the server keeps it. */
    public static synchronized JsonObject written(String commentId) {
        return written.get(commentId);
    }

    private static synchronized StandInServer.Answer handle(String method, String path, String query, byte[] body) {
        String route = path.substring(PREFIX.length());
        if (method.equals("GET")) return null;
        JsonObject in = body.length == 0 ? new JsonObject()
                : GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        if (userId == null) return error("NOT_AUTHORIZED");
        Matcher m;
        if (method.equals("POST") && (m = match("assets/([^/]+)/comments", route)) != null) {
            String id = "c" + ids.incrementAndGet();
            JsonObject comment = comment(id, in.get("body").getAsString(),
                    in.has("parentId") ? in.get("parentId").getAsString() : null);
            written.put(id, comment);
            return answer("comment", comment);
        }
        if (method.equals("PUT") && (m = match("comments/([^/]+)", route)) != null) {
            JsonObject old = written.get(m.group(1));
            if (old != null && old.getAsJsonObject("editing").get("editableUntil").getAsString()
                    .compareTo(time(System.currentTimeMillis())) < 0) {
                return error("EDIT_WINDOW_ENDED");
            }
            JsonObject comment = comment(m.group(1), in.get("body").getAsString(),
                    old != null && old.has("parent") ? old.getAsJsonObject("parent").get("id").getAsString() : null);
            comment.getAsJsonObject("editing").addProperty("edited", true);
            written.put(m.group(1), comment);
            return answer("comment", comment);
        }
        if (method.equals("POST") && (m = match("comments/([^/]+)/likes", route)) != null) {
            if (!marks.add("like " + m.group(1))) return error("ALREADY_EXISTS");
            String id = "l" + ids.incrementAndGet();
            likes.put(id, m.group(1));
            JsonObject like = new JsonObject();
            like.addProperty("id", id);
            like.add("userInfo", flagInfo());
            return answer("like", like);
        }
        if (method.equals("DELETE") && (m = match("likes/([^/]+)", route)) != null) {
            String comment = likes.remove(m.group(1));
            if (comment == null) return error("NOT_FOUND");
            marks.remove("like " + comment);
            return StandInServer.Answer.json("{}");
        }
        if (method.equals("POST") && (m = match("(comments|users)/([^/]+)/(flags|dontagree)", route)) != null) {
            if (!marks.add(m.group(3) + " " + m.group(1) + " " + m.group(2))) return error("ALREADY_EXISTS");
            JsonObject flag = new JsonObject();
            flag.addProperty("id", "f" + ids.incrementAndGet());
            JsonObject user = new JsonObject();
            user.addProperty("id", userId);
            user.addProperty("username", userName);
            flag.add("user", user);
            return answer("flag", flag);
        }
        return new StandInServer.Answer(404, "text/plain", ("no route " + method + " " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static Matcher match(String regex, String route) {
        Matcher m = Pattern.compile(regex).matcher(route);
        return m.matches() ? m : null;
    }

    private static JsonObject comment(String id, String text, String parentId) {
        long now = System.currentTimeMillis();
        JsonObject comment = new JsonObject();
        comment.addProperty("id", id);
        JsonObject author = new JsonObject();
        author.addProperty("id", userId);
        author.addProperty("name", userName);
        comment.add("author", author);
        comment.addProperty("createdAt", time(now));
        comment.addProperty("body", text);
        if (parentId != null) {
            JsonObject parent = new JsonObject();
            parent.addProperty("id", parentId);
            comment.add("parent", parent);
        }
        comment.add("actions", new JsonArray());
        comment.addProperty("status", "NONE");
        JsonObject editing = new JsonObject();
        editing.addProperty("edited", false);
        editing.addProperty("editableUntil", time(now + EDIT_WINDOW_MILLIS));
        comment.add("editing", editing);
        return comment;
    }

    private static JsonObject flagInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("flagId", "");
        info.addProperty("userName", userName);
        info.addProperty("userId", userId);
        return info;
    }

    private static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static StandInServer.Answer answer(String name, JsonObject value) {
        JsonObject out = new JsonObject();
        out.add(name, value);
        return StandInServer.Answer.json(out.toString());
    }

    private static StandInServer.Answer error(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", code);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject out = new JsonObject();
        out.add("errors", errors);
        return StandInServer.Answer.json(out.toString());
    }
}
