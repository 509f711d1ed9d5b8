package ads;

import android.os.Bundle;

/**
 * Page events of the tool screens, sent the way PageEventTracker sends them: the action is the
 * event name and the page goes under "page"; logEvent goes under "other" with key "event".
 */
public class PageEventLogger {

    /**
     * AnalyticsReporter is set up at start-up, so there is nothing more to prepare.
     */
    public static void init() {
    }

    public static void logEvent(String event) {
        Bundle content = new Bundle();
        content.putString("event", event);
        AnalyticsReporter.reportEvent("other", content);
    }

    public static void logPageView(String page) {
        log("show", page);
    }

    public static void logPageStart(String page) {
        log("start", page);
    }

    public static void logPageAnim(String page) {
        log("anim", page);
    }

    public static void logPageEnd(String page) {
        log("end", page);
    }

    public static void logPageExit(String page) {
        log("exit", page);
    }

    public static void logPageBack(String page) {
        log("back", page);
    }

    public static void logClick(String page) {
        log("click", page);
    }

    public static void logCleanClick(String page) {
        log("clean_click", page);
    }

    private static void log(String action, String page) {
        Bundle content = new Bundle();
        content.putString("page", page);
        AnalyticsReporter.reportEvent(action, content);
    }
}
