/*
 * Sends analytics events to BoxTracker and TCAgent, with device and account fields added. While
 * the is_first_enter preference is true, which is also the default when unset, report sends
 * nothing. It appends the event to a JSON cache in preferences on a background thread instead, and
 * page entry and leave events are dropped. Once the flag is false, events go out directly.
 */
package app.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.appbox.baseutils.GlobalConfig;
import com.lannevel.box.BaseApplication;
import com.lannevel.stat.boxtracker.core.BoxTracker;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventReporter {

    public static void report(final String eventName, final Map<String, String> map) {
        // Checked on the caller's thread to choose between caching and sending; the worker checks
        // it again below because the flag may change before the thread runs.
        boolean isFirstEnter = PrefsUtils.getBoolean("file_user_data", "is_first_enter", true);
        if (isFirstEnter) {
            BackgroundTaskFactory.createThread("tracker_cache", new Runnable() {
                @Override
                public void run() {
                    // Locks on the class so two workers cannot both read the cache and then
                    // overwrite each other's append.
                    synchronized (EventReporter.class) {
                        boolean isFirst = PrefsUtils.getBoolean("file_user_data", "is_first_enter", true);
                        if (isFirst) {
                            // The cache is a JSON array of strings. Each string is itself a JSON
                            // object with event_name and params, and params holds the event map
                            // serialized again as a string, so two cached events give a
                            // two-element array of such strings.
                            String savedData = PrefsUtils.getString("file_user_data", "key_tracker_cache", "");
                            List<String> list = new ArrayList<>();
                            if (!TextUtils.isEmpty(savedData)) {
                                JSONArray jsonArray = JSONArray.parseArray(savedData);
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    list.add(jsonArray.get(i).toString());
                                }
                            }
                            Map<String, String> temp = new HashMap<>();
                            temp.put("event_name", eventName);
                            temp.put("params", JSON.toJSONString(map));
                            String content = JSON.toJSONString(temp);
                            list.add(content);
                            String saveString = JSON.toJSONString(list);

                            Logger.d("》》》saveString", saveString);
                            PrefsUtils.putString("file_user_data", "key_tracker_cache", saveString);
                        }
                    }
                }
            }).start();
            // Cached events are not sent on this path.
            return;
        }
        try {
            // attachCommonParams writes into this map, so a caller that passes its own map sees
            // the common keys added to it.
            Map<String, String> data = map;
            if (data == null) {
                data = new HashMap<>();
            }
            attachCommonParams(data);
            BoxTracker.b(eventName, data);
            // Round-trips through a JSON string to turn the string map into a fastjson JSONObject
            // for TCAgent.
            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(data));
            TCAgent.onEvent(BaseApplication.getHostContext(), eventName, "", jsonObject);
            Logger.d("ReportBoxTracker", "eventName=" + eventName);
        } catch (Exception e) {

        }
    }

    public static void reportEntryPage(String pageName, Map<String, String> map) {
        boolean isFirstEnter = PrefsUtils.getBoolean("file_user_data", "is_first_enter", true);
        // Page events are not cached during first entry; they are dropped.
        if (isFirstEnter) return;
        if (map == null) {
            map = new HashMap<>();
        }
        attachCommonParams(map);
        BoxTracker.a(pageName, map);
        Logger.d("ReportBoxTracker", "eventName=b_entry_page act_page=" + pageName);
    }

    public static void reportLeavePage(String pageName, Map<String, String> map) {
        boolean isFirstEnter = PrefsUtils.getBoolean("file_user_data", "is_first_enter", true);
        if (isFirstEnter) return;
        if (map == null) {
            map = new HashMap<>();
        }
        attachCommonParams(map);
        // Unlike reportEntryPage, the page name is not passed to the tracker, only logged.
        BoxTracker.a(map);
        Logger.d("ReportBoxTracker", "eventName=b_leave_page act_page=" + pageName);
    }

    private static void attachCommonParams(Map<String, String> map) {
        Map<String, String> data = map;
        if (data == null) {
            data = new HashMap<>();
        }
        // Overwrites any caller-supplied values for these four keys; is_travel is the tourist flag
        // rendered as "true" or "false".
        data.put("device_id", GlobalConfig.getInstance().getDeviceId());
        data.put("is_travel", "" + AccountManager.getInstance().isTourist());
        data.put("user_id", AccountManager.getInstance().getUserId());
        data.put("gender", AccountManager.getInstance().getGender());
    }

}
