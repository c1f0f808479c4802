/**
 * Part of the stand-in for the messaging part's servers (the maker's IM server and its HTTP REST server are not
 * published): the one in-memory store that both share. Users with their login tokens, friends and remarks, friend
 * requests, groups, offline messages, gifts and points, album photos and uploaded files. Seeded from seed.json beside
 * this class (on the class path as server/im/seed.json). Every method is synchronized on the store.
 * The JSON built here uses the field names of the app's DTOs (RosterElementEntity, GroupEntity, GroupMemberEntity,
 * OfflineMsgDTO, GiftProcessResult).
 */
package server.im;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ImStore {
    /** Group id of the world channel: every online user, no member list (GroupEntity.isWorldChat). */
    static final String WORLD_GID = "-1";
    static final Gson GSON = new Gson();

    static final class User {
        String uid, mail, psw, nickname, sex, whatsUp, userDesc, avatarFileName, registerTime, latestLoginTime;
        int score;
        /** The friend limit the client checks (seed's maxFriend; 500 when none given). */
        String maxFriend;
    }

    static final class Group {
        String gid, name, owner, createTime;
        /** Members in joining order: uid -> nickname in the group (null when none set). */
        final LinkedHashMap<String, String> members = new LinkedHashMap<>();
    }

    /** The shape of seed.json. */
    private static final class Seed {
        long nextUid, nextGid;
        List<User> users;
        List<List<String>> friends;
        List<SeedGroup> groups;
        List<List<String>> gifts;
    }

    private static final class SeedGroup {
        String gid, name, owner, createTime;
        List<String> members;
    }

    /** A big file being uploaded chunk by chunk (BigFileUploader). */
    private static final class BigUpload {
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        int next = 1;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Set<String>> tokens = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, String[]> remarks = new HashMap<>();                            // "local|friend" -> remark, mobile, desc
    private final Map<String, LinkedHashMap<String, String[]>> friendReqs = new HashMap<>(); // target -> requester -> desc, time
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> offline = new HashMap<>();
    private final List<List<String>> gifts = new ArrayList<>();                               // ident, name, price, drawable, dialogue
    private final Map<String, LinkedHashMap<String, Integer>> giftPackages = new HashMap<>();
    private final Map<String, List<String>> photos = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();                                // "category/fileName"
    private final Map<String, byte[]> bigFiles = new HashMap<>();                             // md5
    private final Map<String, BigUpload> bigUploads = new HashMap<>();
    private final Set<String> online = new HashSet<>();
    private long nextUid, nextGid;

    /** A store seeded from server/im/seed.json on the class path. */
    public static ImStore fromSeed() throws IOException {
        try (InputStream in = ImStore.class.getResourceAsStream("seed.json")) {
            if (in == null)
                throw new IOException("server/im/seed.json is not on the class path");
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new ImStore(GSON.fromJson(r, Seed.class));
            }
        }
    }

    private ImStore(Seed seed) {
        nextUid = seed.nextUid;
        nextGid = seed.nextGid;
        for (User u : seed.users)
            users.put(u.uid, u);
        for (List<String> pair : seed.friends)
            makeFriends(pair.get(0), pair.get(1));
        for (SeedGroup sg : seed.groups) {
            Group g = new Group();
            g.gid = sg.gid;
            g.name = sg.name;
            g.owner = sg.owner;
            g.createTime = sg.createTime;
            for (String uid : sg.members)
                g.members.put(uid, null);
            groups.put(g.gid, g);
        }
        gifts.addAll(seed.gifts);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    //------------------------------------------------------------------------------------ users, tokens, presence

    synchronized User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    synchronized String nickname(String uid) {
        User u = user(uid);
        return u != null ? u.nickname : uid;
    }

    /** The user whose uid or mail is loginName and whose password is psw, else null. */
    synchronized User checkLogin(String loginName, String psw) {
        for (User u : users.values())
            if ((u.uid.equals(loginName) || (u.mail != null && u.mail.equalsIgnoreCase(loginName))) && u.psw.equals(psw))
                return u;
        return null;
    }

    /** Hands out a new token for uid (REST login); the IM server accepts only tokens handed out so. */
    synchronized String issueToken(String uid) {
        String token = UUID.randomUUID().toString();
        tokens.computeIfAbsent(uid, k -> new HashSet<>()).add(token);
        users.get(uid).latestLoginTime = String.valueOf(System.currentTimeMillis());
        return token;
    }

    synchronized boolean checkToken(String uid, String token) {
        Set<String> t = tokens.get(uid);
        return t != null && token != null && t.contains(token);
    }

    synchronized void setOnline(String uid, boolean on) {
        if (on)
            online.add(uid);
        else
            online.remove(uid);
    }

    /** A new user; null when the mail is already registered. */
    synchronized User register(String mail, String psw, String nickname, String sex) {
        for (User u : users.values())
            if (u.mail != null && u.mail.equalsIgnoreCase(mail))
                return null;
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.mail = mail;
        u.psw = psw;
        u.nickname = nickname;
        u.sex = sex;
        u.registerTime = now("yyyy-MM-dd");
        users.put(u.uid, u);
        return u;
    }

    /** The user as a RosterElementEntity; with viewerUid, the viewer's remark on that user too. */
    synchronized JsonObject rosterJson(String uid, String viewerUid) {
        User u = users.get(uid);
        if (u == null)
            return null;
        JsonObject o = new JsonObject();
        o.addProperty("user_uid", u.uid);
        o.addProperty("user_mail", u.mail);
        o.addProperty("nickname", u.nickname);
        o.addProperty("user_sex", u.sex);
        o.addProperty("register_time", u.registerTime);
        o.addProperty("latest_login_time", u.latestLoginTime);
        o.addProperty("whatsUp", u.whatsUp);
        o.addProperty("userDesc", u.userDesc);
        o.addProperty("userAvatarFileName", u.avatarFileName);
        o.addProperty("maxFriend", u.maxFriend != null ? u.maxFriend : "500");
        o.addProperty("liveStatus", online.contains(uid) ? 1 : 0);
        String[] r = viewerUid == null ? null : remarks.get(viewerUid + "|" + uid);
        if (r != null) {
            o.addProperty("friendRemark", r[0]);
            o.addProperty("friendMobileNum", r[1]);
            o.addProperty("friendMoreDesc", r[2]);
        }
        return o;
    }

    /** Users other than localUid; sex and onlineStatus "-1" = any. */
    synchronized JsonArray findUsers(String localUid, String sex, String onlineStatus) {
        JsonArray a = new JsonArray();
        for (User u : users.values()) {
            boolean on = online.contains(u.uid);
            if (u.uid.equals(localUid) || (!"-1".equals(sex) && sex != null && !sex.equals(u.sex))
                    || ("1".equals(onlineStatus) && !on) || ("0".equals(onlineStatus) && on))
                continue;
            a.add(rosterJson(u.uid, localUid));
            if (a.size() >= 20)
                break;
        }
        return a;
    }

    //------------------------------------------------------------------------------------ friends and requests

    synchronized Set<String> friendsOf(String uid) {
        return new LinkedHashSet<>(friends.getOrDefault(uid, new LinkedHashSet<>()));
    }

    synchronized boolean areFriends(String a, String b) {
        return friends.getOrDefault(a, new HashSet<>()).contains(b);
    }

    /** Makes a and b friends and drops the requests between them; false when either is no user. */
    synchronized boolean makeFriends(String a, String b) {
        if (!users.containsKey(a) || !users.containsKey(b) || a.equals(b))
            return false;
        friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
        friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
        removeFriendRequest(a, b);
        removeFriendRequest(b, a);
        return true;
    }

    synchronized void removeFriend(String a, String b) {
        friends.getOrDefault(a, new HashSet<>()).remove(b);
        friends.getOrDefault(b, new HashSet<>()).remove(a);
    }

    synchronized void setRemark(String localUid, String friendUid, String remark, String mobile, String desc) {
        remarks.put(localUid + "|" + friendUid, new String[]{remark, mobile, desc});
    }

    synchronized JsonArray rosterOf(String uid) {
        JsonArray a = new JsonArray();
        for (String f : friendsOf(uid))
            a.add(rosterJson(f, uid));
        return a;
    }

    /** Keeps from's request to become to's friend; returns the error text for the requester, or null. */
    synchronized String addFriendRequest(String from, String to, String desc) {
        if (!users.containsKey(to))
            return "用户" + to + "不存在！";
        if (from.equals(to))
            return "不能添加自己为好友！";
        if (areFriends(from, to))
            return nickname(to) + "已经是您的好友了！";
        if (friendLimitReached(from))
            return "您的好友已满" + friendLimit(from) + "人，无法再添加新的好友！";
        LinkedHashMap<String, String[]> reqs = friendReqs.computeIfAbsent(to, k -> new LinkedHashMap<>());
        reqs.remove(from); // a newer request replaces the older one
        reqs.put(from, new String[]{desc, String.valueOf(System.currentTimeMillis())});
        return null;
    }

    synchronized void removeFriendRequest(String from, String to) {
        LinkedHashMap<String, String[]> reqs = friendReqs.get(to);
        if (reqs != null)
            reqs.remove(from);
    }

    /** from's request to to as typeu 7 sends it: the requester's info, ex1 = greeting, ex10 = request time. */
    synchronized JsonObject friendRequestJson(String from, String to) {
        String[] req = friendReqs.getOrDefault(to, new LinkedHashMap<>()).get(from);
        JsonObject o = rosterJson(from, to);
        if (o != null && req != null) {
            o.addProperty("ex1", req[0]);
            o.addProperty("ex10", req[1]);
        }
        return o;
    }

    /** The requests to uid not yet agreed or rejected, newest first. */
    synchronized JsonArray friendRequestsTo(String uid) {
        List<String> from = new ArrayList<>(friendReqs.getOrDefault(uid, new LinkedHashMap<>()).keySet());
        JsonArray a = new JsonArray();
        for (int i = from.size() - 1; i >= 0; i--)
            a.add(friendRequestJson(from.get(i), uid));
        return a;
    }

    //------------------------------------------------------------------------------------ offline messages

    /** An OfflineMsgDTO; chatType "0" friend, "1" guest, "2" group. */
    static JsonObject offlineMsg(String chatType, String fromUid, String toUid, String fp, int msgType, String content,
                                 String nickName, String gid, String groupName, String parentFp) {
        JsonObject o = new JsonObject();
        o.addProperty("user_uid", fromUid);
        o.addProperty("friend_user_uid", toUid);
        o.addProperty("chat_type", chatType);
        o.addProperty("msg_type", msgType);
        o.addProperty("msg_content", content);
        o.addProperty("msg_content2", fp);
        o.addProperty("history_time2", String.valueOf(System.currentTimeMillis()));
        o.addProperty("nickName", nickName);
        o.addProperty("group_id", gid);
        o.addProperty("group_name", groupName);
        o.addProperty("parent_fp", parentFp);
        return o;
    }

    synchronized void addOffline(String uid, JsonObject msg) {
        offline.computeIfAbsent(uid, k -> new ArrayList<>()).add(msg);
    }

    /** Takes (removes and returns) uid's offline messages, only those sent by fromUid when it is not null. */
    synchronized JsonArray takeOffline(String uid, String fromUid) {
        JsonArray a = new JsonArray();
        List<JsonObject> list = offline.getOrDefault(uid, new ArrayList<>());
        for (Iterator<JsonObject> it = list.iterator(); it.hasNext(); ) {
            JsonObject m = it.next();
            if (fromUid == null || fromUid.equals(m.get("user_uid").getAsString())) {
                a.add(m);
                it.remove();
            }
        }
        return a;
    }

    //------------------------------------------------------------------------------------ groups

    synchronized Group group(String gid) {
        return gid == null ? null : groups.get(gid);
    }

    synchronized List<String> members(String gid) {
        Group g = groups.get(gid);
        return g == null ? null : new ArrayList<>(g.members.keySet());
    }

    synchronized List<Group> groupsOf(String uid) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups.values())
            if (g.members.containsKey(uid))
                list.add(g);
        return list;
    }

    synchronized Group createGroup(String owner, String name) {
        Group g = new Group();
        g.gid = String.valueOf(nextGid++);
        g.name = name;
        g.owner = owner;
        g.createTime = now("yyyy-MM-dd HH:mm");
        groups.put(g.gid, g);
        return g;
    }

    synchronized void removeGroup(String gid) {
        groups.remove(gid);
    }

    /** The group as a GroupEntity, as viewerUid sees it (imIsInGroup, nickname_ingroup). */
    synchronized JsonObject groupJson(Group g, String viewerUid) {
        JsonObject o = new JsonObject();
        o.addProperty("g_id", g.gid);
        o.addProperty("g_name", g.name);
        o.addProperty("g_owner_user_uid", g.owner);
        o.addProperty("g_owner_name", nickname(g.owner));
        o.addProperty("g_member_count", String.valueOf(g.members.size()));
        o.addProperty("create_time", g.createTime);
        if (viewerUid != null) {
            o.addProperty("imIsInGroup", g.members.containsKey(viewerUid) ? "1" : "0");
            o.addProperty("nickname_ingroup", g.members.get(viewerUid));
        }
        return o;
    }

    /** The members as GroupMemberEntity items. */
    synchronized JsonArray membersJson(Group g) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, String> m : g.members.entrySet()) {
            User u = users.get(m.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("g_id", g.gid);
            o.addProperty("user_uid", m.getKey());
            o.addProperty("nickname", u != null ? u.nickname : m.getKey());
            o.addProperty("nickname_ingroup", m.getValue());
            o.addProperty("userAvatarFileName", u != null ? u.avatarFileName : null);
            a.add(o);
        }
        return a;
    }

    //------------------------------------------------------------------------------------ gifts and points

    /** [[ident, name, price, drawable, dialogue]] */
    synchronized JsonArray giftCatalogue() {
        return GSON.toJsonTree(gifts).getAsJsonArray();
    }

    /** [[ident, name, price, drawable, quantity]] */
    synchronized JsonArray giftPackage(String uid) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : giftPackages.getOrDefault(uid, new LinkedHashMap<>()).entrySet()) {
            List<String> g = gift(e.getKey());
            JsonArray item = new JsonArray();
            item.add(e.getKey());
            item.add(g != null ? g.get(1) : e.getKey());
            item.add(g != null ? g.get(2) : "0");
            item.add(g != null ? g.get(3) : "gifts_1_default");
            item.add(String.valueOf(e.getValue()));
            a.add(item);
        }
        return a;
    }

    private List<String> gift(String ident) {
        for (List<String> g : gifts)
            if (g.get(0).equals(ident))
                return g;
        return null;
    }

    /**
     * A GiftProcessResult: 0 sent, 1 no such gift or user, 2 not enough points; resultValue = the points, for a sent gift
     * those before its price was taken (the client takes the price off itself once the gift message is sent).
     */
    synchronized JsonObject sendGift(String srcUid, String destUid, String ident) {
        User src = users.get(srcUid);
        List<String> g = gift(ident);
        if (src == null || g == null || !users.containsKey(destUid))
            return giftResult(1, src != null ? src.score : 0);
        int price = Integer.parseInt(g.get(2));
        if (src.score < price)
            return giftResult(2, src.score);
        src.score -= price;
        giftPackages.computeIfAbsent(destUid, k -> new LinkedHashMap<>()).merge(ident, 1, Integer::sum);
        return giftResult(0, src.score + price);
    }

    /** Turns uid's whole gift package into points: 0 done, 3 nothing to exchange; resultValue = points. */
    synchronized JsonObject giftsToScore(String uid) {
        User u = users.get(uid);
        LinkedHashMap<String, Integer> pkg = giftPackages.remove(uid);
        if (u == null || pkg == null || pkg.isEmpty())
            return giftResult(3, u != null ? u.score : 0);
        for (Map.Entry<String, Integer> e : pkg.entrySet()) {
            List<String> g = gift(e.getKey());
            if (g != null)
                u.score += Integer.parseInt(g.get(2)) * e.getValue();
        }
        return giftResult(0, u.score);
    }

    private static JsonObject giftResult(int code, int score) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultValue", String.valueOf(score));
        return o;
    }

    //------------------------------------------------------------------------------------ photos and files

    synchronized void addPhoto(String uid, String fileName) {
        photos.computeIfAbsent(uid, k -> new ArrayList<>()).add(fileName);
    }

    /** [[fileName], ...], newest first. */
    synchronized JsonArray photosOf(String uid) {
        List<String> list = photos.getOrDefault(uid, new ArrayList<>());
        JsonArray a = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonArray item = new JsonArray();
            item.add(list.get(i));
            a.add(item);
        }
        return a;
    }

    synchronized void putFile(String category, String fileName, byte[] data) {
        files.put(category + "/" + fileName, data);
    }

    synchronized byte[] getFile(String category, String fileName) {
        return files.get(category + "/" + fileName);
    }

    /** {"retCode": "1" on the server | "2" resume from chunk chunkCount | "0" from the start, "chunkCount"} */
    synchronized JsonObject bigFileInfo(String md5) {
        JsonObject o = new JsonObject();
        BigUpload up = bigUploads.get(md5);
        if (bigFiles.containsKey(md5)) {
            o.addProperty("retCode", "1");
            o.addProperty("chunkCount", "0");
        } else if (up != null && up.next > 1) {
            o.addProperty("retCode", "2");
            o.addProperty("chunkCount", String.valueOf(up.next));
        } else {
            o.addProperty("retCode", "0");
            o.addProperty("chunkCount", "1");
        }
        return o;
    }

    /** Takes chunk (1-based) of chunks; false when it is out of order. The last one makes the whole file. */
    synchronized boolean putChunk(String md5, int chunk, int chunks, byte[] data) {
        if (bigFiles.containsKey(md5))
            return true;
        BigUpload up = bigUploads.get(md5);
        if (up == null || chunk == 1)
            bigUploads.put(md5, up = new BigUpload());
        if (chunk < up.next)
            return true; // a resent chunk already taken
        if (chunk != up.next)
            return false;
        up.data.write(data, 0, data.length);
        up.next++;
        if (chunk >= chunks) {
            bigFiles.put(md5, up.data.toByteArray());
            bigUploads.remove(md5);
        }
        return true;
    }

    synchronized byte[] bigFile(String md5) {
        return md5 == null ? null : bigFiles.get(md5);
    }

    //------------------------------------------------------------------------------------ the friend limit

    /** uid's friend limit: the seed's maxFriend, 500 when none is given (as rosterJson tells the client). */
    synchronized int friendLimit(String uid) {
        User u = users.get(uid);
        try {
            return u == null || u.maxFriend == null ? 500 : Integer.parseInt(u.maxFriend.trim());
        } catch (NumberFormatException e) {
            return 500;
        }
    }

    /** Whether uid has as many friends as his limit allows. */
    synchronized boolean friendLimitReached(String uid) {
        return friends.getOrDefault(uid, new HashSet<>()).size() >= friendLimit(uid);
    }
}
