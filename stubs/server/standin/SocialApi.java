package standin;

import static standin.Store.user;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN GAME SERVER, social part (not the real server): the chat board (game.chats.list by tab
 * mine/newest/hot/official and page, game.chat.add, game.chat.op with one vote per user and post),
 * the replies (game.chats.reply.list paged around a reply id, which grows, and game.chats.reply),
 * and the friends (game.friend.list/add/del, refusing to add one whose settings ask for consent;
 * game.friend.present moving gold between users). All in memory; users from Store. FaceUrl goes
 * out relative to the stage directory, where UserApi serves the faces (with "_52x52" for the board).
 */
final class SocialApi {
    private static final int PAGE = 10;

    static final class Post {
        final int id;
        final Store.User user;
        final String content;
        final int color;
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        final boolean official;
        int dig;
        int fight;
        final Set<Integer> voters = ConcurrentHashMap.newKeySet();
        final List<Post> replies = new CopyOnWriteArrayList<>();

        Post(int id, Store.User user, String content, int color, boolean official) {
            this.id = id;
            this.user = user;
            this.content = content;
            this.color = color;
            this.official = official;
        }
    }

    private static final List<Post> POSTS = new CopyOnWriteArrayList<>();
    private static final Map<Integer, Set<Integer>> FRIENDS = new ConcurrentHashMap<>();
    private static int nextId = 1;

    private SocialApi() {
    }

    static void register(StandInServer s) {
        POSTS.add(new Post(nextId++, null, "欢迎来到灌水区，文明发言！", 204, true));
        StandInServer.api("game.chats.list", (p, x) -> list(s, user(x), num(p, "Type"), num(p, "Pid")));
        StandInServer.api("game.chat.add", (p, x) -> add(user(x), text(p), num(p, "Color")));
        StandInServer.api("game.chat.op", (p, x) -> vote(user(x), post(num(p, "ChatID")), num(p, "Type")));
        StandInServer.api("game.chats.reply.list", (p, x) -> replies(s, post(num(p, "ChatsID")), num(p, "ReplyID"), num(p, "Type")));
        StandInServer.api("game.chats.reply", (p, x) -> reply(user(x), post(num(p, "ChatsID")), text(p), num(p, "Color")));
        StandInServer.api("game.friend.list", (p, x) -> friends(s, user(x)));
        StandInServer.api("game.friend.add", (p, x) -> befriend(user(x), Store.byId(num(p, "FriendID"))));
        StandInServer.api("game.friend.del", (p, x) -> unfriend(user(x), num(p, "FriendID")));
        StandInServer.api("game.friend.present", (p, x) -> present(user(x), Store.byId(num(p, "FriendID")), num(p, "Count")));
    }

    private static int num(Map<String, String> p, String key) {
        return Integer.parseInt(p.get(key));
    }

    /** Content as sent (percent-decoded), trimmed. */
    private static String text(Map<String, String> p) {
        return p.get("Content").trim();
    }

    private static Post post(int id) {
        for (Post post : POSTS) {
            if (post.id == id) {
                return post;
            }
        }
        return null;
    }

    private static String q(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String face(StandInServer s, Store.User user) {
        String url = user == null ? "" : user.faceUrl;
        return url.startsWith(s.baseUrl + "/") ? url.substring(s.baseUrl.length() + 1) : url;
    }

    private static String fields(StandInServer s, Post p) {
        return "\"AddTime\":" + q(p.time) + ",\"Content\":" + q(p.content) + ",\"FaceUrl\":" + q(face(s, p.user))
                + ",\"Nickname\":" + q(p.user == null ? "官方" : p.user.nickname) + ",\"TextColor\":\"" + p.color + "\"";
    }

    /** Type 0 the user's posts, 1 newest first, 2 most dug first, 3 official; Pid 1-based. */
    private static synchronized String list(StandInServer s, Store.User user, int type, int pid) {
        List<Post> posts = new ArrayList<>();
        for (Post p : POSTS) {
            if (type == 1 || type == 2 || (type == 0 && p.user == user) || (type == 3 && p.official)) {
                posts.add(0, p);
            }
        }
        if (type == 2) {
            posts.sort((a, b) -> b.dig - a.dig);
        }
        int pages = (posts.size() + PAGE - 1) / PAGE;
        pid = Math.max(1, Math.min(pid, pages));
        StringBuilder sb = new StringBuilder();
        for (Post p : posts.subList(Math.min((pid - 1) * PAGE, posts.size()), Math.min(pid * PAGE, posts.size()))) {
            sb.append(sb.length() == 0 ? "" : ",").append("{\"ChatsID\":\"").append(p.id).append("\",\"DigCount\":\"").append(p.dig)
                    .append("\",\"FightCount\":\"").append(p.fight).append("\",\"ReplyNum\":\"").append(p.replies.size())
                    .append("\",").append(fields(s, p)).append("}");
        }
        return "{\"Result\":\"1\",\"TotalNum\":\"" + posts.size() + "\",\"Pid\":\"" + pid + "\",\"TotalPage\":\"" + pages
                + "\",\"list\":[" + sb + "]}";
    }

    private static synchronized String add(Store.User user, String content, int color) {
        if (content.isEmpty()) {
            return StandInServer.error("灌水内容不能为空");
        }
        POSTS.add(new Post(nextId++, user, content, color, false));
        return "{\"Result\":\"1\"}";
    }

    private static String vote(Store.User user, Post post, int type) {
        if (post == null || (type != 1 && type != 2)) {
            return StandInServer.error("该灌水不存在");
        }
        synchronized (post) {
            if (!post.voters.add(user.id)) {
                return StandInServer.error("你已经投过票了");
            }
            if (type == 1) {
                post.dig++;
            } else {
                post.fight++;
            }
        }
        return "{\"Result\":\"1\"}";
    }

    /**
     * Type 0: all replies newer than the anchor, oldest first. Type 1 (and 2 with an anchor):
     * a page older than the anchor, newest first. Type 2 with anchor 0: the newest page.
     * RemainCount: the older replies left after this page.
     */
    private static String replies(StandInServer s, Post post, int anchor, int type) {
        if (post == null) {
            return StandInServer.error("该灌水不存在");
        }
        List<Post> page = new ArrayList<>();
        int remain = 0;
        if (type == 0) {
            for (Post r : post.replies) {
                if (r.id > anchor) {
                    page.add(r);
                }
            }
        } else {
            List<Post> all = post.replies;
            for (int i = all.size() - 1; i >= 0; i--) {
                if (anchor == 0 || all.get(i).id < anchor) {
                    if (page.size() < PAGE) {
                        page.add(all.get(i));
                    } else {
                        remain++;
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Post r : page) {
            sb.append(sb.length() == 0 ? "" : ",").append("{\"UserID\":\"").append(r.user.id).append("\",\"ChatsID\":\"")
                    .append(r.id).append("\",").append(fields(s, r)).append("}");
        }
        return "{\"Result\":\"1\",\"RemainCount\":\"" + remain + "\",\"list\":[" + sb + "]}";
    }

    private static synchronized String reply(Store.User user, Post post, String content, int color) {
        if (post == null) {
            return StandInServer.error("该灌水不存在");
        }
        if (content.isEmpty()) {
            return StandInServer.error("回复内容不能为空");
        }
        post.replies.add(new Post(nextId++, user, content, color, false));
        return "{\"Result\":\"1\"}";
    }

    private static Set<Integer> friendsOf(Store.User user) {
        return FRIENDS.computeIfAbsent(user.id, k -> ConcurrentHashMap.newKeySet());
    }

    private static String friends(StandInServer s, Store.User user) {
        StringBuilder sb = new StringBuilder();
        for (int id : friendsOf(user)) {
            Store.User f = Store.byId(id);
            boolean online = !f.online.isEmpty() && f.online.get(f.online.size() - 1)[1] == 0;
            sb.append(sb.length() == 0 ? "" : ",").append("{\"UserID\":\"").append(f.id).append("\",\"Nickname\":")
                    .append(q(f.nickname)).append(",\"FaceUrl\":").append(q(face(s, f))).append(",\"GameGold\":\"")
                    .append(f.gold).append("\",\"Gender\":\"").append(f.gender).append("\",\"Score\":\"").append(f.score)
                    .append("\",\"OnlineStatus\":").append(online ? 1 : 0).append("}");
        }
        return "{\"Result\":\"1\",\"Val\":[" + sb + "]}";
    }

    private static String befriend(Store.User user, Store.User friend) {
        if (friend == null || friend == user) {
            return StandInServer.error("该玩家不存在");
        }
        if (friend.verifyMode == 1 && !friendsOf(user).contains(friend.id)) {
            return StandInServer.error("对方设置了加好友需要验证");
        }
        return friendsOf(user).add(friend.id) ? "{\"Result\":\"1\"}" : StandInServer.error("对方已经是你的好友了");
    }

    private static String unfriend(Store.User user, int friendId) {
        return friendsOf(user).remove(friendId) ? "{\"Result\":\"1\"}" : StandInServer.error("对方不是你的好友");
    }

    /** Moves Count gold from the user to the other player; never more than the user carries. */
    private static String present(Store.User user, Store.User to, int count) {
        if (to == null || to == user) {
            return StandInServer.error("该玩家不存在");
        }
        if (count <= 0) {
            return StandInServer.error("请选择赠送的金币数量");
        }
        synchronized (user.id < to.id ? user : to) {
            synchronized (user.id < to.id ? to : user) {
                if (user.gold < count) {
                    return StandInServer.error("你的金币不足");
                }
                user.gold -= count;
                to.gold += count;
            }
        }
        return "{\"Result\":\"1\"}";
    }
}
