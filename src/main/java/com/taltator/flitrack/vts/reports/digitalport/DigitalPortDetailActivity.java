/*
 * Shows a vehicle's digital port events for a date range, with one tab per day that the server
 * returns. onCreate reads the vehicle, port and range from the launching Intent and fills the
 * toolbar. loadPortDetails then requests the data off the main thread. On a successful, non-empty
 * reply, populateTabs builds one fragment, one tab title and one date radio button per day.
 * Checking a date button selects the tab at the same index, and each page selection pushes the
 * selected day's events into that page's fragment. reports, fragments, tabTitles and dateButtons
 * are matched by index, so all four must be filled in the same order.
 */
package com.taltator.flitrack.vts.reports.digitalport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.DigitalPortDetailItemNew;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.CustomViewPager;
import com.taltator.flitrack.vts.widgets.LoadingDialog;
import com.taltator.trackmyvehicle.vts.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import io.reactivex.SingleObserver;
public class DigitalPortDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    CustomViewPager viewPager;
    @BindView(R.id.rgPortDate)
    RadioGroup rgPortDate;

    /**
     * Filled from Intent extras: vehicleId and portNo go into the request, while name, events and
     * vehicleNo only feed the toolbar text.
     */
    private String vehicleId, portNo, vehicleNo, name, events;
    /**
     * Formats the start and end of the range for the request, in the dd-MM-yyyy HH:mm:ss pattern.
     */
    private SimpleDateFormat dateFormat;
    /**
     * One entry per day, replaced by the response list on success; entry i supplies the events for
     * fragment i and the text for tab i and button i.
     */
    private ArrayList<DigitalPortDetailItemNew> reports;
    /**
     * Read by the pager adapter; instantiateItem swaps each entry for the instance the
     * FragmentManager actually shows.
     */
    private ArrayList<DigitalPortDetailFragment> fragments;
    private ArrayList<String> tabTitles;
    private LoadingDialog loadingDialog;

    /**
     * Bounds of the report range; they start at the current time and are overwritten from the
     * Intent extras.
     */
    private Calendar startCalendar, endCalendar;
    /**
     * Date buttons in tab order; each button's view id equals its index in this list.
     */
    private ArrayList<RadioButton> dateButtons;
    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    private io.reactivex.disposables.Disposable portDetailsDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_port_detail);
        ButterKnife.bind(this);

        dateFormat = AppUtils.getDateFormat(this, "dd-MM-yyyy HH:mm:ss");

        reports = new ArrayList<>();
        dateButtons = new ArrayList<>();

        loadingDialog = new LoadingDialog(this, R.style.CustomDialogTheme);

        setupToolbar();
        showBackButton();

        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();

        Intent intent = getIntent();
        if (intent != null) {
            vehicleId = getIntent().getStringExtra("vehicleId");
            vehicleNo = getIntent().getStringExtra("vehicleNo");
            name = getIntent().getStringExtra("name");
            events = getIntent().getStringExtra("events");
            portNo = getIntent().getStringExtra("portNo");
            // A missing extra gives 0 milliseconds, so that bound becomes the start of the epoch.
            startCalendar.setTimeInMillis(intent.getLongExtra(AppConstants.fromKey, 0));
            endCalendar.setTimeInMillis(intent.getLongExtra(AppConstants.toKey, 0));
        }

        setToolbarTitle(vehicleNo);

        // The subtitle reads as start-end followed by the name and events, e.g.
        // dd-MMM-yyyy-dd-MMM-yyyy ( name - events ).
        SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String startDate = f.format(startCalendar.getTime());

        String endDate = f.format(endCalendar.getTime());
        String tt = " ( " + name + " - " + events + " ) ";

        String title = startDate.concat("-").concat(endDate).concat(tt);

        setToolbarSubtitle(title);


        formatDates();
        loadPortDetails();


        // Registered before the response arrives, so the check made later in populateTabs reaches
        // onDateChecked.
        rgPortDate.setOnCheckedChangeListener((radioGroup, checkedId) -> onDateChecked(radioGroup, checkedId));
    }

    /**
     * Clears the current reports and shows the offline message when there is no connection.
     * Otherwise it shows the loading dialog and asks the API for the vehicle's port events across
     * the formatted range. The result comes back on the main thread.
     */
    private void loadPortDetails() {
        reports.clear();

        if (isInternetAvailable()) {

            loadingDialog.show();
            // The stored user id must be numeric, because Integer.parseInt throws for any other
            // text before the request is sent.
            getApiService().getDigitalPortDetails("getDigitalPortDetailsData",
                    Integer.parseInt(getAppPreferences().getUserId()),
                    vehicleId, portNo,
                    dateFormat.format(startCalendar.getTime()),
                    dateFormat.format(endCalendar.getTime()),
                    "Open",
                    "1286",
                    "Overview",
                    0,
                    getAppPreferences().getProjectId(),
                    "16")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<app.network.ApiResponse<ArrayList<DigitalPortDetailItemNew>>>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            // Stored for cancellation in onDestroy.
                            portDetailsDisposable = d;
                        }

                        @Override
                        public void onSuccess(app.network.ApiResponse<ArrayList<DigitalPortDetailItemNew>> response) {
                            // The dialog is dismissed first, so it closes whatever the outcome.
                            loadingDialog.dismiss();
                            if (response.isSuccess()) {
                                // A successful reply with an empty list creates no tabs and shows
                                // no error.
                                reports = response.getData();
                                if (response.getData() != null) {
                                    if (reports.size() > 0) {
                                        populateTabs(reports);
                                    }
                                } else showServerError();
                            } else {
                                showServerError();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network or parsing failures end here with the same server-error
                            // message as an unsuccessful reply.
                            loadingDialog.dismiss();
                            showServerError();
                        }
                    });
        } else showNoInternet();
    }

    /**
     * The button's position inside the group is used as the tab index; this works because buttons
     * and tabs are added in the same order.
     */
    private void selectTab(RadioGroup radioGroup, RadioButton button) {
        TabLayout.Tab tab = tabLayout.getTabAt(radioGroup.indexOfChild(button));
        tab.select();
    }

    private void onDateChecked(RadioGroup radioGroup, int checkedId) {
        RadioButton button = radioGroup.findViewById(checkedId);
        // Posting defers the tab change until the current check-change dispatch has finished.
        new Handler().post(() -> selectTab(radioGroup, button));
    }


    /**
     * Fills page 0 by calling the page-selection handler directly, rather than waiting for a tab
     * or button change.
     */
    private void selectFirstTab() {
        onPageSelected(0);
    }

    private void showEvents(DigitalPortDetailFragment fragment, ArrayList<DigitalPortDetailItemNew.Events> events) {
        fragment.updateEvents(events);
    }

    private void formatDates() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String fd = sdf.format(startCalendar.getTime());
        String td = sdf.format(endCalendar.getTime());
    }


    /**
     * Builds the pager content once the data has arrived. Swiping is turned off, so pages change
     * only through the tabs or the date buttons. The first page is filled in a post to the pager,
     * so it runs after the pending adapter and tab setup. Checking the first button then triggers
     * onDateChecked, which selects tab 0.
     */
    private void populateTabs(ArrayList<DigitalPortDetailItemNew> reports) {
        for (int i = 0; i < reports.size(); i++) {
            fragments.add(DigitalPortDetailFragment.newInstance());
            // The tab title is the day's date, a line break and the event count, e.g. a day with 3
            // events becomes "<date>\n3".
            String item = reports.get(i).getDate() + "\n" + reports.get(i).getEvents().size();
            tabTitles.add(item);
            addDateButton(reports.get(i));
        }

        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(new DigitalPortPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        // Guards the get(0) calls; an empty list leaves the pager with no pages.
        if (fragments.size() > 0) {
            viewPager.post(() -> selectFirstTab());
            rgPortDate.check(dateButtons.get(0).getId());

        }
    }

    /**
     * Splits the day's date at spaces and shows the first two parts on two lines, e.g. "a b"
     * becomes "a\nb". If the date has no space or is null, the exception is caught and printed,
     * and no button is added for that day.
     */
    private void addDateButton(DigitalPortDetailItemNew portItem) {
        // Inflated without a parent, so the button gets RadioGroup layout params set explicitly
        // below.
        View v = LayoutInflater.from(this).inflate(R.layout.lay_digital_port_detail_date, null);


        try {
            String[] itw = portItem.getDate().split(" ");
            RadioButton button =
                    v.findViewById(R.id.rbPortDate);
            button.setText(itw[0].concat("\n").concat(itw[1]));

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);


            // getDimension returns pixels as a float; it is truncated to an int for the start
            // margin.
            params.setMarginStart((int) getResources().getDimension(R.dimen.digital_port_radio_button_margin));

            button.setLayoutParams(params);

            // The ids run 0, 1, 2…, matching list and tab indexes so onDateChecked can find the
            // button by its id.
            button.setId(dateButtons.size());
            dateButtons.add(button);
            rgPortDate.addView(button);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Sends the day's events to the fragment at the given page position; the day is chosen by the
     * tab that is currently selected.
     */
    @Override
    public void onPageSelected(int position) {
        //getting current tab position
        int currentTabPos = tabLayout.getSelectedTabPosition();
        showEvents(fragments.get(position), reports.get(currentTabPos).getEvents());
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Cancelling the request stops onSuccess or onError from touching the dialog and views after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (portDetailsDisposable != null) {
            portDetailsDisposable.dispose();
        }
        super.onDestroy();
    }


    /**
     * Serves pages straight from the activity's fragments and tabTitles lists, so its count
     * follows fragments.size().
     */
    private class DigitalPortPagerAdapter extends FragmentPagerAdapter {

        DigitalPortPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * The base method can return a fragment already held by the FragmentManager instead of the
         * one from getItem. Storing whichever is returned keeps updateEvents aimed at the fragment
         * actually displayed.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            fragments.set(position, (DigitalPortDetailFragment) fragment);
            return fragment;
        }

    }
}
