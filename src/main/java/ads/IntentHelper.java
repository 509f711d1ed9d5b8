package ads;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reports which page opened which: the "extra.from" and "extra.to" of a start intent.
 */
public class IntentHelper {

    public static void handleIntent(Intent intent) {
        String from = intent == null ? null : intent.getStringExtra("extra.from");
        if (from == null) {
            return;
        }
        Bundle content = new Bundle();
        content.putString("from", from);
        content.putString("to", intent.getStringExtra("extra.to"));
        AnalyticsReporter.reportEvent("flow", content);
    }
}
