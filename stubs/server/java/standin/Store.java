// Stand-in of the app's HTTP server, for runs and tests: its whole state, kept in memory and
// seeded from resources/seed.json, and every API action computed from that state.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/** The stand-in's state and actions. Every public entry point is synchronized on this object. */
final class Store {

    static final int PAGE_SIZE = 10;
    /** How many topics shequ_huati lists as recently joined and as hot; how many posts the home page shows. */
    static final int SHORT_LIST = 10;
    /** Picture of a topic created without pictures. */
    static final String DEFAULT_PIC = "default.png";
    /** Picture market_init offers in the update dialog. */
    static final String DOWNLOAD_PIC = "download.png";

    /** Code purposes: get_code is_check 1 (register, bind: the number must be free) and 2 (reset, modify). */
    static final int FOR_FREE_NUMBER = 1;
    static final int FOR_ACCOUNT = 2;

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    static final class User {
        int uid;
        String username = "";
        String nickname = "";
        String mobile = "";
        String icon = "";
        String salt;
        String hash;
        final Set<String> tokens = new HashSet<>();
        final Set<String> auths = new HashSet<>();
        String lastToken = "";
        String lastAuth = "";
        /** topic id -> event number of the latest time this user took part (posted, commented, voted, liked). */
        final Map<Integer, Long> joined = new HashMap<>();
        /** topic id -> event number of this user's PK vote. */
        final Map<Integer, Long> voted = new HashMap<>();
        /** topic id -> event number of this user's like (type2 1) of the topic. */
        final Map<Integer, Long> liked = new HashMap<>();
        /** topic ids this user created, in order. */
        final List<Integer> created = new ArrayList<>();
    }

    static final class Topic {
        int id;
        String name;
        String pic;
        boolean pk;
        boolean featured;
        boolean activity;
        String group = "";
        long logtime;
        int views;
        int creator;
        /** uid -> 1 red, 2 blue. */
        final Map<Integer, Integer> votes = new HashMap<>();
        /** uid -> 1 like, 2 dislike. */
        final Map<Integer, Integer> likes = new HashMap<>();
        final List<Post> posts = new ArrayList<>();
    }

    static final class Post {
        int id;
        Topic topic;
        int uid;
        String content;
        List<String> pics = new ArrayList<>();
        long time;
        /** Whether this is the opening post a topic was created with (not a reply). */
        boolean opening;
        final Set<Integer> likedBy = new HashSet<>();
    }

    static final class Banner {
        String pic;
        String targetUrl;
    }

    private static final class Code {
        final String code;
        final int purpose;

        Code(String code, int purpose) {
            this.code = code;
            this.purpose = purpose;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private long events;
    private int nextUid = 1;
    private int nextTopicId = 1;
    private int nextPostId = 1;
    private int nextUploadId = 1;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Topic> topics = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final List<String> groups = new ArrayList<>();
    private final List<Banner> banners = new ArrayList<>();
    /** Pages served at the banners' target addresses on the stand-in's own host, by path. */
    private final Map<String, Served.File> pages = new HashMap<>();
    private final Map<String, Served.File> uploads = new HashMap<>();
    /** The code each number may use now, by number. */
    private final Map<String, Code> codes = new HashMap<>();
    /** Every code sent, in order: {mobile, code}. */
    private final List<String[]> outbox = new ArrayList<>();
    private final List<String> apis = new ArrayList<>();

    Store(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            Banner banner = new Banner();
            banner.pic = Served.picUrl(b.get("pic").getAsString());
            banner.targetUrl = b.get("target_url").getAsString();
            banners.add(banner);
            String path = banner.targetUrl.startsWith(Served.HOST + "/")
                    ? banner.targetUrl.substring(Served.HOST.length()) : null;
            if (path != null && !path.equals(Served.PRIVACY_PATH)) {
                pages.put(path, Served.page(text(b, "title"), text(b, "text")));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            JsonObject o = e.getAsJsonObject();
            Topic t = new Topic();
            t.id = nextTopicId++;
            t.name = o.get("name").getAsString();
            t.pic = Served.picUrl(o.get("pic").getAsString());
            t.pk = "pk".equalsIgnoreCase(text(o, "kind"));
            t.featured = o.has("featured") && o.get("featured").getAsBoolean();
            t.activity = o.has("activity") && o.get("activity").getAsBoolean();
            t.group = text(o, "group");
            t.views = o.has("views") ? o.get("views").getAsInt() : 0;
            t.logtime = OffsetDateTime.parse(o.get("created").getAsString()).toEpochSecond();
            topics.put(t.id, t);
            if (!t.group.isEmpty() && !groups.contains(t.group)) {
                groups.add(t.group);
            }
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---------------------------------------------------------------- envelope

    private static JsonObject answer(String state, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return answer("ok", "成功", data);
    }

    private static JsonObject ok(String data) {
        return answer("ok", "成功", new JsonPrimitive(data));
    }

    private static JsonObject no(String msg) {
        return answer("no", msg, null);
    }

    private static JsonObject noLogin() {
        return answer("no_login", "请先登录", null);
    }

    // ---------------------------------------------------------------- dispatch

    synchronized JsonObject handle(Form f) {
        String api = f.str("api");
        apis.add(api);
        User me = session(f);
        switch (api) {
            case "market_init": return marketInit();
            case "login": return login(f);
            case "auto_login": return autoLogin(f);
            case "account_register": return accountRegister(f);
            case "get_code": return getCode(f);
            case "mobile_register": return mobileRegister(f);
            case "get_pwd":
            case "modify_pwd": return setPassword(f);
            case "bound_mobile": return me == null ? noLogin() : boundMobile(f, me);
            case "get_userinfo": return me == null ? noLogin() : ok(userJson(me, f.str("token")));
            case "user_nick_apply": return me == null ? noLogin() : nickApply(f, me);
            case "user_icon_apply": return me == null ? noLogin() : iconApply(f, me);
            case "shequ_index_page": return indexPage(me);
            case "shequ_huati": return topicPage(me);
            case "shequ_yls": return groupsPage(me);
            case "shequ_select": return search(f, me);
            case "shequ_pk": return pkPage(f, me);
            case "shequ_myhuati": return me == null ? noLogin() : myTopics(f, me, createdBy(me));
            case "shequ_mytoupiao": return me == null ? noLogin() : myTopics(f, me, newestFirst(me.voted));
            case "shequ_myzan": return me == null ? noLogin() : myTopics(f, me, newestFirst(me.liked));
            case "shequ_hauti_info": return topicInfo(f, me);
            case "shequ_huati_hudong": return me == null ? noLogin() : interact(f, me);
            case "shequ_huati_fabu": return me == null ? noLogin() : createTopic(f, me);
            case "comment_add": return me == null ? noLogin() : addComment(f, me);
            case "comment_like": return me == null ? noLogin() : likePost(f, me);
            default: return no("未知接口: " + api);
        }
    }

    /** The user whose uid and token the request carries, or null. */
    private User session(Form f) {
        User u = users.get(f.num("uid", 0));
        String token = f.str("token");
        return u != null && !token.isEmpty() && u.tokens.contains(token) ? u : null;
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject marketInit() {
        JsonObject o = new JsonObject();
        o.addProperty("appurl", Served.HOST + Served.APK_PATH);
        o.addProperty("downpic", Served.picUrl(DOWNLOAD_PIC));
        return ok(o);
    }

    private JsonObject login(Form f) {
        String name = f.str("username");
        String password = f.get("password") == null ? "" : f.get("password");
        if (name.isEmpty() || password.isEmpty()) {
            return no("请输入账号和密码");
        }
        User u = byName(name);
        if (u == null || !u.hash.equals(hash(u.salt, password))) {
            return no("账号或密码错误");
        }
        return ok(userJson(u, newSession(u, true)));
    }

    private JsonObject autoLogin(Form f) {
        User u = users.get(f.num("uid", 0));
        String auth = f.str("auth");
        if (u == null || auth.isEmpty() || !u.auths.contains(auth)) {
            return no("登录已过期，请重新登录");
        }
        u.lastAuth = auth;
        return ok(userJson(u, newSession(u, false)));
    }

    private JsonObject accountRegister(Form f) {
        String name = f.str("username");
        String password = f.get("password") == null ? "" : f.get("password");
        if (name.isEmpty() || password.isEmpty()) {
            return no("请输入账号和密码");
        }
        if (byName(name) != null) {
            return no("该账号已被注册");
        }
        User u = newUser(name, password);
        return ok(userJson(u, newSession(u, true)));
    }

    private JsonObject getCode(Form f) {
        String mobile = f.str("mobile");
        int check = f.num("is_check", 0);
        if (!MOBILE.matcher(mobile).matches()) {
            return no("请输入正确的手机号码");
        }
        if (check == FOR_FREE_NUMBER) {
            if (byMobile(mobile) != null) {
                return no("该手机号已被使用");
            }
        } else if (check == FOR_ACCOUNT) {
            if (byMobile(mobile) == null) {
                return no("该手机号未注册");
            }
        } else {
            return no("参数错误");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(mobile, new Code(code, check));
        outbox.add(new String[] {mobile, code});
        System.out.println("[stand-in SMS] to " + mobile + ": code " + code);
        return ok("验证码已发送");
    }

    /** Whether the code is the one sent to that number for that purpose; a matching code is used up. */
    private boolean takeCode(String mobile, String code, int purpose) {
        Code c = codes.get(mobile);
        if (c == null || c.purpose != purpose || !c.code.equals(code)) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    private JsonObject mobileRegister(Form f) {
        String mobile = f.str("mobile");
        String password = f.get("password") == null ? "" : f.get("password");
        if (password.isEmpty()) {
            return no("请输入密码");
        }
        if (byMobile(mobile) != null || byName(mobile) != null) {
            return no("该手机号已被使用");
        }
        if (!takeCode(mobile, f.str("code"), FOR_FREE_NUMBER)) {
            return no("验证码错误");
        }
        User u = newUser(mobile, password);
        u.mobile = mobile;
        return ok(userJson(u, newSession(u, true)));
    }

    /** get_pwd and modify_pwd: a new password for the account of that number. */
    private JsonObject setPassword(Form f) {
        String mobile = f.str("mobile");
        String password = f.get("password") == null ? "" : f.get("password");
        if (password.isEmpty()) {
            return no("请输入新密码");
        }
        User u = byMobile(mobile);
        if (u == null) {
            return no("该手机号未注册");
        }
        if (!takeCode(mobile, f.str("code"), FOR_ACCOUNT)) {
            return no("验证码错误");
        }
        u.salt = salt();
        u.hash = hash(u.salt, password);
        return ok("密码修改成功");
    }

    private JsonObject boundMobile(Form f, User me) {
        String mobile = f.str("mobile");
        if (!MOBILE.matcher(mobile).matches()) {
            return no("请输入正确的手机号码");
        }
        User owner = byMobile(mobile);
        if (owner != null && owner != me) {
            return no("该手机号已被使用");
        }
        if (!takeCode(mobile, f.str("code"), FOR_FREE_NUMBER)) {
            return no("验证码错误");
        }
        me.mobile = mobile;
        return ok(mobile);
    }

    private JsonObject nickApply(Form f, User me) {
        String nick = f.str("nickname");
        if (nick.isEmpty()) {
            return no("请输入昵称");
        }
        me.nickname = nick;
        return ok(nick);
    }

    private JsonObject iconApply(Form f, User me) {
        Form.Part part = f.file("upload_user_icon");
        if (part == null && !f.files.isEmpty()) {
            part = f.files.get(0);
        }
        if (part == null || part.bytes.length == 0) {
            return no("请选择头像图片");
        }
        me.icon = storeUpload(part.bytes);
        return ok(me.icon);
    }

    private User newUser(String username, String password) {
        User u = new User();
        u.uid = nextUid++;
        u.username = username;
        u.salt = salt();
        u.hash = hash(u.salt, password);
        users.put(u.uid, u);
        return u;
    }

    /** Issues a new token (and, on a login, a new auth key); earlier ones stay valid. */
    private String newSession(User u, boolean newAuth) {
        String token = randomHex(16);
        u.tokens.add(token);
        u.lastToken = token;
        if (newAuth || u.lastAuth.isEmpty()) {
            u.lastAuth = randomHex(16);
            u.auths.add(u.lastAuth);
        }
        return token;
    }

    private User byName(String name) {
        for (User u : users.values()) {
            if (u.username.equals(name) || (!u.mobile.isEmpty() && u.mobile.equals(name))) {
                return u;
            }
        }
        return null;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) {
            if (!u.mobile.isEmpty() && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private String salt() {
        return randomHex(8);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- community pages

    private JsonObject indexPage(User me) {
        JsonObject o = new JsonObject();
        JsonArray slider = new JsonArray();
        for (Banner b : banners) {
            JsonObject j = new JsonObject();
            j.addProperty("pic", b.pic);
            j.addProperty("page_type", "url");
            JsonObject param = new JsonObject();
            param.addProperty("target_url", b.targetUrl);
            j.add("param", param);
            slider.add(j);
        }
        o.add("slider_list", slider);
        List<Topic> featured = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (t.featured) {
                featured.add(t);
            }
        }
        o.add("jingxuanlist", topicArray(featured, me));
        List<Post> newest = new ArrayList<>(posts.values());
        Collections.reverse(newest);
        JsonArray dongtai = new JsonArray();
        for (int i = 0; i < newest.size() && i < SHORT_LIST; i++) {
            dongtai.add(postJson(newest.get(i), me));
        }
        o.add("dongtailist", dongtai);
        return ok(o);
    }

    private JsonObject topicPage(User me) {
        JsonObject o = new JsonObject();
        List<Topic> joined = me == null ? new ArrayList<>() : newestFirst(me.joined);
        o.add("list", topicArray(joined.subList(0, Math.min(SHORT_LIST, joined.size())), me));
        List<Topic> activity = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (t.activity) {
                activity.add(t);
            }
        }
        o.add("jingxuanlist", topicArray(activity, me));
        List<Topic> hot = new ArrayList<>(topics.values());
        hot.sort(Comparator.comparingInt(this::zhishu).reversed()
                .thenComparing(Comparator.comparingLong((Topic t) -> t.logtime).reversed())
                .thenComparing(Comparator.comparingInt((Topic t) -> t.id).reversed()));
        o.add("hotlist", topicArray(hot.subList(0, Math.min(SHORT_LIST, hot.size())), me));
        return ok(o);
    }

    private JsonObject groupsPage(User me) {
        JsonArray arr = new JsonArray();
        for (String g : groups) {
            List<Topic> list = new ArrayList<>();
            for (Topic t : topics.values()) {
                if (g.equals(t.group)) {
                    list.add(t);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", g);
            o.add("list", topicArray(list, me));
            arr.add(o);
        }
        return ok(arr);
    }

    private JsonObject search(Form f, User me) {
        String key = f.str("name").toLowerCase(Locale.ROOT);
        List<Topic> found = new ArrayList<>();
        if (!key.isEmpty()) {
            for (Topic t : newestTopics(false)) {
                if (t.name.toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(t);
                }
            }
        }
        return ok(topicArray(found, me));
    }

    private JsonObject pkPage(Form f, User me) {
        return ok(topicArray(page(newestTopics(true), f.num("page", 1)), me));
    }

    private JsonObject myTopics(Form f, User me, List<Topic> list) {
        return ok(topicArray(page(list, f.num("page", 1)), me));
    }

    private JsonObject topicInfo(Form f, User me) {
        Topic t = topics.get(f.num("id", 0));
        if (t == null) {
            return no("话题不存在");
        }
        int page = Math.max(1, f.num("page", 1));
        if (page == 1) {
            t.views++;
        }
        JsonObject o = new JsonObject();
        o.add("info", topicJson(t, me));
        JsonArray list = new JsonArray();
        for (Post p : page(t.posts, page)) {
            list.add(postJson(p, me));
        }
        o.add("list", list);
        return ok(o);
    }

    // ---------------------------------------------------------------- actions of a user

    private JsonObject interact(Form f, User me) {
        Topic t = topics.get(f.num("id", 0));
        if (t == null) {
            return no("话题不存在");
        }
        int type = f.num("type", 0);
        int choice = f.num("type2", 0);
        if (choice != 1 && choice != 2) {
            return no("参数错误");
        }
        if (type == 1) {
            if (!t.pk) {
                return no("该话题不能投票");
            }
            if (t.votes.containsKey(me.uid)) {
                return no("您已经投过票了");
            }
            t.votes.put(me.uid, choice);
            me.voted.put(t.id, ++events);
        } else if (type == 2) {
            if (t.likes.containsKey(me.uid)) {
                return no("您已经评价过了");
            }
            t.likes.put(me.uid, choice);
            if (choice == 1) {
                me.liked.put(t.id, ++events);
            }
        } else {
            return no("参数错误");
        }
        me.joined.put(t.id, ++events);
        return ok("提交成功");
    }

    private JsonObject createTopic(Form f, User me) {
        String name = f.str("name");
        String content = decodeContent(f.get("content"));
        if (name.isEmpty()) {
            return no("请输入话题标题");
        }
        if (content.trim().isEmpty()) {
            return no("请输入内容");
        }
        List<String> pics = storePictures(f);
        Topic t = new Topic();
        t.id = nextTopicId++;
        t.name = name;
        t.pic = pics.isEmpty() ? Served.picUrl(DEFAULT_PIC) : pics.get(0);
        t.logtime = now();
        t.creator = me.uid;
        topics.put(t.id, t);
        me.created.add(t.id);
        Post p = newPost(t, me, content, pics);
        p.opening = true;
        return ok(String.valueOf(t.id));
    }

    private JsonObject addComment(Form f, User me) {
        Topic t = topics.get(f.num("gameid", 0));
        if (t == null) {
            return no("话题不存在");
        }
        String content = decodeContent(f.get("content"));
        if (content.trim().isEmpty()) {
            return no("请输入评论内容");
        }
        Post p = newPost(t, me, content, storePictures(f));
        return ok(String.valueOf(p.id));
    }

    private JsonObject likePost(Form f, User me) {
        Post p = posts.get(f.num("cid", 0));
        if (p == null) {
            return no("内容不存在");
        }
        if (!p.likedBy.add(me.uid)) {
            return no("您已经点过赞了");
        }
        me.joined.put(p.topic.id, ++events);
        return ok(String.valueOf(p.likedBy.size()));
    }

    private Post newPost(Topic t, User me, String content, List<String> pics) {
        Post p = new Post();
        p.id = nextPostId++;
        p.topic = t;
        p.uid = me.uid;
        p.content = content;
        p.pics = pics;
        p.time = now();
        t.posts.add(p);
        posts.put(p.id, p);
        me.joined.put(t.id, ++events);
        return p;
    }

    /** The file parts upload_pic1, upload_pic2, ... in their number order, stored; their addresses. */
    private List<String> storePictures(Form f) {
        List<Form.Part> parts = new ArrayList<>();
        for (Form.Part p : f.files) {
            if (p.field.startsWith("upload_pic") && p.bytes.length > 0) {
                parts.add(p);
            }
        }
        parts.sort(Comparator.comparingInt(p -> number(p.field.substring("upload_pic".length()))));
        List<String> urls = new ArrayList<>();
        for (Form.Part p : parts) {
            urls.add(storeUpload(p.bytes));
        }
        return urls;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private String storeUpload(byte[] bytes) {
        String ext = Served.extensionOf(bytes);
        String name = (nextUploadId++) + "." + ext;
        uploads.put(name, new Served.File(bytes, Served.typeOf(name)));
        return Served.HOST + Served.UPLOADS + name;
    }

    /**
     * Content fields arrive Base64 (of the UTF-8 text); text that is not valid Base64 of UTF-8 is
     * kept as it came.
     */
    static String decodeContent(String raw) {
        if (raw == null) {
            return "";
        }
        String s = raw.trim().replaceAll("\\s", "");
        if (s.isEmpty()) {
            return "";
        }
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            return raw;
        }
        try {
            return StandardCharsets.UTF_8.newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return raw;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    // ---------------------------------------------------------------- lists and shapes

    /** Topics newest first (creation time, then id); only PK topics when pkOnly. */
    private List<Topic> newestTopics(boolean pkOnly) {
        List<Topic> list = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (!pkOnly || t.pk) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparingLong((Topic t) -> t.logtime).reversed()
                .thenComparing(Comparator.comparingInt((Topic t) -> t.id).reversed()));
        return list;
    }

    /** The topics this user created, newest first. */
    private List<Topic> createdBy(User me) {
        List<Topic> list = new ArrayList<>();
        for (int i = me.created.size() - 1; i >= 0; i--) {
            Topic t = topics.get(me.created.get(i));
            if (t != null) {
                list.add(t);
            }
        }
        return list;
    }

    /** The topics of a map topic id -> event number, latest event first. */
    private List<Topic> newestFirst(Map<Integer, Long> events) {
        List<Map.Entry<Integer, Long>> entries = new ArrayList<>(events.entrySet());
        entries.sort(Map.Entry.<Integer, Long>comparingByValue().reversed());
        List<Topic> list = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : entries) {
            Topic t = topics.get(e.getKey());
            if (t != null) {
                list.add(t);
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int p = Math.max(1, page);
        int from = (p - 1) * PAGE_SIZE;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private int replies(Topic t) {
        int n = 0;
        for (Post p : t.posts) {
            if (!p.opening) {
                n++;
            }
        }
        return n;
    }

    private static int count(Map<Integer, Integer> m, int value) {
        int n = 0;
        for (int v : m.values()) {
            if (v == value) {
                n++;
            }
        }
        return n;
    }

    /**
     * The topic index: zhishu = views + 5 * replies + 3 * likes, where views counts openings of
     * the topic's first page, replies its posts other than the opening one, and likes its topic
     * likes (zan) plus the likes of all its posts.
     */
    int zhishu(Topic t) {
        int postLikes = 0;
        for (Post p : t.posts) {
            postLikes += p.likedBy.size();
        }
        return t.views + 5 * replies(t) + 3 * (count(t.likes, 1) + postLikes);
    }

    private JsonArray topicArray(List<Topic> list, User me) {
        JsonArray arr = new JsonArray();
        for (Topic t : list) {
            arr.add(topicJson(t, me));
        }
        return arr;
    }

    /** A topic as WeiBoData; type1 and type2 are those of the user me (0 when none). */
    JsonObject topicJson(Topic t, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("gameid", String.valueOf(t.id));
        o.addProperty("name", t.name);
        o.addProperty("pic", t.pic);
        o.addProperty("logtime", t.logtime);
        o.addProperty("huifu", replies(t));
        o.addProperty("zan", count(t.likes, 1));
        o.addProperty("cai", count(t.likes, 2));
        int red = count(t.votes, 1);
        int blue = count(t.votes, 2);
        int hong = red + blue == 0 ? 0 : Math.round(red * 100f / (red + blue));
        o.addProperty("hong", hong);
        o.addProperty("lan", red + blue == 0 ? 0 : 100 - hong);
        o.addProperty("zhishu", zhishu(t));
        Integer vote = me == null ? null : t.votes.get(me.uid);
        Integer like = me == null ? null : t.likes.get(me.uid);
        o.addProperty("type1", vote == null ? 0 : vote);
        o.addProperty("type2", like == null ? 0 : like);
        return o;
    }

    /** A post as TopicInfo; is_like is that of the user me. */
    JsonObject postJson(Post p, User me) {
        Topic t = p.topic;
        User author = users.get(p.uid);
        JsonObject o = new JsonObject();
        // The id is the topic's: the home page opens it from a post (cid is the post's own id).
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("content", p.content);
        // The post's picture is its topic's picture (the home page shows it beside the topic name).
        o.addProperty("pic", t.pic);
        JsonArray pics = new JsonArray();
        for (String url : p.pics) {
            JsonObject pic = new JsonObject();
            pic.addProperty("pic_path", url);
            pic.addProperty("high_pic_path", url);
            pics.add(pic);
        }
        o.add("pics", pics);
        o.addProperty("gameid", t.id);
        o.addProperty("uid", p.uid);
        o.addProperty("cid", String.valueOf(p.id));
        o.addProperty("like_count", p.likedBy.size());
        o.addProperty("is_like", me != null && p.likedBy.contains(me.uid) ? 1 : 0);
        o.addProperty("view_count", t.views);
        o.addProperty("reply_count", replies(t));
        JsonObject info = new JsonObject();
        info.addProperty("user_nickname", author == null ? "" : displayName(author));
        info.addProperty("user_icon", author == null ? "" : author.icon);
        o.add("community_info", info);
        o.addProperty("release_time", p.time);
        return o;
    }

    private static String displayName(User u) {
        return u.nickname.isEmpty() ? u.username : u.nickname;
    }

    private static JsonObject userJson(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("username", u.username);
        o.addProperty("user_nickname", u.nickname);
        o.addProperty("mobile", u.mobile);
        o.addProperty("user_icon", u.icon);
        o.addProperty("token", token);
        o.addProperty("auth", u.lastAuth);
        return o;
    }

    // ---------------------------------------------------------------- served files and test views

    synchronized Served.File upload(String name) {
        return uploads.get(name);
    }

    synchronized Served.File page(String path) {
        return pages.get(path);
    }

    synchronized String lastCode(String mobile) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equals(mobile)) {
                return outbox.get(i)[1];
            }
        }
        return null;
    }

    synchronized List<String> apis() {
        return new ArrayList<>(apis);
    }

    synchronized JsonObject user(String usernameOrMobile) {
        User u = byName(usernameOrMobile);
        return u == null ? null : userJson(u, u.lastToken);
    }

    synchronized JsonObject topic(int id) {
        Topic t = topics.get(id);
        return t == null ? null : topicView(t);
    }

    synchronized JsonObject topicByName(String name) {
        Topic found = null;
        for (Topic t : topics.values()) {
            if (t.name.equals(name)) {
                found = t; // the newest of equal names
            }
        }
        return found == null ? null : topicView(found);
    }

    synchronized List<JsonObject> posts(int topicId) {
        List<JsonObject> list = new ArrayList<>();
        Topic t = topics.get(topicId);
        if (t != null) {
            for (Post p : t.posts) {
                list.add(postJson(p, null));
            }
        }
        return list;
    }

    /** The API's topic shape (as seen by nobody) plus what tests may want to check. */
    private JsonObject topicView(Topic t) {
        JsonObject o = topicJson(t, null);
        o.addProperty("views", t.views);
        o.addProperty("kind", t.pk ? "pk" : "normal");
        o.addProperty("group", t.group);
        o.addProperty("featured", t.featured);
        o.addProperty("activity", t.activity);
        o.addProperty("uid", t.creator);
        o.addProperty("red_votes", count(t.votes, 1));
        o.addProperty("blue_votes", count(t.votes, 2));
        return o;
    }
}
