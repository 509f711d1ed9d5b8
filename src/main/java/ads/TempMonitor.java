package ads;

/**
 * Receives CPU temperature readings (in Celsius).
 */
public class TempMonitor {

    public interface Callback {
        void onTempChanged(double temperature);
    }
}
