/*
 * Inflates the notification-permission layout and starts its Lottie animation as soon as the
 * screen is created.
 */
package com.master.booster.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.junk.clean.booster.qlb.R;

public class NotificationPermissionActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_permission);
        // This call must come after setContentView, because the animation view is looked up in the
        // layout that setContentView inflates.
        playAnimation();
    }

    private void playAnimation() {
        LottieAnimationView animationView = (LottieAnimationView) findViewById(R.id.permission_animation);
        animationView.playAnimation();
    }
}
