/*
 * Shows a one-screen device report: CPU, RAM and storage usage bars, device and firmware details,
 * camera resolutions, CPU details, memory and storage sizes, screen metrics, multi-touch support
 * and sensor presence. onCreate themes the window and reads the launch intent, then initViews runs
 * a fixed chain of init methods. Each init method looks up its own views and fills them once from
 * SystemInfoManager, CpuUsageMonitor, CameraUtils, ScreenUtils and Build, and nothing refreshes
 * them later. The three usage bars share one rule: a percentage below 50 gets the cpu_usage
 * drawable, and 50 or above gets the memory_usage drawable. The only state carried between steps
 * is the storage sizes array kept in a field. Moving to and from this screen uses the slide
 * transitions set in startActivity and finish.
 */
package com.master.booster.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.junk.clean.booster.qlb.R;
import com.master.booster.BoostApplication;

import ads.ActivityThemer;
import ads.AnalyticsReporter;
import ads.AppConfig;
import ads.CameraUtils;
import ads.ColorUtils;
import ads.CpuUsageMonitor;
import ads.IntentHelper;
import ads.ScreenUtils;
import ads.SizeFormatter;
import ads.SystemInfoManager;

import java.util.Map;

public class MyDeviceStatusActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Name of the optional int extra that onCreate copies into fullscreenAdKeyValue; start() does
     * not set it, so other callers must put it on the intent themselves.
     */
    public static final String FULLSCREEN_AD_KEY = "fullscreen_adkey";
    private static final String LOG_TAG = "MyDeviceStatusActivity";
    /**
     * Storage figures from SystemInfoManager.getStorageSizes, read here as index 0 total, index 1
     * available and index 2 used bytes; stays null unless initStorageUsage finds external storage
     * mounted.
     */
    private long[] sizes;
    private ImageView back;
    /**
     * 全局广告创建key
     */
    private int fullscreenAdKeyValue = 0;

    /**
     * Launches this screen with the caller's label under extra.from and this class's simple name
     * under extra.to; FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task
     * instead of stacking a second one.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, MyDeviceStatusActivity.class);
        intent.putExtra("extra.from", from);
        intent.putExtra("extra.to", MyDeviceStatusActivity.class.getSimpleName());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityThemer.apply(this);
        setContentView(R.layout.activity_optimize);
        AnalyticsReporter.reportActiveLevel(2);
        IntentHelper.handleIntent(getIntent());

        // Window.setStatusBarColor exists only from API 21, hence the version check; older devices
        // keep whatever status bar colour the theme gives.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FF00B27D)));
        }


        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 0 when the launch intent carries no such extra.
            fullscreenAdKeyValue = intent.getIntExtra(FULLSCREEN_AD_KEY, 0);
        }
        initViews();
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.main_title_left_button)).setOnClickListener(this);
        // The header animation starts as soon as the views are bound and runs alongside the
        // synchronous fills below.
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(R.id.optimize_animation);
        lottieAnimationView.playAnimation();
        final RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.optimize_ad_container);

        // Each call below fills its own section synchronously on the main thread, so slow system
        // queries delay the first frame.
        initCpuUsage();
        initRamUsage();
        initStorageUsage();
        initDeviceInfo();
        initCpuInfo();
        initMemorySpace();
        initScreenInfo();
        initMultiTouch();
        initSensors();


    }

    /**
     * The monitor's value is treated as a fraction, scaled to a percentage and truncated, e.g.
     * 0.497 becomes 49.7 then 49 and keeps the cpu_usage drawable, while 0.5 becomes 50 and
     * switches to memory_usage.
     */
    private void initCpuUsage() {
        ProgressBar cpuProgress = (ProgressBar) findViewById(R.id.cpu_progress);
        TextView cpuUsage = (TextView) findViewById(R.id.cpu_usage);
        float usage = CpuUsageMonitor.getInstance().getCpuUsage();
        usage *= 100;
        int percent = (int) usage;
        if (percent < 50) {
            cpuProgress.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
        } else {
            cpuProgress.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
        }

        cpuProgress.setProgress(percent);
        cpuUsage.setText(percent + "%");
    }

    /**
     * The label uses used = total minus available RAM, both formatted by SizeFormatter into the
     * ram_usage pattern; the bar takes its percentage separately from getRamUsage, e.g. 0.734
     * gives 73 and the memory_usage drawable.
     */
    private void initRamUsage() {
        ProgressBar ramProgress = (ProgressBar) findViewById(R.id.ram_progress);
        TextView ramUsage = (TextView) findViewById(R.id.ram_usage);
        String stringRamUsage = getString(R.string.ram_usage);
        long totalRam = SystemInfoManager.getInstance(BoostApplication.getAppContext()).getTotalRam();
        long usedRam = totalRam - SystemInfoManager.getInstance(BoostApplication.getAppContext()).getAvailableRam();

        String total = SizeFormatter.format(totalRam);
        String used = SizeFormatter.format(usedRam);
        String result = String.format(stringRamUsage, used, total);

        float usage = SystemInfoManager.getInstance(BoostApplication.getAppContext()).getRamUsage();
        int percent = (int) (usage * 100);
        ramUsage.setText(result);
        if (percent < 50) {
            ramProgress.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
        } else {
            ramProgress.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
        }
        ramProgress.setProgress(percent);
    }

    private void initStorageUsage() {
        // Only the mounted state fills this section; any other external storage state hides the
        // whole storage row and leaves sizes null.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            sizes = SystemInfoManager.getInstance(BoostApplication.getAppContext()).getStorageSizes();

            ProgressBar storageProgress = (ProgressBar) findViewById(R.id.storage_progress);
            TextView storageUsage = (TextView) findViewById(R.id.storage_usage);

            String storageUsageFormat = getString(R.string.storage_usage);
            String used = SizeFormatter.format(sizes[2]);
            String total = SizeFormatter.format(sizes[0]);
            String result = String.format(storageUsageFormat, used, total);
            // The cast to float before dividing keeps the fraction instead of integer-truncating
            // it, e.g. 16 GB used of 64 GB gives 0.25 and a bar at 25.
            float usedFraction = (float) sizes[2] / sizes[0];
            storageUsage.setText(result);
            int percent = (int) (usedFraction * 100);
            if (percent < 50) {
                storageProgress.setProgressDrawable(getResources().getDrawable(R.drawable.cpu_usage));
            } else {
                storageProgress.setProgressDrawable(getResources().getDrawable(R.drawable.memory_usage));
            }
            storageProgress.setProgress(percent);

            if (AppConfig.DEBUG) {
                Log.d(LOG_TAG, "totalSize:" + sizes[0] + ",availableSize:" + sizes[1] + ",usedSize:" + sizes[2]);
            }
        } else {
            RelativeLayout storage_layout = (RelativeLayout) findViewById(R.id.storage_layout);
            storage_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills brand, Android release and firmware build ID from android.os.Build, always hides the
     * IMEI row, and shows root state; camera rows depend on the CAMERA permission already being
     * granted, since nothing here requests it.
     */
    private void initDeviceInfo() {

        TextView phoneBrand = (TextView) findViewById(R.id.phone_brand);
        TextView androidVersion = (TextView) findViewById(R.id.android_version);
        TextView rootState = (TextView) findViewById(R.id.root_state);
        TextView firmware = (TextView) findViewById(R.id.firmware);

        String model = android.os.Build.MODEL;
        String manufacturer = android.os.Build.MANUFACTURER;
        String versionRelease = Build.VERSION.RELEASE;
        String displayId = android.os.Build.DISPLAY;
        boolean isLegacyDeviceInfo = AppConfig.DEBUG;

        androidVersion.setText("Android " + versionRelease);
        // Manufacturer is upper-cased and joined to the model with a space, e.g. maker and X1 give
        // MAKER X1.
        phoneBrand.setText(manufacturer.toUpperCase() + " " + model);
        firmware.setText(displayId);

        LinearLayout imei_layout = (LinearLayout) findViewById(R.id.imei_layout);
        imei_layout.setVisibility(View.GONE);

        if (SystemInfoManager.getInstance(BoostApplication.getAppContext()).isRooted()) {
            rootState.setText(getString(R.string.rooted));
        } else {
            rootState.setText(getString(R.string.not_rooted));
        }


        // Without the permission both camera rows are hidden rather than left with placeholder
        // text.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initCameraPixels();
        } else {
            View backCameraLayout = findViewById(R.id.back_camera_layout);
            View frontCameraLayout = findViewById(R.id.front_camera_layout);
            backCameraLayout.setVisibility(View.GONE);
            frontCameraLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called from initDeviceInfo only after the CAMERA permission check passes. Each row is filled
     * when the id reported by CameraUtils equals the matching platform facing constant, and is
     * hidden otherwise.
     */
    public void initCameraPixels() {
        TextView backCameraPixel = (TextView) findViewById(R.id.back_camera_pixel);
        TextView frontCameraPixel = (TextView) findViewById(R.id.front_camera_pixel);

        if (CameraUtils.getBackCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            backCameraPixel.setText(CameraUtils.getCameraPixels(Camera.CameraInfo.CAMERA_FACING_BACK));
        } else {
            LinearLayout backCameraLayout = (LinearLayout) findViewById(R.id.back_camera_layout);
            backCameraLayout.setVisibility(View.GONE);
        }

        if (CameraUtils.getFrontCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            frontCameraPixel.setText(CameraUtils.getCameraPixels(Camera.CameraInfo.CAMERA_FACING_FRONT));
        } else {
            LinearLayout frontCameraLayout = (LinearLayout) findViewById(R.id.front_camera_layout);
            frontCameraLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads a map from SystemInfoManager.getCpuInfo using the keys cpu_name, cpu_cores and
     * cpu_hardware; the maximum frequency comes from a separate call.
     */
    private void initCpuInfo() {

        LinearLayout cpuHardwareLayout = (LinearLayout) findViewById(R.id.cpu_hardware_layout);
        TextView cpuHardware = (TextView) findViewById(R.id.cpu_hardware);
        TextView cpuModel = (TextView) findViewById(R.id.cpu_model);
        TextView cpuCores = (TextView) findViewById(R.id.cpu_cores);
        TextView cpuMaxFrequency = (TextView) findViewById(R.id.cpu_frequency);

        Log.d(LOG_TAG, "cpuName:" + SystemInfoManager.getInstance(BoostApplication.getAppContext()).getCpuInfo() + ",:" + SystemInfoManager.getInstance(BoostApplication.getAppContext()).getCpuCores() + ",maxFrequency:" + SystemInfoManager.getInstance(BoostApplication.getAppContext()).getMaxCpuFrequency() + ",minFrequency:" + SystemInfoManager.getInstance(BoostApplication.getAppContext()).getMinCpuFrequency());

        Map<String, String> cpuInfo = SystemInfoManager.getInstance(BoostApplication.getAppContext()).getCpuInfo();
        cpuModel.setText(cpuInfo.get("cpu_name"));
        cpuCores.setText(cpuInfo.get("cpu_cores") + " Cores");

        if (AppConfig.DEBUG) {
            Log.d(LOG_TAG, "cpu_hardware\uff1a" + cpuInfo.get("cpu_hardware"));
        }

        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing or blank
        // hardware entry hides the whole hardware row.
        if (!TextUtils.isEmpty(cpuInfo.get("cpu_hardware"))) {
            cpuHardware.setText(cpuInfo.get("cpu_hardware"));
        } else {
            cpuHardwareLayout.setVisibility(View.GONE);
        }

        cpuMaxFrequency.setText(SystemInfoManager.getInstance(BoostApplication.getAppContext()).getMaxCpuFrequency());

    }

    public void initMemorySpace() {
        TextView ram = (TextView) findViewById(R.id.ram_space);
        TextView rom = (TextView) findViewById(R.id.rom_space);
        TextView sdSpace = (TextView) findViewById(R.id.sd_space);

        // bytesToMb truncates, so the RAM row shows whole megabytes; the ram_use pattern gets
        // available RAM as a bare number and total RAM with an MB suffix, e.g. 1024 and 3072MB.
        long totalRam = bytesToMb(SystemInfoManager.getInstance(BoostApplication.getAppContext()).getTotalRam());
        long availableRam = bytesToMb(SystemInfoManager.getInstance(BoostApplication.getAppContext()).getAvailableRam());
        String ramResult = String.format(getString(R.string.ram_use), availableRam + "", totalRam + "MB");
        ram.setText(ramResult);

        // Reads sizes, which only initStorageUsage assigns, so initMemorySpace must run after it.
        // Without mounted storage sizes stays null and both storage rows keep their placeholder.
        if (sizes == null) {
            return;
        }
        long totalRom = bytesToMb(sizes[0]);
        long freeRom = bytesToMb(sizes[1]);
        // One formatted string feeds both the ROM row and the SD row.
        String romResult = String.format(getString(R.string.rom_use), freeRom + "", totalRom + "MB");

        rom.setText(romResult);
        sdSpace.setText(romResult);
    }


    /**
     * Two integer divisions by 1024 each round down, e.g. 3221225472 bytes gives 3145728 KB and
     * then 3072 MB, and anything below 1048576 bytes gives 0.
     */
    private long bytesToMb(long bytes) {


        long kb = bytes / 1024;
        return kb / 1024;
    }

    /**
     * Height is the ScreenUtils screen height plus the navigation bar height, e.g. 1794 plus 126
     * shows 1920; width comes straight from ScreenUtils.
     */
    private void initScreenInfo() {
        TextView resolution = (TextView) findViewById(R.id.screen_resolution);
        TextView density = (TextView) findViewById(R.id.screen_density);
        String result = getString(R.string.screen_resolution_data);
        int height = ScreenUtils.getScreenHeight();
        int navigationBarHeight = getNavigationBarHeight(this);
        height += navigationBarHeight;

        result = String.format(result, ScreenUtils.getScreenWidth(this) + "", height + "");
        resolution.setText(result);

        density.setText(ScreenUtils.getDensityDpi() + " DPI");
    }

    /**
     * Shows supported or not supported from SystemInfoManager.isMultiTouchSupported, passing this
     * activity as the context.
     */
    public void initMultiTouch() {
        TextView multitouch = (TextView) findViewById(R.id.screen_multi_touch);

        if (SystemInfoManager.getInstance(BoostApplication.getAppContext()).isMultiTouchSupported(this)) {
            multitouch.setText(getString(R.string.supported));
        } else {
            multitouch.setText(getString(R.string.not_supported));
        }


    }
    /**
     * 获取虚拟按键的高度
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        // Looks up framework resources by name: if a config_showNavigationBar bool resource exists
        // at all, returns the navigation_bar_height dimension in pixels, otherwise 0. Only the
        // resource's presence is tested, not its boolean value.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            int id = context.getResources().getIdentifier(
                    "navigation_bar_height", "dimen", "android");
            Log.d(LOG_TAG, "height：" + id);
            Log.d(LOG_TAG, "height：" + context.getResources().getDimensionPixelSize(id));
            return context.getResources().getDimensionPixelSize(id);
        }
        return result;
    }

    /**
     * Seven rows, one per platform sensor type; each shows supported when
     * SystemInfoManager.hasSensor reports that type and not supported otherwise, with
     * TYPE_PROXIMITY filling the distance row.
     */
    private void initSensors() {
        TextView accelerometerSensor = (TextView) findViewById(R.id.accelerometer_sensor);
        TextView magneticFieldSensor = (TextView) findViewById(R.id.magnetic_field_sensor);
        TextView orientationSensor = (TextView) findViewById(R.id.orientation_sensor);
        TextView gyroscopeSensor = (TextView) findViewById(R.id.gyroscope_sensor);
        TextView lightSensor = (TextView) findViewById(R.id.light_sensor);
        TextView distanceSensor = (TextView) findViewById(R.id.distance_sensor);
        TextView temperatureSensor = (TextView) findViewById(R.id.temperature_sensor);

        if (SystemInfoManager.getInstance(BoostApplication.getAppContext()).hasSensor(Sensor.TYPE_ACCELEROMETER)) {
            accelerometerSensor.setText(getString(R.string.supported));
        } else {
            accelerometerSensor.setText(getString(R.string.not_supported));
        }
        if (SystemInfoManager.getInstance(BoostApplication.getAppContext()).hasSensor(Sensor.TYPE_MAGNETIC_FIELD)) {
            magneticFieldSensor.setText(getString(R.string.supported));
        } else {
            magneticFieldSensor.setText(getString(R.string.not_supported));
        }
        if (SystemInfoManager.getInstance(BoostApplication.getAppContext()).hasSensor(Sensor.TYPE_ORIENTATION)) {
            orientationSensor.setText(getString(R.string.supported));
        } else {
            orientationSensor.setText(getString(R.string.not_supported));
        }
        if (SystemInfoManager.getInstance(BoostApplication.getAppContext()).hasSensor(Sensor.TYPE_GYROSCOPE)) {
            gyroscopeSensor.setText(getString(R.string.supported));
        } else {
            gyroscopeSensor.setText(getString(R.string.not_supported));
        }
        if (SystemInfoManager.getInstance(BoostApplication.getAppContext()).hasSensor(Sensor.TYPE_LIGHT)) {
            lightSensor.setText(getString(R.string.supported));
        } else {
            lightSensor.setText(getString(R.string.not_supported));
        }
        if (SystemInfoManager.getInstance(BoostApplication.getAppContext()).hasSensor(Sensor.TYPE_PROXIMITY)) {
            distanceSensor.setText(getString(R.string.supported));
        } else {
            distanceSensor.setText(getString(R.string.not_supported));
        }

        if (SystemInfoManager.getInstance(BoostApplication.getAppContext()).hasSensor(Sensor.TYPE_TEMPERATURE)) {
            temperatureSensor.setText(getString(R.string.supported));
        } else {
            temperatureSensor.setText(getString(R.string.not_supported));
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only the title-bar back button is handled; it calls finish, which also plays this class's
     * exit transition.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_title_left_button:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * overridePendingTransition has to follow the start call to take effect, pairing the
     * right-enter animation for the new screen with left-exit for this one.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    /**
     * Closing uses the left-enter and right-exit pair, the mirror of the pair used in
     * startActivity.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }
}
