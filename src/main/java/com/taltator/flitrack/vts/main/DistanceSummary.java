/*
 * Shows distance summaries in four tabs (today, yesterday, this week, this month), each backed by
 * a DistanceFragment. Selecting a tab in onPageSelected computes the startDate–endDate range,
 * hands it to that tab's fragment through updateFragment, and shows the range in tvDate using
 * displayFormat. The pager adapter records the fragment instances it actually attaches in the four
 * fields, so updateFragment reaches the fragments on screen. onCreate defers the first load with
 * post, because page 0 being selected at setup fires no page-change event.
 */
package com.taltator.flitrack.vts.main;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.fragments.DistanceFragment;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.trackmyvehicle.vts.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DistanceSummary extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Tab labels; their count of four sets the number of pages, matching the four cases in getItem
     * and onPageSelected.
     */
    private String[] tabTitles;

    private DistanceFragment todayFragment;
    private DistanceFragment yesterdayFragment;
    private DistanceFragment weekFragment;
    private DistanceFragment monthFragment;
    private Calendar startDate, endDate;
    private SimpleDateFormat inputFormat, displayFormat;
    /**
     * Mode passed for the today tab. It starts as Open and becomes Filter once any other tab is
     * selected, so returning to today afterwards loads with Filter.
     */
    private String filterMode = "Open";

    private void showToday() {
        onPageSelected(0);
    }

    /**
     * FragmentPagerAdapter.instantiateItem returns the fragment already held by the
     * FragmentManager for a position and calls getItem only when there is none. The override
     * stores whichever instance is used back into the matching field.
     */
    private class DatePagerAdapter extends FragmentPagerAdapter {
        private DatePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DistanceFragment fragment = (DistanceFragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    todayFragment = fragment;
                    break;
                case 1:
                    yesterdayFragment = fragment;
                    break;
                case 2:
                    weekFragment = fragment;
                    break;
                case 3:
                    monthFragment = fragment;
                    break;
            }
            return fragment;
        }
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return todayFragment;
                case 1:
                    return yesterdayFragment;
                case 2:
                    return weekFragment;
                case 3:
                    return monthFragment;
                default:
                    return null;
            }
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    /**
     * Formats the current range with inputFormat (dd-MM-yyyy HH:mm:ss) and asks the fragment to
     * load it, so startDate and endDate must already be set for the tab.
     */
    private void updateFragment(DistanceFragment fragment, String filterMode) {
        String startTime = inputFormat.format(startDate.getTime());
        String endTime = inputFormat.format(endDate.getTime());
        fragment.loadSummary(startTime, endTime, filterMode);
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        try {
            AppUtils.hideKeyboard(getApplicationContext(), tvDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each case starts from the current moment and reuses the startDate and endDate calendars.
        Calendar currentDate = new GregorianCalendar();
        switch (position) {
            case 0:
                startDate.setTime(AppUtils.getStartOfDay(currentDate.getTime(), this));
                // Today's range ends now, not at the end of the day. endDate becomes this new
                // calendar object, which the other cases then adjust with setTime.
                endDate = currentDate;
                updateFragment(todayFragment, filterMode);
                tvDate.setText(displayFormat.format(startDate.getTime()));
                break;
            case 1:
                // Yesterday: one day back, spanning from its start of day to its end of day.
                currentDate.add(Calendar.DATE, -1);
                startDate.setTime(AppUtils.getStartOfDay(currentDate.getTime(), this));
                endDate.setTime(AppUtils.getEndOfDay(currentDate.getTime(), this));
                updateFragment(yesterdayFragment, "Filter");
                filterMode = "Filter";
                tvDate.setText(displayFormat.format(startDate.getTime()));
                break;
            case 2:
                endDate.setTime(AppUtils.getEndOfDay(currentDate.getTime(), this));
                startDate.setTime(AppUtils.getStartOfDay(currentDate.getTime(), this));
                // The week starts on Monday (2) of the current week, on or before today, whatever
                // the locale's first day of the week.
                startDate.add(Calendar.DATE, -((startDate.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                updateFragment(weekFragment, "Filter");
                filterMode = "Filter";
                tvDate.setText(displayFormat.format(startDate.getTime()).concat(" - ").
                        concat(displayFormat.format(endDate.getTime())));
                break;
            case 3:
                endDate.setTime(AppUtils.getEndOfDay(currentDate.getTime(), this));
                startDate.setTime(AppUtils.getStartOfDay(currentDate.getTime(), this));
                // Month: from day 1, at the start-of-day time set above, to the end of today.
                startDate.set(Calendar.DAY_OF_MONTH, 1);
                updateFragment(monthFragment, "Filter");
                filterMode = "Filter";
                tvDate.setText(displayFormat.format(startDate.getTime()).concat(" - ").
                        concat(displayFormat.format(endDate.getTime())));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distance_summary);
        ButterKnife.bind(this);
        initToolbar();
        showBackButton();
        setToolbarTitle(getString(R.string.DISTANCE_SUMMARY));
        tabTitles = new String[]{getString(R.string.today), getString(R.string.yestrd),
                getString(R.string.week), getString(R.string.month)};
        // displayFormat follows the date pattern stored in preferences, while inputFormat is
        // fixed.
        startDate = AppUtils.getCalendar(this);
        endDate = AppUtils.getCalendar(this);
        inputFormat = AppUtils.createDateFormat(this, "dd-MM-yyyy HH:mm:ss");
        displayFormat = AppUtils.createDateFormat(this, getAppPreferences().getDateFormat());
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        tvDate.setText(displayFormat.format(startDate.getTime()));
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new DatePagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        // The pager requests pages only when it lays out, after onCreate returns, so these
        // instances are in place before getItem is called.
        todayFragment = DistanceFragment.newInstance();
        yesterdayFragment = DistanceFragment.newInstance();
        weekFragment = DistanceFragment.newInstance();
        monthFragment = DistanceFragment.newInstance();
        // ViewPager fires no onPageSelected for the initial page, so the today load is posted to
        // run after onCreate and selects position 0 by hand.
        viewPager.post(() -> showToday());
    }
}
