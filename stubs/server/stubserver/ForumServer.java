// Replacement for the app's forum and content server (stubs/): see the class comment below.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Small working replacement for the app's forum and content server, which can't be had here. It
 * keeps accounts, sessions, tokens, the forum, conversations, reports and the knowledge and game
 * lists in memory, seeded at start from stubs/server/seed.json and the placeholder files in
 * stubs/uploads and stubs/files, and answers the app's calls from that state. It listens on
 * 127.0.0.1 at the port of the "genreapps.server.url" setting that the app's RestClient reads.
 */
public class ForumServer {

    public static final String URL_SETTING = "genreapps.server.url";
    static final int PAGE_SIZE = 5;

    private static final Gson GSON = new Gson();

    // What the seed file holds, and so what the server keeps; ids are given in seed order.
    public static class User { public int id; public String name, email, password, photo, deskripsi; public int confirmed; }
    public static class Category { public int id; public String name, description; }
    public static class Discussion { public int id, category, user; public String name, body; public long minutesAgo; public Date inserted, lastComment; public List<Comment> comments = new ArrayList<>(); }
    public static class Comment { public int id, discussion, user; public String body, format = "Html"; public long minutesAgo; public Date inserted; }
    public static class Conversation { public int id; public List<Integer> participants; public List<Message> messages = new ArrayList<>(); public Map<Integer, Integer> read = new HashMap<>(); }
    public static class Message { public int id, conversation, user; public String body; public long minutesAgo; public Date inserted; }
    public static class ContentCategory { public int id; public String judul, deskripsi, gambar; }
    public static class Knowledge { public int category, downloaded; public String title, description, filetype, file, icon; }
    public static class Game { public int category; public String title, description, application_package, file, icon; }
    public static class Flag { public int insertUserId, authorId, foreignId; public String foreignType, comment; }

    public static class Seed {
        public List<User> users;
        public List<Category> categories;
        public List<Discussion> discussions;
        public List<Conversation> conversations;
        public List<ContentCategory> knowledgeCategories, gameCategories;
        public List<Knowledge> knowledge;
        public List<Game> games;
    }

    public final Seed state;
    public final List<Flag> flags = new ArrayList<>();
    /** Every request's path and query, in the order they came. */
    public final List<String> requests = new ArrayList<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final String base;
    private final HttpServer http;
    private int nextId = 1000;

    public ForumServer(String baseUrl, Path stubsDir) throws IOException {
        base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        try (Reader reader = new FileReader(stubsDir.resolve("server/seed.json").toFile(), StandardCharsets.UTF_8)) {
            state = GSON.fromJson(reader, Seed.class);
        }
        for (String folder : new String[] {"uploads", "files"}) {
            try (DirectoryStream<Path> dir = Files.newDirectoryStream(stubsDir.resolve(folder))) {
                for (Path file : dir) {
                    files.put(folder + "/" + file.getFileName(), Files.readAllBytes(file));
                }
            }
        }
        long now = System.currentTimeMillis();
        numberAll(state.users, state.categories, state.knowledgeCategories, state.gameCategories);
        for (Discussion d : state.discussions) {
            d.id = nextId++;
            d.inserted = new Date(now - d.minutesAgo * 60000);
            d.lastComment = d.inserted;
            for (Comment c : d.comments) {
                c.id = nextId++;
                c.discussion = d.id;
                c.inserted = new Date(now - c.minutesAgo * 60000);
                d.lastComment = c.inserted;
            }
        }
        for (Conversation c : state.conversations) {
            c.id = nextId++;
            for (Message m : c.messages) {
                m.id = nextId++;
                m.conversation = c.id;
                m.inserted = new Date(now - m.minutesAgo * 60000);
            }
        }
        URI uri = URI.create(base);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        http.createContext("/", this::handle);
    }

    private static void numberAll(List<?>... lists) {
        for (List<?> list : lists) {
            for (int i = 0; i < list.size(); i++) {
                Object item = list.get(i);
                if (item instanceof User) ((User) item).id = i + 1;
                if (item instanceof Category) ((Category) item).id = i + 1;
                if (item instanceof ContentCategory) ((ContentCategory) item).id = i + 1;
            }
        }
    }

    /** Starts a server at the setting's address, seeded from the stubs folder. */
    public static ForumServer start() throws IOException {
        ForumServer server = new ForumServer(System.getProperty(URL_SETTING, "http://127.0.0.1:8089/"),
                Paths.get(System.getProperty("genreapps.stubs.dir", "stubs")));
        server.http.start();
        return server;
    }

    /** The size of a file that the server serves, or -1. */
    public synchronized int fileSize(String path) {
        byte[] bytes = files.get(path);
        return bytes == null ? -1 : bytes.length;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ForumServer server = start();
        System.out.println("Server replacement listening at " + server.base);
    }

    /** An answer: a status and a JSON body, or raw bytes. */
    static class Reply extends RuntimeException {
        final int status; final Object body; final String contentType;
        Reply(int status, Object body) { this(status, body, "application/json"); }
        Reply(int status, Object body, String contentType) { super(null, null, false, false); this.status = status; this.body = body; this.contentType = contentType; }
    }

    static Reply error(int code, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Code", code);
        body.put("Message", message);
        return new Reply(code, body);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                requests.add(exchange.getRequestURI().toString());
                reply = new Reply(200, route(exchange));
            }
        } catch (Reply r) {
            reply = r;
        } catch (RuntimeException e) {
            reply = error(400, String.valueOf(e.getMessage()));
        }
        byte[] bytes = reply.body instanceof byte[] ? (byte[]) reply.body : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- request reading ----

    static class Request {
        String method, path, contentType;
        Map<String, String> params = new HashMap<>();
        byte[] body;
        String cookie;
        String get(String name) { String v = params.get(name); return v == null ? "" : v; }
        JsonObject json() { return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(); }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        try (InputStream in = exchange.getRequestBody()) {
            request.body = in.readAllBytes();
        }
        request.contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (request.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";\\s*")) {
                if (cookie.startsWith("session=")) request.cookie = cookie.substring(8);
            }
        }
        return request;
    }

    /** The multipart part called name: its bytes, or null. */
    static byte[] multipartPart(Request request, String name) {
        String boundary = "--" + request.contentType.replaceFirst(".*boundary=", "").replace("\"", "");
        String text = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            if (!headers.contains("name=\"" + name + "\"")) continue;
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    // ---- lookups ----

    User userById(int id) {
        for (User u : state.users) if (u.id == id) return u;
        throw error(404, "User not found");
    }

    User userByName(String name) {
        for (User u : state.users) if (u.name.equalsIgnoreCase(name)) return u;
        return null;
    }

    /** The caller: the session's user, or the user whose token came with the request. */
    User caller(Request request) {
        Integer id = request.cookie == null ? null : sessions.get(request.cookie);
        if (id == null) id = tokenUser(request);
        if (id == null) throw error(401, "Please log in");
        return userById(id);
    }

    Integer tokenUser(Request request) {
        Integer id = tokens.get(request.get("token"));
        User named = userByName(request.get("username"));
        if (id == null) return null;
        return request.params.containsKey("username") && (named == null || named.id != id) ? null : id;
    }

    void requireToken(Request request, int userId) {
        Integer id = tokens.get(request.get("token"));
        if (id == null || id != userId) throw error(401, "Invalid token");
    }

    String url(String file) {
        return base + file;
    }

    static String date(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    // ---- routes ----

    private Object route(HttpExchange exchange) throws IOException {
        Request r = read(exchange);
        String[] p = r.path.split("/");
        String m = r.method;
        if (m.equals("GET") && (p[0].equals("uploads") || p[0].equals("files")) && p.length == 2) return download(r);
        switch (r.path) {
            case "plugin/page/loginapi": return login(r, exchange);
            case "get-token.php": return token(r);
            case "profile.json": return profileJson(caller(r));
            case "user.php": return userPhp(r);
            case "edit_username.php": return editUsername(r);
            case "edit_deskripsi.php": return editDescription(r);
            case "edit_photo.php": return editPhoto(r);
            case "flag.php": return flag(r);
            case "knowledge_category.php": return contentCategories(state.knowledgeCategories, true);
            case "game_category.php": return contentCategories(state.gameCategories, false);
            case "knowledge.php": return knowledgeList(r);
            case "game.php": return gameList(r);
            case "api/users": return m.equals("POST") ? register(r) : userList(r);
            case "api/categories": return categories(r);
            case "api/discussions": return createDiscussion(r);
            case "api/conversations": return m.equals("POST") ? createConversation(r) : conversations(r);
            default:
        }
        if (p.length == 3 && p[1].equals("categories")) return categoryPage(r, Integer.parseInt(p[2]));
        if (p.length == 3 && p[1].equals("discussions")) return discussionJson(r, Integer.parseInt(p[2]));
        if (p.length == 4 && p[1].equals("discussions") && p[3].equals("comments")) return comment(r, Integer.parseInt(p[2]));
        if (p.length == 3 && p[1].equals("messages")) return m.equals("POST") ? reply(r, Integer.parseInt(p[2])) : messages(r, Integer.parseInt(p[2]));
        throw error(404, "No such page: " + r.path);
    }

    private Object download(Request r) {
        byte[] bytes = files.get(r.path);
        if (bytes == null) throw error(404, "No such file");
        for (Knowledge k : state.knowledge) if (r.path.equals("files/" + k.file)) k.downloaded++;
        String type = r.path.endsWith(".png") ? "image/png" : r.path.endsWith(".jpg") ? "image/jpeg"
                : r.path.endsWith(".pdf") ? "application/pdf" : r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        throw new Reply(200, bytes, type);
    }

    private Object login(Request r, HttpExchange exchange) {
        User user = userByName(r.get("username"));
        Map<String, Object> body = new LinkedHashMap<>();
        if (user == null) {
            body.put("status", "Username tidak ditemukan");
        } else if (!user.password.equals(r.get("password"))) {
            body.put("status", "Password salah");
        } else {
            String session = UUID.randomUUID().toString();
            sessions.put(session, user.id);
            exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
            body.put("status", "Login berhasil");
            body.put("username", user.name);
            body.put("email", user.email);
        }
        return body;
    }

    private Object token(Request r) {
        User user = userByName(r.get("username"));
        if (user == null || !user.email.equalsIgnoreCase(r.get("email"))) throw error(404, "Unknown user");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("username", user.name);
        body.put("email", user.email);
        body.put("timestamp", System.currentTimeMillis() / 1000);
        body.put("token", token);
        return body;
    }

    Map<String, Object> profile(User u) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("UserID", u.id);
        body.put("Name", u.name);
        body.put("Email", u.email);
        body.put("Photo", url("uploads/" + u.photo));
        body.put("PhotoUrl", url("uploads/" + u.photo));
        body.put("Deskripsi", u.deskripsi);
        body.put("Confirmed", u.confirmed);
        int unread = 0;
        for (Conversation c : state.conversations) if (c.participants.contains(u.id) && unread(c, u) > 0) unread++;
        body.put("CountUnreadConversations", String.valueOf(unread));
        return body;
    }

    private Object profileJson(User u) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Profile", profile(u));
        body.put("UserRoles", Arrays.asList("Member"));
        return body;
    }

    private Object userPhp(Request r) {
        if (tokenUser(r) == null) throw error(401, "Invalid token");
        return Arrays.asList(profile(userById(Integer.parseInt(r.get("id")))));
    }

    private Object register(Request r) {
        User demo = userByName("demo_user");
        requireToken(r, demo.id);
        JsonObject json = r.json();
        String name = json.has("Name") ? json.get("Name").getAsString().trim() : "";
        String email = json.has("Email") ? json.get("Email").getAsString().trim() : "";
        String password = json.has("Password") ? json.get("Password").getAsString() : "";
        if (name.isEmpty() || email.isEmpty() || password.isEmpty()) throw error(400, "Name, email and password are required");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw error(400, "The email address is not valid");
        if (userByName(name) != null) throw error(409, "The name " + name + " is already taken");
        for (User u : state.users) if (u.email.equalsIgnoreCase(email)) throw error(409, "The email " + email + " is already registered");
        User user = new User();
        user.id = state.users.size() + 1;
        user.name = name;
        user.email = email;
        user.password = password;
        user.photo = "user-default.png";
        user.deskripsi = "";
        state.users.add(user);
        throw new Reply(201, profile(user));
    }

    private Object editUsername(Request r) {
        User user = userById(Integer.parseInt(r.get("id")));
        requireToken(r, user.id);
        String name = r.get("username").trim();
        if (name.isEmpty()) throw error(400, "The name is empty");
        User other = userByName(name);
        if (other != null && other != user) throw error(404, "This username has been taken");
        user.name = name;
        return status(user);
    }

    private Object editDescription(Request r) {
        User user = userById(Integer.parseInt(r.get("id")));
        requireToken(r, user.id);
        user.deskripsi = r.get("deskripsi");
        return status(user);
    }

    private Object editPhoto(Request r) {
        Map<String, String> fields = new HashMap<>();
        for (String name : new String[] {"id", "token"}) {
            byte[] value = multipartPart(r, name);
            fields.put(name, value == null ? "" : new String(value, StandardCharsets.UTF_8));
        }
        r.params.putAll(fields);
        User user = userById(Integer.parseInt(r.get("id")));
        requireToken(r, user.id);
        byte[] image = multipartPart(r, "image");
        if (image == null || image.length == 0) throw error(400, "No image");
        user.photo = "photo-" + user.id + "-" + (nextId++) + ".jpg";
        files.put("uploads/" + user.photo, image);
        return status(user);
    }

    private Map<String, Object> status(User user) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", "ok");
        body.put("username", user.name);
        body.put("email", user.email);
        return body;
    }

    // ---- forum ----

    private Map<String, Object> categoryJson(Category c) {
        Map<String, Object> body = new LinkedHashMap<>();
        int discussions = 0, comments = 0;
        for (Discussion d : state.discussions) {
            if (d.category == c.id) { discussions++; comments += d.comments.size(); }
        }
        body.put("CategoryID", c.id);
        body.put("Name", c.name);
        body.put("Description", c.description);
        body.put("UrlCode", c.name.toLowerCase().replace(' ', '-'));
        body.put("CountDiscussions", discussions);
        body.put("CountComments", comments);
        return body;
    }

    private Category category(int id) {
        for (Category c : state.categories) if (c.id == id) return c;
        throw error(404, "Category not found");
    }

    private Object categories(Request r) {
        caller(r);
        Map<String, Object> all = new LinkedHashMap<>();
        for (Category c : state.categories) all.put(String.valueOf(c.id), categoryJson(c));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Categories", all);
        return body;
    }

    private Map<String, Object> discussionRow(Discussion d) {
        User first = userById(d.user);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("DiscussionID", d.id);
        body.put("CategoryID", d.category);
        body.put("Category", category(d.category).name);
        body.put("InsertUserID", d.user);
        body.put("FirstUserID", d.user);
        body.put("FirstName", first.name);
        body.put("FirstPhoto", url("uploads/" + first.photo));
        body.put("Name", d.name);
        body.put("Body", d.body);
        body.put("Format", "Html");
        body.put("CountComments", d.comments.size());
        body.put("DateInserted", date(d.inserted));
        body.put("DateLastComment", date(d.lastComment));
        return body;
    }

    private Object categoryPage(Request r, int id) {
        caller(r);
        Category category = category(id);
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page").replaceFirst("^p", ""));
        List<Discussion> list = new ArrayList<>();
        for (Discussion d : state.discussions) if (d.category == id) list.add(d);
        list.sort((a, b) -> b.lastComment.compareTo(a.lastComment));
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < list.size() && i < page * PAGE_SIZE; i++) rows.add(discussionRow(list.get(i)));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Category", categoryJson(category));
        body.put("Discussions", rows);
        return body;
    }

    private Discussion discussion(int id) {
        for (Discussion d : state.discussions) if (d.id == id) return d;
        throw error(404, "Discussion not found");
    }

    private Map<String, Object> discussionFull(Discussion d) {
        User user = userById(d.user);
        Map<String, Object> body = discussionRow(d);
        body.put("InsertName", user.name);
        body.put("InsertPhoto", url("uploads/" + user.photo));
        return body;
    }

    private Map<String, Object> commentJson(Comment c) {
        User user = userById(c.user);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("CommentID", c.id);
        body.put("DiscussionID", c.discussion);
        body.put("InsertUserID", c.user);
        body.put("Body", c.body);
        body.put("Format", c.format);
        body.put("DateInserted", date(c.inserted));
        body.put("InsertName", user.name);
        body.put("InsertPhoto", url("uploads/" + user.photo));
        return body;
    }

    private Object discussionJson(Request r, int id) {
        caller(r);
        Discussion d = discussion(id);
        List<Object> comments = new ArrayList<>();
        for (Comment c : d.comments) comments.add(commentJson(c));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Discussion", discussionFull(d));
        body.put("CategoryID", d.category);
        body.put("Category", categoryJson(category(d.category)));
        body.put("Comments", comments);
        body.put("Page", 1);
        return body;
    }

    private Object createDiscussion(Request r) {
        User user = caller(r);
        if (user.confirmed == 0) throw error(403, "Please confirm your email first");
        JsonObject json = r.json();
        Discussion d = new Discussion();
        d.name = json.has("Name") ? json.get("Name").getAsString().trim() : "";
        d.body = json.has("Body") ? json.get("Body").getAsString().trim() : "";
        if (d.name.isEmpty() || d.body.isEmpty()) throw error(400, "A discussion needs a name and a body");
        d.category = category(json.has("CategoryID") ? json.get("CategoryID").getAsInt() : 0).id;
        d.id = nextId++;
        d.user = user.id;
        d.inserted = new Date();
        d.lastComment = d.inserted;
        state.discussions.add(d);
        throw new Reply(201, discussionFull(d));
    }

    private Object comment(Request r, int id) {
        User user = caller(r);
        if (user.confirmed == 0) throw error(403, "Please confirm your email first");
        Discussion d = discussion(id);
        JsonObject json = r.json();
        Comment c = new Comment();
        c.body = json.has("Body") ? json.get("Body").getAsString().trim() : "";
        if (c.body.isEmpty()) throw error(400, "A comment needs a body");
        if (json.has("Format")) c.format = json.get("Format").getAsString();
        c.id = nextId++;
        c.discussion = d.id;
        c.user = user.id;
        c.inserted = new Date();
        d.comments.add(c);
        d.lastComment = c.inserted;
        throw new Reply(201, commentJson(c));
    }

    private Object flag(Request r) {
        caller(r);
        Flag flag = new Flag();
        flag.insertUserId = Integer.parseInt(r.get("InsertUserID"));
        flag.authorId = Integer.parseInt(r.get("AuthorID"));
        flag.foreignId = Integer.parseInt(r.get("ForeignID"));
        flag.foreignType = r.get("ForeignType");
        flag.comment = r.get("Comment");
        boolean found = false;
        for (Discussion d : state.discussions) {
            if (flag.foreignType.equals("discussion") && d.id == flag.foreignId && d.user == flag.authorId) found = true;
            for (Comment c : d.comments) if (flag.foreignType.equals("comment") && c.id == flag.foreignId && c.user == flag.authorId) found = true;
        }
        if (!found) throw error(404, "No such post");
        flags.add(flag);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", "reported");
        return body;
    }

    // ---- messages ----

    int unread(Conversation c, User u) {
        return c.messages.size() - c.read.getOrDefault(u.id, 0);
    }

    private Map<String, Object> conversationJson(Conversation c, User me) {
        Message last = c.messages.get(c.messages.size() - 1);
        User lastUser = userById(last.user);
        List<Object> participants = new ArrayList<>();
        for (int id : c.participants) {
            User u = userById(id);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("UserID", String.valueOf(u.id));
            p.put("ConversationID", c.id);
            p.put("Name", u.name);
            p.put("Photo", url("uploads/" + u.photo));
            participants.add(p);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("ConversationID", c.id);
        body.put("CountMessages", String.valueOf(c.messages.size()));
        body.put("CountParticipants", String.valueOf(c.participants.size()));
        body.put("CountNewMessages", unread(c, me));
        body.put("Participants", participants);
        body.put("DateUpdated", date(last.inserted));
        body.put("LastInsertUserID", String.valueOf(last.user));
        body.put("LastDateInserted", date(last.inserted));
        body.put("LastBody", last.body);
        body.put("LastInsertName", lastUser.name);
        body.put("LastInsertPhoto", url("uploads/" + lastUser.photo));
        return body;
    }

    private Object conversations(Request r) {
        User me = caller(r);
        List<Conversation> mine = new ArrayList<>();
        for (Conversation c : state.conversations) if (c.participants.contains(me.id)) mine.add(c);
        mine.sort((a, b) -> b.messages.get(b.messages.size() - 1).inserted.compareTo(a.messages.get(a.messages.size() - 1).inserted));
        List<Object> rows = new ArrayList<>();
        for (Conversation c : mine) rows.add(conversationJson(c, me));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Conversations", rows);
        return body;
    }

    private Conversation conversationOf(User me, int id) {
        for (Conversation c : state.conversations) {
            if (c.id == id) {
                if (!c.participants.contains(me.id)) throw error(403, "Not a participant");
                return c;
            }
        }
        throw error(404, "Conversation not found");
    }

    private Map<String, Object> messageJson(Message m) {
        User user = userById(m.user);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("MessageID", String.valueOf(m.id));
        body.put("ConversationID", String.valueOf(m.conversation));
        body.put("Body", m.body);
        body.put("Format", "Text");
        body.put("InsertUserID", String.valueOf(m.user));
        body.put("DateInserted", date(m.inserted));
        body.put("InsertName", user.name);
        body.put("InsertEmail", user.email);
        body.put("InsertPhoto", user.photo);
        return body;
    }

    private Object messages(Request r, int id) {
        User me = caller(r);
        Conversation c = conversationOf(me, id);
        Map<String, Object> conversation = conversationJson(c, me);
        c.read.put(me.id, c.messages.size());
        List<Object> rows = new ArrayList<>();
        for (Message m : c.messages) rows.add(messageJson(m));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Conversation", conversation);
        body.put("Messages", rows);
        return body;
    }

    private Message addMessage(Conversation c, User me, String text) {
        if (text == null || text.trim().isEmpty()) throw error(400, "A message needs a body");
        Message m = new Message();
        m.id = nextId++;
        m.conversation = c.id;
        m.user = me.id;
        m.body = text.trim();
        m.inserted = new Date();
        c.messages.add(m);
        c.read.put(me.id, c.messages.size());
        return m;
    }

    private Object reply(Request r, int id) {
        User me = caller(r);
        Conversation c = conversationOf(me, id);
        JsonObject json = r.json();
        throw new Reply(201, messageJson(addMessage(c, me, json.has("Body") ? json.get("Body").getAsString() : "")));
    }

    private Object userList(Request r) {
        caller(r);
        List<Object> users = new ArrayList<>();
        for (User u : state.users) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("UserID", String.valueOf(u.id));
            row.put("Name", u.name);
            row.put("Photo", url("uploads/" + u.photo));
            users.add(row);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("RecordCount", users.size());
        body.put("Users", users);
        return body;
    }

    private Object createConversation(Request r) {
        User me = caller(r);
        Conversation c = new Conversation();
        c.participants = new ArrayList<>(Arrays.asList(me.id));
        for (String name : r.get("To").split(",")) {
            if (name.trim().isEmpty()) continue;
            User u = userByName(name.trim());
            if (u == null) throw error(404, "Unknown recipient " + name);
            if (!c.participants.contains(u.id)) c.participants.add(u.id);
        }
        if (c.participants.size() < 2) throw error(400, "A conversation needs a recipient");
        c.id = nextId++;
        addMessage(c, me, r.get("Body"));
        state.conversations.add(c);
        throw new Reply(201, conversationJson(c, me));
    }

    // ---- content ----

    private Object contentCategories(List<ContentCategory> categories, boolean knowledge) {
        List<Object> rows = new ArrayList<>();
        for (ContentCategory c : categories) {
            int count = 0;
            if (knowledge) { for (Knowledge k : state.knowledge) if (k.category == c.id) count++; }
            else { for (Game g : state.games) if (g.category == c.id) count++; }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id_kategori", c.id);
            row.put("judul", c.judul);
            row.put("deskripsi", c.deskripsi);
            row.put("jumlah", count);
            row.put("gambar", url("uploads/" + c.gambar));
            rows.add(row);
        }
        return rows;
    }

    private Object knowledgeList(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Knowledge k : state.knowledge) {
            if (String.valueOf(k.category).equals(r.get("id_kategori"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", k.title);
                row.put("description", k.description);
                row.put("filetype", k.filetype);
                row.put("filesize", files.get("files/" + k.file).length);
                row.put("downloaded", k.downloaded);
                row.put("link", url("files/" + k.file));
                row.put("icon_image", url("uploads/" + k.icon));
                rows.add(row);
            }
        }
        return rows;
    }

    private Object gameList(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Game g : state.games) {
            if (String.valueOf(g.category).equals(r.get("id_kategori"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", g.title);
                row.put("description", g.description);
                row.put("application_package", g.application_package);
                row.put("link", g.file.isEmpty() ? "" : url("files/" + g.file));
                row.put("icon_image", url("uploads/" + g.icon));
                rows.add(row);
            }
        }
        return rows;
    }
}
