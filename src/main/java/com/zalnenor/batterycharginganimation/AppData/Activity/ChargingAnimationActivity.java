/*
 * Shows the four charging animations full screen in a grid built by AnimatedAdapter and saves the
 * tapped cell's position in Preferences as the animation number. ChargingService reads that number
 * back as an index into this same animations array, so the grid order and the array order must
 * stay the same.
 */
package com.zalnenor.batterycharginganimation.AppData.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnenor.batterycharginganimation.AppData.Adapter.AnimatedAdapter;
import com.zalnenor.batterycharginganimation.AppData.service.Preferences;
import com.zalnenor.batterycharginganimation.R;

/**
 * Grid of the charging animations; the one tapped is what the charging service shows while plugged in.
 */
public class ChargingAnimationActivity extends AppCompatActivity {

    /**
     * Saved choices are indexes into this array, so reordering or removing an entry changes what
     * an existing choice shows.
     */
    public static int[] animations = {R.drawable.anim_1, R.drawable.anim_2, R.drawable.anim_3, R.drawable.anim_4};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_charging_animation);

        GridView gridview = findViewById(R.id.gridview);
        gridview.setAdapter(new AnimatedAdapter(this, animations));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is zero-based: tapping the third cell stores 2, which shows anim_3.
                new Preferences(ChargingAnimationActivity.this).setAnimnumber(position);
                Toast.makeText(ChargingAnimationActivity.this, "Animation Set", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
