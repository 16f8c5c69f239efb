/*
 * Shows the thank-you layout. Back calls finishAffinity, which closes this activity and the ones
 * beneath it in the task that share its affinity, instead of returning to them.
 */
package com.zalnenor.batterycharginganimation.SplashData.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnenor.batterycharginganimation.R;

/**
 * Last screen after Exit. Closing it ends the app.
 */
public class ThankyouActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
