/*
 * Parses a JSON reply into a code, a log id and a data object. It accepts only the success code
 * 800000 and throws JSONException for any other code or for a missing or wrongly typed field.
 */
package ads;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponse {
    public final int code;
    public final String logId;
    public final JSONObject data;

    private ApiResponse(int code, String logId, @Nullable JSONObject data) {
        this.code = code;
        this.logId = logId;
        this.data = data;
    }

    /**
     * @return 返回解析后的 ApiResponse
     */
    @NonNull
    public static ApiResponse parse(@NonNull String json) throws JSONException {
        JSONObject response = new JSONObject(json);

        final int code = response.getInt("code");
        // Any other code fails the parse, and the constructor is private, so every ApiResponse
        // this class returns has code 800000.
        if (code != 800000) {
            throw new JSONException("Unexpected code: " + code);
        }

        String logId = response.getString("logid");
        // getJSONObject throws when "data" is absent or not an object, so data is never null here
        // despite the constructor's @Nullable.
        JSONObject data = response.getJSONObject("data");

        return new ApiResponse(code, logId, data);
    }
}
