/*
 * Supplies ItemFragment pages to the ChargingScreenActivity carousel. As its own page-change
 * listener, it also rescales the current and next page during a swipe: the centred page is full
 * size and its neighbours are at 70%. The page count and the first page come from static fields of
 * ChargingScreenActivity. Each page's view is found again through the tag that
 * FragmentPagerAdapter gives its fragments.
 */
package com.zalnenor.batterycharginganimation.AppData.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalnenor.batterycharginganimation.AppData.Activity.ChargingScreenActivity;
import com.zalnenor.batterycharginganimation.AppData.coverflow.CarouselLinearLayout;
import com.zalnenor.batterycharginganimation.AppData.coverflow.ItemFragment;
import com.zalnenor.batterycharginganimation.R;

public class CarouselPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private float scale;
    private ChargingScreenActivity context;
    private FragmentManager fragmentManager;

    public CarouselPagerAdapter(ChargingScreenActivity context, FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;

    }

    @Override
    public Fragment getItem(int position) {
        try {
            // make the first pager bigger than others
            if (position == ChargingScreenActivity.FIRST_PAGE)
                scale = 1.0f;
            else
                scale = 0.7f;

            // Wraps the position into the page count; with a count of 5, position 7 becomes 2.
            // Positions below the count are unchanged.
            position = position % ChargingScreenActivity.count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ItemFragment.newInstance(context, position, scale);
    }

    @Override
    public int getCount() {
        try {
            return ChargingScreenActivity.count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // The two scales always sum to 1.7. At offset 0 they are 1.0 and 0.7, and at 0.5 both are
        // 0.85. When the next page's fragment or view cannot be found, such as past the last page,
        // the resulting exception is caught and printed.
        if (positionOffset >= 0f && positionOffset <= 1f) {
            try {
                CarouselLinearLayout cur = getRootView(position);
                CarouselLinearLayout next = getRootView(position + 1);

                cur.setScaleBoth(1.0f - 0.3f * positionOffset);
                next.setScaleBoth(0.7f + 0.3f * positionOffset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @SuppressWarnings("ConstantConditions")
    private CarouselLinearLayout getRootView(int position) {
        return (CarouselLinearLayout) fragmentManager.findFragmentByTag(this.getFragmentTag(position))
                .getView().findViewById(R.id.root_container);
    }

    /**
     * Builds the same "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter
     * assigns to its fragments by default.
     */
    private String getFragmentTag(int position) {
        return "android:switcher:" + context.pager.getId() + ":" + position;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
