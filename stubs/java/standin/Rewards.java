package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.GameServer.fail;
import static standin.GameServer.load;
import static standin.GameServer.m;
import static standin.GameServer.ok;

/** Stand-in for the app's game server: rewards, tasks, sign-in, items, home data, ranks and withdrawals. */
final class Rewards {
    static final int UPGRADE_REWARD = 500, REVIEW_SECS = 60, PACK_SECS = 60;

    private final GameServer s;
    private final JsonObject tasks = load("tasks").getAsJsonObject(), withdraw = load("withdraw").getAsJsonObject();
    private final JsonArray newerDays = load("newer_tasks").getAsJsonArray(), sign = load("sign").getAsJsonArray();
    private final JsonObject ranks = load("ranks").getAsJsonObject();

    Rewards(GameServer s) {
        this.s = s;
    }

    private static Object paid(User u, Object reward) {
        return ok(m("reward", reward, "user_data", m("cash_newer88_balance", u.newer88, "cash_balance", u.cash,
                "gold_coin_balance", u.gold)));
    }

    Object adReward(GameServer.Req r) {
        User u = r.u;
        boolean ad = r.isAd();
        String type = r.s("ad_type", "");
        if (ad) u.count("ad");
        switch (type) {
            case "gold_egg":
            case "gold_egg_ad": {
                if (u.eggCountdown() > 0) return fail(-1, "金蛋还没准备好，请稍后再来");
                int i = u.eggIndex;
                if (i == 4 && !ad) return fail(-1, "大金蛋需要观看视频才能打开");
                int reward = (ad ? 150 : 50) * (i + 1);
                u.eggGot[i] = reward;
                u.eggIndex = (i + 1) % 5;
                if (u.eggIndex == 0) {
                    u.eggRound++;
                    java.util.Arrays.fill(u.eggGot, 0);
                }
                u.eggReadyAt = System.currentTimeMillis() + User.EGG_SECS * 1000L;
                u.addGold(reward, "砸金蛋奖励");
                return paid(u, reward);
            }
            case "hundred_red": {
                if (!u.done.add("hr:" + u.level)) return fail(-1, "红包已领取");
                double reward = ad ? 1.0 : 0.3;
                u.addCash(reward, "现金红包");
                return paid(u, reward);
            }
            case "yb_red": {
                int level = r.i("answer_level", u.level);
                if (Play.milestoneType(level) != -1 || level > u.level || !u.done.add("yb:" + level)) return fail(-1, "奖励已领取");
                int reward = ad ? Play.GOLD_RED : Play.GOLD_RED / 3;
                u.addGold(reward, "元宝红包");
                return paid(u, reward);
            }
            case "activity": {
                for (int[] a : Play.ACTIVITY) {
                    if (u.today("level") >= a[0] && u.doneToday.add("act:" + a[0])) {
                        u.addGold(a[1], "限时活动奖励");
                        return paid(u, a[1]);
                    }
                }
                return fail(-1, "暂无可领取的活动奖励");
            }
            case "card": {
                int t = r.i("card_type", -1);
                JsonObject set = s.play().cardSet(t);
                if (set == null || u.cards.getOrDefault(t, 0) < set.get("card_count").getAsInt()) return fail(-1, "卡片还未集齐");
                if (!u.done.add("card:" + t)) return fail(-1, "奖励已领取");
                int reward = set.get("reward").getAsInt() * (ad ? 2 : 1);
                u.addGold(reward, "集卡奖励");
                return paid(u, reward);
            }
            case "task_ad": {
                if (!ad) return fail(-1, "完整观看视频才能获得奖励");
                u.addNewer(0.5, "看视频奖励");
                return paid(u, 0.5);
            }
            default: {
                Integer bonus = u.bonus.remove(type);
                if (bonus == null || !ad) return fail(-1, "暂无可领取的奖励");
                u.addGold(bonus, "视频奖励");
                return paid(u, bonus);
            }
        }
    }

    Object energy(GameServer.Req r) {
        if (!r.isAd()) return fail(-1, "完整观看视频才能获得体力");
        r.u.count("ad");
        int before = r.u.energy();
        r.u.addEnergy(5);
        return ok(m("energy", r.u.energy() - before));
    }

    private Map<String, Object> task(User u, JsonObject t, boolean daily, String claimKey) {
        String counter = t.get("counter").getAsString();
        int need = t.get("need_count").getAsInt();
        int now = Math.min(need, daily ? u.today(counter) : u.total(counter));
        boolean claimed = (daily ? u.doneToday : u.done).contains(claimKey + t.get("task_id").getAsString());
        return m("task_id", t.get("task_id").getAsString(), "title", t.get("title").getAsString(), "reward", t.get("reward"),
                "jump", t.get("jump").getAsInt(), "need_count", need, "now_count", now, "status", claimed ? 2 : now >= need ? 1 : 0);
    }

    private List<Object> taskList(User u, String kind) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : tasks.getAsJsonArray(kind)) list.add(task(u, e.getAsJsonObject(), kind.equals("daily"), "task:"));
        return list;
    }

    Object taskList(User u) {
        return ok(m("daily_task_list", taskList(u, "daily"), "cg_task_list", taskList(u, "cg")));
    }

    Object saveTask(GameServer.Req r) {
        User u = r.u;
        String id = r.s("task_id", "");
        for (String kind : new String[]{"daily", "cg"}) {
            for (JsonElement e : tasks.getAsJsonArray(kind)) {
                JsonObject t = e.getAsJsonObject();
                if (!t.get("task_id").getAsString().equals(id)) continue;
                int status = (int) task(u, t, kind.equals("daily"), "task:").get("status");
                if (status == 2) return fail(-1, "奖励已领取");
                if (status == 0) return fail(-1, "任务还未完成");
                (kind.equals("daily") ? u.doneToday : u.done).add("task:" + id);
                if (r.isAd()) u.count("ad");
                int reward = t.get("reward").getAsInt() * (r.isAd() ? 2 : 1);
                u.addGold(reward, "任务奖励");
                return ok(m("reward", reward));
            }
        }
        return fail(-1, "任务不存在");
    }

    Object newerTaskList(User u) {
        if (u.dayNo() > 7) return fail(-404, "活动已结束");
        List<Object> days = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            List<Object> list = new ArrayList<>();
            if (d < newerDays.size() && d < u.dayNo()) {
                for (JsonElement e : newerDays.get(d).getAsJsonArray()) list.add(task(u, e.getAsJsonObject(), false, "newer:"));
            }
            days.add(list);
        }
        long end = u.created + 7 * 86_400_000L;
        return ok(m("countdown", Math.max(0, (end - System.currentTimeMillis()) / 1000), "newer_task_list", days));
    }

    Object saveNewerTask(GameServer.Req r) {
        User u = r.u;
        if (u.dayNo() > 7) return fail(-404, "活动已结束");
        String id = r.s("task_id", "");
        for (int d = 0; d < newerDays.size() && d < u.dayNo(); d++) {
            for (JsonElement e : newerDays.get(d).getAsJsonArray()) {
                JsonObject t = e.getAsJsonObject();
                if (!t.get("task_id").getAsString().equals(id)) continue;
                int status = (int) task(u, t, false, "newer:").get("status");
                if (status == 2) return fail(-1, "奖励已领取");
                if (status == 0) return fail(-1, "任务还未完成");
                u.done.add("newer:" + id);
                double reward = t.get("reward").getAsDouble();
                u.addNewer(reward, "新人福利");
                return ok(m("reward", reward));
            }
        }
        return fail(-1, "任务未解锁");
    }

    Object smallList(User u) {
        List<Object> list = new ArrayList<>();
        long age = (System.currentTimeMillis() - u.created) / 1000;
        for (int i = 0; i < 5; i++) {
            int total = (i + 1) * PACK_SECS;
            list.add(m("index", i, "need_time", Math.max(0, total - age), "total_time", total));
        }
        return ok(m("red_envelope_list", list));
    }

    Object signIn(GameServer.Req r) {
        User u = r.u;
        String today = LocalDate.now().toString();
        if (u.signDay.equals(today)) return fail(-1, "今天已经签到过了");
        if (u.signCount >= sign.size()) {
            u.signCount = 0;
            u.signAd.clear();
        }
        boolean ad = r.isAd();
        if (ad) u.count("ad");
        JsonObject day = sign.get(u.signCount).getAsJsonObject();
        int reward = day.get(ad ? "max" : "min").getAsInt();
        u.signAd.add(ad);
        u.signCount++;
        u.signDay = today;
        u.count("sign");
        u.addGold(reward, "签到奖励");
        return ok(m("reward", reward));
    }

    Object upgradeItem(GameServer.Req r) {
        User u = r.u;
        if (u.pendingUpgrades.isEmpty()) return fail(-1, "暂无可升级的物品");
        if (r.isAd()) u.count("ad");
        int type = u.pendingUpgrades.remove(0);
        u.items[type - 1]++;
        u.selected[type - 1] = u.items[type - 1];
        int reward = r.isAd() ? UPGRADE_REWARD : UPGRADE_REWARD * 2 / 5;
        u.addGold(reward, "升级奖励");
        return ok(m("reward", reward, "upgrade_type", type, "item_level", u.items[type - 1]));
    }

    Object selectItem(GameServer.Req r) {
        User u = r.u;
        String[] keys = {"select_tree", "select_house", "select_pet"};
        for (int t = 0; t < 3; t++) {
            int v = r.i(keys[t], -1);
            if (v >= 1 && v <= u.items[t]) u.selected[t] = v;
        }
        return ok(m("select_tree_level", u.selected[0], "select_house_level", u.selected[1], "select_pet_level", u.selected[2]));
    }

    private static Map<String, Object> entry(User u, String key, String name, int lock, Object... more) {
        Map<String, Object> e = m("key", key, "name", name, "lock_level", lock, "status", u.level >= lock ? 1 : 0);
        e.putAll(m(more));
        return e;
    }

    private int waiting(List<Object> list) {
        int n = 0;
        for (Object o : list) if ((int) ((Map<?, ?>) o).get("status") == 1) n++;
        return n;
    }

    Object homeData(User u) {
        Map<String, Object> next = (Map<String, Object>) Play.nextRewards(u.level, 1).get(0);
        int type = (int) next.get("type");
        next.put("item_level", type > 0 ? u.items[type - 1] + 1 : 0);
        String url = s.url() + "/pic/";
        int upgrade = u.pendingUpgrades.isEmpty() ? 0 : u.pendingUpgrades.get(0);
        Map<String, Object> activity = entry(u, "activity", "限时活动", 5);
        activity.putAll(Play.activity(u));
        boolean claimable = false;
        for (Object o : Play.activityList(u)) claimable |= (int) ((Map<?, ?>) o).get("activity_status") == 1;
        activity.put("activity_status", claimable ? 1 : 0);
        int newerWaiting = 0;
        if (u.dayNo() <= 7) {
            Map<?, ?> newer = (Map<?, ?>) ((Map<?, ?>) newerTaskList(u)).get("data");
            for (Object day : (List<?>) newer.get("newer_task_list")) newerWaiting += waiting((List<Object>) day);
        }
        return ok(m("answer_level", u.level, "jump", Play.jump(u), "show_extract_reward", 0, "extract_reward", 0, "energy", u.energy(),
                "answer_data", entry(u, "answer", "成语闯关", 0, "now_level", u.level + 1, "next_reward", next),
                "daily_data", entry(u, "daily", "每日任务", 0, "wait_count", waiting(taskList(u, "daily")) + waiting(taskList(u, "cg"))),
                "judge_data", entry(u, "judge", "识字夺宝", 0, "left_count", Play.DAILY_RUNS - u.today("loot_start"),
                        "today_count", u.today("loot_start"), "total_count", u.total("loot_start")),
                "poem_data", entry(u, "poem", "诗词擂台", 0, "left_count", Play.DAILY_RUNS - u.today("poem_start"),
                        "today_count", u.today("poem_start"), "total_count", u.total("poem_start")),
                "picture_data", entry(u, "picture", "看图猜成语", 0, "now_level", u.picLevel + 1, "tips_count", u.tips,
                        "remove_count", u.remove),
                "rank_data", entry(u, "rank", "今日之星", 0),
                "newer_extract", entry(u, "newer", "新人福利", 0, "status", u.dayNo() <= 7 ? 1 : 0, "active_day", u.dayNo(),
                        "newer88_reward", u.newer88, "wait_count", newerWaiting),
                "luckymoney_data", entry(u, "luckymoney", "百万答题", 3, "relive_card_count", 0, "today_count", 0, "total_count", 0),
                "activity_data", activity,
                "story_data", entry(u, "story", "我的府邸", 2, "tree_level", u.items[0], "house_level", u.items[1], "pet_level", u.items[2],
                        "select_tree_level", u.selected[0], "select_house_level", u.selected[1], "select_pet_level", u.selected[2],
                        "tree_pic", url + "tree_" + u.selected[0] + ".png", "house_pic", url + "house_" + u.selected[1] + ".png",
                        "pet_pic", url + "pet_" + u.selected[2] + ".png", "is_upgrade", upgrade > 0 ? 1 : 0, "upgrade_type", upgrade,
                        "next_item_level", upgrade > 0 ? u.items[upgrade - 1] + 1 : 0, "upgrade_max_reward", UPGRADE_REWARD,
                        "tree_gold", 0, "tree_ts", 0, "pet_gold_list", new ArrayList<>(), "man_info", m())));
    }

    private List<Object> rank(String kind) {
        List<Object> list = new ArrayList<>();
        JsonArray a = ranks.getAsJsonArray(kind);
        for (int i = 0; i < a.size(); i++) {
            JsonObject o = a.get(i).getAsJsonObject();
            list.add(m("name", o.get("name").getAsString(), "head", s.url() + "/pic/head_" + kind + i + ".png", "count", o.get("count").getAsInt()));
        }
        return list;
    }

    private String myRank(String kind, int mine) {
        if (mine <= 0) return "未上榜";
        int place = 1;
        for (JsonElement e : ranks.getAsJsonArray(kind)) if (e.getAsJsonObject().get("count").getAsInt() > mine) place++;
        return "" + place;
    }

    Object todayRank(User u) {
        int q = u.today("level"), p = u.today("pic"), g = u.today("gold");
        return ok(m("my_question_rank", myRank("question", q), "my_question_count", q, "my_pic_rank", myRank("pic", p),
                "my_pic_count", p, "my_reward_rank", myRank("reward", g), "my_reward_count", g,
                "game_rank", m("pic_rank", rank("pic"), "question_rank", rank("question")), "reward_rank", rank("reward")));
    }

    Object scrollList() {
        List<String> lines = new ArrayList<>(s.withdrawLines.subList(0, Math.min(10, s.withdrawLines.size())));
        for (JsonElement e : ranks.getAsJsonArray("reward")) lines.add("恭喜" + e.getAsJsonObject().get("name").getAsString() + "成功提现0.3元");
        return ok(lines);
    }

    private boolean inReview(User u, String id) {
        for (Object[] rec : u.records) {
            if (rec[0].equals(id) && System.currentTimeMillis() - (long) rec[2] < REVIEW_SECS * 1000L) return true;
        }
        return false;
    }

    private boolean enough(User u, JsonObject o) {
        double amount = o.get("amount").getAsDouble();
        return o.get("from").getAsString().equals("newer88") ? u.newer88 >= amount : u.gold >= Math.round(amount * 10000);
    }

    private Map<String, Object> option(User u, JsonObject o, int index) {
        String id = o.get("extract_id").getAsString();
        int status = o.get("once").getAsBoolean() && u.done.contains("wd:" + id) ? -1 : inReview(u, id) ? 2 : enough(u, o) ? 1 : 0;
        return m("id", index, "extract_id", id, "amount", o.get("amount").getAsDouble(), "extract_type", o.get("extract_type").getAsInt(),
                "reward_desc", o.get("reward_desc").getAsString(), "reject_desc", o.get("reject_desc").getAsString(), "status", status);
    }

    Object extractList(User u) {
        Map<String, Object> lists = m();
        for (String kind : new String[]{"newer", "normal"}) {
            List<Object> list = new ArrayList<>();
            JsonArray a = withdraw.getAsJsonArray(kind);
            for (int i = 0; i < a.size(); i++) list.add(option(u, a.get(i).getAsJsonObject(), i));
            lists.put(kind + "_list", list);
        }
        return ok(m("extract_desc", withdraw.get("desc").getAsString(), "extract_desc_simple", withdraw.get("desc_simple").getAsString(),
                "extract_data", lists));
    }

    Object extractCash(GameServer.Req r) {
        User u = r.u;
        if (u.tourist) return fail(-1, "请先登录微信再提现");
        String id = r.s("extract_id", "");
        for (String kind : new String[]{"newer", "normal"}) {
            for (JsonElement e : withdraw.getAsJsonArray(kind)) {
                JsonObject o = e.getAsJsonObject();
                if (!o.get("extract_id").getAsString().equals(id)) continue;
                int status = (int) option(u, o, 0).get("status");
                if (status == -1) return fail(-1, "该档位只能提现一次");
                if (status == 2) return fail(-1, "该档位的提现正在审核中");
                if (status == 0) return fail(-1, o.get("reject_desc").getAsString());
                double amount = o.get("amount").getAsDouble();
                try {
                    if (Math.abs(Double.parseDouble(r.s("amount", "")) - amount) > 1e-6) return fail(-1, "提现金额有误");
                } catch (NumberFormatException ex) {
                    return fail(-1, "提现金额有误");
                }
                if (o.get("from").getAsString().equals("newer88")) u.addNewer(-amount, "提现");
                else u.addGold(-Math.round(amount * 10000), "提现" + amount + "元");
                u.records.add(0, new Object[]{id, amount, System.currentTimeMillis()});
                u.done.add("wd:" + id);
                u.count("withdraw");
                s.withdrawLines.add(0, "恭喜" + u.nick() + "成功提现" + amount + "元");
                return ok(m("amount", amount));
            }
        }
        return fail(-1, "提现档位不存在");
    }

    Object records(User u) {
        List<Object> list = new ArrayList<>();
        for (Object[] rec : u.records) {
            list.add(m("amount", "" + rec[1], "extract_time", User.time((long) rec[2]), "l_status",
                    System.currentTimeMillis() - (long) rec[2] < REVIEW_SECS * 1000L ? 1 : 5));
        }
        return ok(m("extract_records", list));
    }

    Object balanceDetail(GameServer.Req r) {
        int page = Math.max(1, r.i("page", 1)), size = Math.max(1, r.i("total", 20));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(r.u.ledger.size(), page * size); i++) {
            String[] row = r.u.ledger.get(i);
            list.add(m("desc", row[0], "operate_time", row[1], "amount", row[2]));
        }
        return ok(list);
    }
}
