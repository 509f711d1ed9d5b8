/*
 * Handles the policy fetch response: on success it applies the policy to PolicyManager, caches the
 * id and data in PolicyPrefs and schedules the next refresh 18 h after the request started.
 * Network failures schedule a retry after 9 h, and bad responses are reported with codes 600 or
 * 601.
 */
package ads;

import android.support.annotation.NonNull;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class PolicyFetchCallback implements Callback {
    final PolicyFetchTask task;
    final long startTime;

    PolicyFetchCallback(PolicyFetchTask task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public final void onFailure(@NonNull Call call, @NonNull IOException e) {
        AdLog.log("PolicyManager", "onFailure:", e);
        // 9 × 1000 × 60 × 60 = 32,400,000 ms, so the next fetch comes 9 h after this request
        // started.
        PolicyPrefs.scheduleRefresh(startTime + 9 * 1000 * 60 * 60);
    }

    @Override
    public final void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        ResponseBody body = response.body();
        // A missing body is reported as 600 and schedules no refresh.
        if (null == body) {
            AdStatsReporter.report("", 600, startTime);
            return;
        }
        final String json = body.string();
        try {
            ApiResponse apiResponse = ApiResponse.parse(json);
            JSONObject data = apiResponse.data;
            // A response without data applies nothing and schedules no refresh.
            if (null == data) {
                return;
            }
            // If applyPolicy throws, the prefs are not written and the catch reports 601 and
            // rethrows as IOException.
            task.manager.applyPolicy(apiResponse.logId, data);
            PolicyPrefs.prefs.edit()
                    .putString("policy_id", apiResponse.logId)
                    .putString("policy_data", data.toString())
                    .apply();
            // Twice the failure delay: 64,800,000 ms, or 18 h after the request started.
            PolicyPrefs.scheduleRefresh(startTime + 9 * 1000 * 60 * 60 * 2);
            AdStatsReporter.report(apiResponse.logId, apiResponse.code, startTime);
        } catch (JSONException e) {
            AdStatsReporter.report("", 601, startTime);
            throw new IOException(e);
        }
    }
}
