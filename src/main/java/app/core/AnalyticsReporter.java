/*
 * Sends analytics events through ReportHandler.onCoreEvent, each as an event name plus a
 * string-to-string parameter map; the launch, register and activate events carry an empty map.
 */
package app.core;

import com.lannevel.adx.sdk.tracker.ReportHandler;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsReporter {

    public static void reportLeavePage(String pageId, long stayTimeMs) {
        Map<String, String> leaveParams = new HashMap<>();
        leaveParams.put("page_id", pageId);
        // The stay time goes out as the decimal string of the millisecond count, e.g. 4500 becomes
        // "4500".
        leaveParams.put("duration", String.valueOf(stayTimeMs));
        ReportHandler.onCoreEvent("b_leave_page", leaveParams);
    }

    public static void reportRegistration(String uid, int value) {
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("user_id", uid);
        reportParams.put("code", "" + value);
        ReportHandler.onCoreEvent("complete_registration", reportParams);
    }

    public static void reportRegister() {
        ReportHandler.onCoreEvent("register", new HashMap<>());
    }

    public static void reportActivate() {
        ReportHandler.onCoreEvent("activate", new HashMap<>());
    }

    public static void reportAppLaunch() {
        ReportHandler.onCoreEvent("app_launch", new HashMap<>());
    }
}
