package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static standin.GameServer.fail;
import static standin.GameServer.load;
import static standin.GameServer.m;
import static standin.GameServer.ok;

/** Stand-in for the app's game server: the idiom quiz, the three mini-games and the card sets. */
final class Play {
    static final int MAX_ITEM = 5, DAILY_RUNS = 5, LEVEL_REWARD = 200, NOVICE_REWARD = 3000, RUN_REWARD = 300;
    static final int GOLD_RED = 300, PIC_REWARD = 100, PIC_BOX = 300;
    private static final int[] TYPES = {1, 2, 3, -1};
    static final int[][] ACTIVITY = {{3, 100}, {6, 200}, {10, 400}};

    private final GameServer s;
    private final JsonArray quiz = load("quiz").getAsJsonArray(), loot = load("loot").getAsJsonArray();
    private final JsonArray poetry = load("poetry").getAsJsonArray(), pics = load("pics").getAsJsonArray();
    private final JsonObject config = load("config").getAsJsonObject();

    Play(GameServer s) {
        this.s = s;
    }

    static int milestoneType(int level) {
        return level > 0 && level % 2 == 0 ? TYPES[(level / 2 - 1) % TYPES.length] : 0;
    }

    static int unlockLevel(int type, int item) {
        return item <= 1 ? 0 : 2 * ((item - 2) * TYPES.length + type);
    }

    static int jump(User u) {
        return u.today("loot_start") < DAILY_RUNS ? 5 : u.today("poem_start") < DAILY_RUNS ? 6 : 3;
    }

    static List<Object> nextRewards(int level, int count) {
        List<Object> list = new ArrayList<>();
        for (int l = level + 1; list.size() < count; l++) {
            if (milestoneType(l) != 0) list.add(m("level", l, "type", milestoneType(l), "need_level", l - level));
        }
        return list;
    }

    static List<Object> activityList(User u) {
        List<Object> list = new ArrayList<>();
        for (int[] a : ACTIVITY) {
            int status = u.doneToday.contains("act:" + a[0]) ? 2 : u.today("level") >= a[0] ? 1 : 0;
            list.add(m("activity_status", status, "answer_count", a[0], "reward", a[1], "reward_type", "元宝"));
        }
        return list;
    }

    static Map<String, Object> activity(User u) {
        int next = ACTIVITY[ACTIVITY.length - 1][0];
        for (int[] a : ACTIVITY) {
            if (u.today("level") < a[0]) {
                next = a[0];
                break;
            }
        }
        return m("activity_title", "限时闯关", "activity_date", "今日24点截止", "activity_desc", "今日闯过指定关数即可领取元宝",
                "countdown", (long) (86400 - LocalTime.now().toSecondOfDay()), "now_answer_count", u.today("level"),
                "next_activity", next, "activity_reward", ACTIVITY[ACTIVITY.length - 1][1], "activity_reward_list", activityList(u));
    }

    private JsonObject quizLevel(int passed) {
        int n = quiz.size();
        return quiz.get(passed < n ? passed : 1 + (passed - 1) % (n - 1)).getAsJsonObject();
    }

    Object goQuestion(User u) {
        if (u.servedLevel != u.level) {
            if (u.energy() <= 0) return m("code", -2, "message", "体力不足", "data", m("jump", jump(u)));
            u.addEnergy(-1);
            u.servedLevel = u.level;
        }
        JsonObject q = quizLevel(u.level).deepCopy();
        q.add("hard_idioms", new JsonArray());
        q.add("barrier", new JsonArray());
        int n = u.level + 1, red = 1;
        while (milestoneType(u.level + red) != -1) red++;
        boolean novice = u.level == 0;
        Map<String, Object> data = activity(u);
        data.putAll(m("total_answer_count", n, "level", u.level, "energy", u.energy(), "show_red_bar", 1, "red_bar_progress", red,
                "has_red", !novice && n % 3 == 0 ? 1 : 0, "is_novice_red", novice ? 1 : 0, "cash_red_max_reward", 1,
                "cash_red_force_video", 0, "question_info", q));
        return ok(data);
    }

    Object submitQuestion(User u) {
        JsonObject q = quizLevel(u.level);
        boolean novice = u.level == 0;
        u.level++;
        u.count("level");
        int reward = novice ? NOVICE_REWARD : LEVEL_REWARD;
        u.addGold(reward, "闯关奖励");
        int type = milestoneType(u.level), now = 0, next = 0;
        if (type > 0) {
            now = u.items[type - 1] + Collections.frequency(u.pendingUpgrades, type);
            if (now < MAX_ITEM) {
                next = now + 1;
                u.pendingUpgrades.add(type);
            }
        }
        int showActivity = 0;
        for (int[] a : ACTIVITY) if (u.today("level") == a[0]) showActivity = 1;
        return ok(m("result_desc", q.get("result_desc"), "show_activity", showActivity, "gold_red", type == -1 ? 1 : 0,
                "is_item", next > 0 ? 1 : 0, "is_novice_red", novice ? 1 : 0, "reward", reward, "gold_red_max_reward", GOLD_RED,
                "energy", u.energy(), "jump", jump(u), "next_reward_list", nextRewards(u.level, 2), "answer_level", u.level,
                "activity_date", "今日24点截止", "activity_reward_list", activityList(u), "now_item_level", next > 0 ? now : 0,
                "next_item_level", next, "upgrade_type", type > 0 ? type : 0));
    }

    Object judgeWord(User u) {
        if (u.today("loot_start") >= DAILY_RUNS) return fail(-1, "今日挑战已达上限，请明日再来～");
        u.count("loot_start");
        u.runs.add("loot");
        List<Object> list = new ArrayList<>();
        int start = (u.total("loot_start") - 1) * 5;
        for (int k = 0; k < 5; k++) {
            JsonObject o = loot.get((start + k) % loot.size()).getAsJsonObject();
            String idiom = o.get("idiom").getAsString();
            int at = o.get("index").getAsInt();
            List<String> words = new ArrayList<>(List.of(String.valueOf(idiom.charAt(at)), o.get("wrong").getAsString()));
            list.add(m("idiom", idiom, "words", words, "indices", List.of(at), "desc", o.get("desc").getAsString()));
        }
        return ok(m("totalTime", 60, "count", 0, "totalCount", list.size(), "questionInfo", list));
    }

    Object poetryTop(User u) {
        if (u.today("poem_start") >= DAILY_RUNS) return fail(-1, "今日挑战已达上限，请明日再来～");
        u.count("poem_start");
        u.runs.add("poem");
        List<Object> list = new ArrayList<>();
        int start = (u.total("poem_start") - 1) * 3;
        for (int k = 0; k < 3; k++) {
            JsonObject o = poetry.get((start + k) % poetry.size()).getAsJsonObject();
            JsonArray poem = o.getAsJsonArray("poem");
            String idiom = poem.get(0).getAsString() + poem.get(1).getAsString();
            List<Integer> blanks = new ArrayList<>();
            List<String> words = new ArrayList<>();
            for (JsonElement i : o.getAsJsonArray("indices")) {
                blanks.add(i.getAsInt());
                words.add(String.valueOf(idiom.charAt(i.getAsInt())));
            }
            for (char c : o.get("extra").getAsString().toCharArray()) words.add(String.valueOf(c));
            list.add(m("idiom", idiom, "poem", List.of(poem.get(0).getAsString(), poem.get(1).getAsString()), "indices", blanks,
                    "words", words, "author_id", o.get("author_id").getAsInt(), "name", o.get("name").getAsString()));
        }
        return ok(m("countdown", 30, "total_count", list.size(), "question_info", list));
    }

    Object submitRun(User u, String game) {
        if (!u.runs.remove(game)) return fail(-1, "请先开始挑战");
        u.count(game);
        int type = game.equals("loot") ? 1 : 2;
        String adType = game.equals("loot") ? "word_guess_level_success" : "peom_guess_level_success";
        JsonObject set = cardSet(type);
        int have = u.cards.getOrDefault(type, 0);
        if (u.total(game) % 2 == 0 && set != null && have < set.get("card_count").getAsInt()) {
            u.cards.put(type, have + 1);
            return ok(m("reward", 0, "ad_reward_info", m("ad_type", adType), "card_info",
                    m("pic_url", cardPic(type, have + 1), "card_name", set.get("card_name").getAsString() + (have + 1))));
        }
        u.addGold(RUN_REWARD, game.equals("loot") ? "识字夺宝奖励" : "诗词擂台奖励");
        u.bonus.put(adType, RUN_REWARD);
        return ok(m("reward", RUN_REWARD, "ad_reward_info", m("ad_type", adType), "card_info", null));
    }

    private int maxPicLevel() {
        return config.get("picture_max_level").getAsInt();
    }

    Object picGuess(GameServer.Req r) {
        User u = r.u;
        int level = Math.max(1, r.i("select_level", u.picLevel + 1));
        if (level > u.picLevel + 1 || level > maxPicLevel()) return fail(-1, "请解锁前面关卡");
        JsonObject o = pics.get((level - 1) % pics.size()).getAsJsonObject();
        String idiom = o.get("idiom").getAsString();
        Random random = new Random(level);
        List<String> pool = new ArrayList<>();
        for (char c : idiom.toCharArray()) pool.add(String.valueOf(c));
        List<String> others = new ArrayList<>();
        for (char c : config.get("pic_pool").getAsString().toCharArray()) {
            if (idiom.indexOf(c) < 0) others.add(String.valueOf(c));
        }
        Collections.shuffle(others, random);
        pool.addAll(others.subList(0, 14));
        Collections.shuffle(pool, random);
        return ok(m("select_level", level, "questionInfo", m("picUrl", s.url() + "/pic/level_" + level + ".png",
                "selectList", pool, "idiom", idiom, "subject_id", "p" + level)));
    }

    Object submitPic(GameServer.Req r) {
        User u = r.u;
        int level;
        try {
            level = Integer.parseInt(r.s("subject_id", "").substring(1));
        } catch (RuntimeException e) {
            return fail(-1, "题目不存在");
        }
        if (level < 1 || level > u.picLevel + 1 || level > maxPicLevel()) return fail(-1, "请解锁前面关卡");
        JsonObject o = pics.get((level - 1) % pics.size()).getAsJsonObject();
        boolean fresh = level == u.picLevel + 1;
        int reward = 0, box = 0, force = 0;
        if (fresh) {
            u.picLevel = level;
            u.count("pic");
            reward = PIC_REWARD;
            u.addGold(reward, "看图猜成语奖励");
            box = level % 3 == 0 ? 1 : 0;
            force = level % 5 == 0 ? 1 : 0;
            if (box == 1) u.bonus.put("pic_box", PIC_BOX);
        }
        return ok(m("resultDesc", m("idiom", o.get("idiom").getAsString(), "desc", o.get("desc").getAsString()),
                "user_game_process", m("picture_level", u.picLevel), "reward", reward, "force_ad", force, "pic_box", box,
                "pic_box_max_reward", PIC_BOX));
    }

    Object tips(GameServer.Req r) {
        User u = r.u;
        u.tips = Math.max(0, u.tips - Math.max(0, r.i("tips_count", 0)));
        u.remove = Math.max(0, u.remove - Math.max(0, r.i("remove_count", 0)));
        return ok(m("tips_count", u.tips, "remove_count", u.remove));
    }

    JsonObject cardSet(int type) {
        for (JsonElement e : config.getAsJsonArray("card_config")) {
            if (e.getAsJsonObject().get("card_type").getAsInt() == type) return e.getAsJsonObject();
        }
        return null;
    }

    private String cardPic(int type, int n) {
        return s.url() + "/pic/card_" + type + "_" + n + ".png";
    }

    Object cards(User u) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : config.getAsJsonArray("card_config")) {
            JsonObject set = e.getAsJsonObject();
            int type = set.get("card_type").getAsInt(), have = u.cards.getOrDefault(type, 0);
            List<Object> owned = new ArrayList<>();
            for (int i = 1; i <= have; i++) owned.add(m("pic_url", cardPic(type, i)));
            int status = u.done.contains("card:" + type) ? 2 : have >= set.get("card_count").getAsInt() ? 1 : 0;
            list.add(m("card_type", type, "reward", set.get("reward").getAsInt(), "status", status, "card_list", owned));
        }
        return ok(list);
    }
}
