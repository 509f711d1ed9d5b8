package ads;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Date;

/**
 * Formats a notification's post time: the time of day for today, the date for earlier days, in
 * the user's locale and 12/24-hour choice.
 */
public class TimeFormatter {
    private static TimeFormatter instance;
    private final Context context;

    private TimeFormatter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TimeFormatter getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TimeFormatter(context);
        }
        return instance;
    }

    public String format(long time) {
        Date date = new Date(time);
        return DateUtils.isToday(time) ? DateFormat.getTimeFormat(context).format(date)
                : DateFormat.getDateFormat(context).format(date);
    }
}
