/*
 * Keeps one user's in-memory state: balances, progress, daily and lifetime counters, sign-in and
 * egg data. Energy refills lazily: each energy() call credits one point per elapsed 120 seconds,
 * capped at five, and moves energyTs forward by the credited time. roll() clears daily counts and
 * restores hints when the local date changes; no method here calls it. Each balance change
 * prepends a ledger row, newest first.
 */
package standin;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for the app's game server: one user's state (balances, progress, counters, choices, records). */
final class User {
    static final int MAX_ENERGY = 5, ENERGY_SECS = 120, FREE_HINTS = 3, EGG_SECS = 60;

    final String yid;
    final int id;
    final long created = System.currentTimeMillis();
    boolean tourist = true;
    String wechat;
    long gold;
    double cash, newer88;
    private int energy = MAX_ENERGY;
    private long energyTs = created;
    int servedLevel = -1, level, picLevel, tips = FREE_HINTS, remove = FREE_HINTS;
    int bgm = 1, gameBgm = 1, reco = 1;
    final int[] items = {1, 1, 1}, selected = {1, 1, 1};
    final List<Integer> pendingUpgrades = new ArrayList<>();
    int eggIndex, eggRound = 1;
    long eggReadyAt;
    final int[] eggGot = new int[5];
    int signCount;
    String signDay = "";
    final List<Boolean> signAd = new ArrayList<>();
    private String day = "";
    private final Map<String, Integer> today = new HashMap<>(), total = new HashMap<>();
    final Set<String> doneToday = new HashSet<>(), done = new HashSet<>();
    final Map<String, Integer> bonus = new HashMap<>();
    final Map<Integer, Integer> cards = new HashMap<>();
    final Set<String> runs = new HashSet<>();
    final List<Object[]> records = new ArrayList<>();
    final List<String[]> ledger = new ArrayList<>();

    User(String yid, int id) {
        this.yid = yid;
        this.id = id;
    }

    void roll() {
        String d = LocalDate.now().toString();
        if (d.equals(day)) return;
        day = d;
        today.clear();
        doneToday.clear();
        tips = FREE_HINTS;
        remove = FREE_HINTS;
    }

    String nick() {
        return wechat != null ? wechat : "游客" + id;
    }

    int dayNo() {
        return (int) ((System.currentTimeMillis() - created) / 86_400_000L) + 1;
    }

    int energy() {
        long now = System.currentTimeMillis();
        if (energy >= MAX_ENERGY) {
            energyTs = now;
        } else {
            int gained = (int) ((now - energyTs) / (ENERGY_SECS * 1000L));
            energy = Math.min(MAX_ENERGY, energy + gained);
            energyTs = energy >= MAX_ENERGY ? now : energyTs + gained * ENERGY_SECS * 1000L;
        }
        return energy;
    }

    int energySecondsLeft() {
        if (energy() >= MAX_ENERGY) return ENERGY_SECS;
        return (int) Math.max(0, ENERGY_SECS - (System.currentTimeMillis() - energyTs) / 1000);
    }

    void addEnergy(int n) {
        energy = Math.max(0, Math.min(MAX_ENERGY, energy() + n));
    }

    int eggCountdown() {
        return (int) Math.max(0, (eggReadyAt - System.currentTimeMillis() + 999) / 1000);
    }

    void count(String key) {
        today.merge(key, 1, Integer::sum);
        total.merge(key, 1, Integer::sum);
    }

    int today(String key) {
        return today.getOrDefault(key, 0);
    }

    int total(String key) {
        return total.getOrDefault(key, 0);
    }

    void addGold(long n, String desc) {
        gold += n;
        if (n > 0) today.merge("gold", (int) n, Integer::sum);
        log(desc, (n >= 0 ? "+" : "") + n + "元宝");
    }

    void addCash(double n, String desc) {
        cash = round(cash + n);
        log(desc, (n >= 0 ? "+" : "") + n + "元");
    }

    void addNewer(double n, String desc) {
        newer88 = round(newer88 + n);
        log(desc, (n >= 0 ? "+" : "") + n + "元");
    }

    private void log(String desc, String amount) {
        ledger.add(0, new String[]{desc, time(System.currentTimeMillis()), amount});
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
