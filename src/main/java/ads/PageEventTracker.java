/*
 * Reports page views and app navigation as analytics events through AnalyticsReporter.reportEvent,
 * each with a single Bundle entry. "show" events carry the page name under "page", and "other"
 * events carry the event name under "event". AnalyticsReporter.init must have run before any of
 * these calls.
 */
package ads;

import android.os.Bundle;

public class PageEventTracker {
    private static final String PAGE_WELCOME = "page_welcome";
    private static final String PAGE_SPLASH = "page_splash";
    private static final String EVENT_HOME_APP = "event_home_app";
    private static final String EVENT_BACK_APP = "event_back_app";

    public static void reportWelcomePage() {
        Bundle content = new Bundle();
        content.putString("page", PAGE_WELCOME);
        AnalyticsReporter.reportEvent("show", content);
    }

    public static void reportSplashPage() {
        Bundle content = new Bundle();
        content.putString("page", PAGE_SPLASH);
        AnalyticsReporter.reportEvent("show", content);
    }

    public static void reportHomeAppEvent() {
        Bundle content = new Bundle();
        content.putString("event", EVENT_HOME_APP);
        AnalyticsReporter.reportEvent("other", content);
    }


    public static void reportBackAppEvent() {
        Bundle content = new Bundle();
        content.putString("event", EVENT_BACK_APP);
        AnalyticsReporter.reportEvent("other", content);
    }
}
