/*
 * One page of a theme carousel. newInstance packs a position and a scale into the arguments.
 * onCreateView reads them back to show the matching theme image at half the screen size and to
 * scale the page. Tapping the image finishes any open ChargingScreenActivity, stores the chosen
 * theme, and clears the custom colour, font, background and gallery options in Preferences. It
 * then starts ChargingScreenActivity again. The screen size is read in onCreate, before the view
 * is built.
 */
package com.zalnenor.batterycharginganimation.AppData.coverflow;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalnenor.batterycharginganimation.AppData.Activity.ChargingScreenActivity;
import com.zalnenor.batterycharginganimation.AppData.service.Preferences;
import com.zalnenor.batterycharginganimation.R;

public class ItemFragment extends Fragment {
	
	private static final String POSITION = "position";
	private static final String SCALE = "scale";
	
	private int screenWidth;
	private int screenHeight;
    /**
     * Five themes, so the position must be 0 to 4, or indexing this array throws.
     */
    private int[] imageArray = {R.drawable.theme_1,R.drawable.theme_2,R.drawable.theme_3,R.drawable.theme_4,R.drawable.theme_5};
	
	public static Fragment newInstance(ChargingScreenActivity context, int pos, float scale) {
		Bundle b = new Bundle();
		b.putInt(POSITION, pos);
		b.putFloat(SCALE, scale);
		
		// The bundle becomes the fragment's arguments, and onCreateView reads them back.
		return Fragment.instantiate(context, ItemFragment.class.getName(), b);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the fragment to be attached already, because the display metrics are read through
		// its activity.
		getWidthAndHeight();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// With no parent to attach to, the fragment gives no view.
		if (container == null) {
			return null;
		}
		final int position = this.getArguments().getInt(POSITION);
		float scale = this.getArguments().getFloat(SCALE);
		
		// The image is half the screen in each direction, so a 1080x1920 screen gives 540x960.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth/2, screenHeight/2);
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_image, container, false);
		CarouselLinearLayout root = (CarouselLinearLayout) linearLayout.findViewById(R.id.root_container);
		ImageView pagerImage = (ImageView) linearLayout.findViewById(R.id.pagerImg);
		TextView textview = (TextView) linearLayout.findViewById(R.id.text);
		textview.setText("");
		pagerImage.setLayoutParams(params);
		pagerImage.setImageResource(imageArray[position]);
		pagerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The static instance is finished first, so that only the freshly started screen
				// remains.
				if (ChargingScreenActivity.chargingScreenActivity != null)
				{
					ChargingScreenActivity.chargingScreenActivity.finish();
				}
				Preferences mpre= new Preferences(getActivity());
				// Theme numbers start at 1, so position 0 stores theme 1.
				mpre.settheme(position+1);
				mpre.setchangetheme(0);
				mpre.setgalleryonoff(0);
				mpre.setchangetxtcolor(0);
				mpre.setfontyesno(0);
				mpre.setbgyesno(0);
				startActivity(new Intent(getActivity(), ChargingScreenActivity.class));
			}
		});
		// Applies the scale passed to newInstance to the page's carousel container.
		root.setScaleBoth(scale);
		
		return linearLayout;
	}
	
	private void getWidthAndHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
	}
}
