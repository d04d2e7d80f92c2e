/*
 * Shows one day's patrol-man report rows in a FixTableLayout-backed adapter, loading them when the
 * view is created and again whenever a date is picked or the filter panel's Done button is
 * pressed. The slide-in filter panel holds five checkable lists: companies (fetched when the panel
 * opens with none loaded), branches (fetched for the checked companies), and speed, trip and km
 * ranges (fetched while the view is created). Each list pairs a names list with an ids or values
 * list, plus two remembered selections: the checked names, used to restore check marks when a list
 * reopens, and the selected ids or values, sent with the report call. Typed search text filters
 * the loaded rows, a column title sorts them, and a row opens playback for that vehicle and time
 * span.
 */
package com.taltator.flitrack.vts.masterreport.patrolman;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welratec.report.overview.FixTableLayout;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.main.playback.PlaybackActivity;
import com.taltator.flitrack.vts.masteradapter.PatrolManReportAdapter;
import com.taltator.flitrack.vts.models.BranchItem;
import com.taltator.flitrack.vts.models.CompanyItem;
import com.taltator.flitrack.vts.models.PatrolManReportExceptionFilterItem;
import com.taltator.flitrack.vts.models.PatrolManReportItem;
import com.taltator.flitrack.vts.slideDatePicker.DatePickerListener;
import com.taltator.flitrack.vts.slideDatePicker.builder.DatePickerBuilder;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

import app.network.ApiResponse;
import app.presenter.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import io.reactivex.schedulers.Schedulers;
/**
 * Patrol-man report screen: Schedulers date plus optional company, branch, speed, trip and km filters are
 * sent to the report call, and the rows are shown in a table that can be searched, sorted by
 * column and opened in playback.
 */
public class MasterPatrolManSummary extends BaseFragment implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener {

    // Views
    @BindView(R.id.edSearch) EditText          edSearch;
    @BindView(R.id.fixTableLayout) FixTableLayout    fixTableLayout;
    @BindView(R.id.layPatrolMan) ViewGroup         layPatrolMan;
    @BindView(R.id.panelFilter) ConstraintLayout  panelFilter;
    /**
     * Position i in each of these lists maps to index i of its names list and its ids or values
     * list below, so each pair must grow and shrink together.
     */
    @BindView(R.id.lvCompany) ListView lvCompany;
    @BindView(R.id.lvBranch) ListView lvBranch;
    @BindView(R.id.lvSpeed) ListView lvSpeed;
    @BindView(R.id.lvTrips) ListView lvTrips;
    @BindView(R.id.lvKms) ListView lvKms;
    @BindView(R.id.btnDate) Button btnDate;
    @BindView(R.id.btnCompany) Button btnCompany;
    @BindView(R.id.btnBranch) Button btnBranch;
    @BindView(R.id.btnDone) Button btnDone;
    @BindView(R.id.btnSpeed) Button btnSpeed;
    @BindView(R.id.btnTrips) Button btnTrips;
    @BindView(R.id.btnKms) Button btnKms;
    @BindView(R.id.pbFilter) ProgressBar       pbFilter;
    @BindView(R.id.iv_overlay) ImageView         ivOverlay;

    // State
    private PatrolManReportAdapter                  reportAdapter;
    private Unbinder                                unbinder;
    private Calendar                                calendar;
    private SimpleDateFormat                        dateFormat;
    private DatePickerListener                      dateListener;
    /**
     * Each report request disposes the one before it and takes this field, so a late reply of an
     * earlier request cannot replace the rows of the latest one.
     */
    private Disposable disposable;
    private Disposable filterDisposable;

    /**
     * Once filled, index 0 of the company and branch lists is the "All" row with id "0"; the
     * speed, trip and km lists have no such row. A name that is already present is added again
     * with one trailing space, so the first two copies of a repeated name differ as strings when
     * checks are restored by name.
     */
    private final ArrayList<String> companyIds = new ArrayList<>();
    private final ArrayList<String> branchIds  = new ArrayList<>();
    private final ArrayList<String> speedValues = new ArrayList<>();
    private final ArrayList<String> tripsValues = new ArrayList<>();
    private final ArrayList<String> kmsValues   = new ArrayList<>();

    private final ArrayList<String> companyNames = new ArrayList<>();
    private final ArrayList<String> branchNames  = new ArrayList<>();
    private final ArrayList<String> speedNames   = new ArrayList<>();
    private final ArrayList<String> tripsNames   = new ArrayList<>();
    private final ArrayList<String> kmsNames     = new ArrayList<>();

    /**
     * Ids or values read from the checked rows and passed to the report call. Empty means nothing
     * is chosen, and an empty company value also tells the company close and Done handlers to read
     * the list again.
     */
    private String selectedCompanyIds = "", selectedBranchIds = "";
    private String selectedSpeed = "", selectedTrips = "", selectedKms = "";

    /**
     * Checked row texts, which restoreCheckedItems splits on commas to re-check rows when a list
     * reopens or is rebuilt.
     */
    private String checkedCompanyNames = "", checkedBranchNames = "";
    private String checkedSpeedNames  = "", checkedTripsNames  = "", checkedKmsNames = "";

    /**
     * Lower-cased search text. It is null until the first edit and is applied again to rows that
     * arrive after a reload.
     */
    private String     searchText;
    /**
     * The company adapter is replaced on every panel open, the branch adapter on every non-empty
     * branch reply, and the other three on each exception filter reply.
     */
    private ArrayAdapter companyAdapter, branchAdapter;
    private ArrayAdapter speedAdapter, tripsAdapter, kmsAdapter;

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Every item of this menu toggles the filter panel, as onOptionsItemSelected does not look
        // at which item was chosen.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_livetracking, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patrolman_overview, container, false);
        // Views are bound first because setupDatePicker and every listener set below use them.
        unbinder = ButterKnife.bind(this, view);

        setToolbarTitle(getString(R.string.PATROL_MAN_REPORT));
        setupDatePicker();
        setHasOptionsMenu(true);

        edSearch.addTextChangedListener(this);

        // Rows start empty, and loadPatrolReport fills them.
        reportAdapter = new PatrolManReportAdapter(
                fixTableLayout,
                PatrolManReportItem.Companion.getTitleItems(getBaseContext()),
                new ArrayList<>(),
                getHostActivity().getString(R.string.master_report_employee_name)
        );
        // The adapter's text filter is given each row's employee name to match the search text
        // against.
        reportAdapter.addFilters(PatrolManReportItem::getEmployeeName);
        reportAdapter.setOnTitleClick((columnPosition, columnTitle, columnView) ->
                sortRows(columnPosition, columnTitle, columnView));
        // Row and item callbacks both lead to the same playback launch.
        reportAdapter.setOnRowClick((itemPosition, item) ->
                openPlayback(itemPosition, item));
        reportAdapter.setOnItemClick((itemPosition, item) ->
                openPlayback(itemPosition, item));

        // Fills the speed, trip and km lists while the view is created, so they can be ready
        // before the panel is first opened.
        loadExceptionFilters();

        ivOverlay.setOnClickListener(this);
        btnCompany.setOnClickListener(this);
        btnBranch.setOnClickListener(this);
        btnSpeed.setOnClickListener(this);
        btnTrips.setOnClickListener(this);
        btnKms.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        lvCompany.setOnItemClickListener(this);
        lvBranch.setOnItemClickListener(this);
        lvSpeed.setOnItemClickListener(this);
        lvTrips.setOnItemClickListener(this);
        lvKms.setOnItemClickListener(this);

        // Runs last, after the calendar and the adapter exist. On this first load every filter
        // field is still empty, so only the date and the mode "Open" narrow the request.
        loadPatrolReport("Open");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The last stored subscription and the exception filter subscription are disposed here.
        if (disposable != null) disposable.dispose();
        if (filterDisposable != null) filterDisposable.dispose();
    }

    // -------------------------------------------------------------------------
    // Menu
    // -------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item toggles the panel, and the value returned is whatever the super call
        // returns.
        toggleFilterPanel();
        return super.onOptionsItemSelected(item);
    }

    // -------------------------------------------------------------------------
    // TextWatcher
    // -------------------------------------------------------------------------

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // The text is read from the field rather than from the callback argument and
            // lower-cased with a fixed English locale. Any exception from the filter is printed
            // and then dropped.
            searchText = edSearch.getText().toString().toLowerCase(Locale.ENGLISH);
            // The text is passed to the filter even when empty, so clearing the box shows every
            // row again.
            reportAdapter.getFilter().filter(searchText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    // -------------------------------------------------------------------------
    // Click
    // -------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDate: {
                // The picker opens at the day already chosen and cannot go past the date given by
                // AppUtils.getCalendar. The chosen day arrives in dateListener.
                DatePickerBuilder builder = new DatePickerBuilder(
                        ((FragmentActivity) getHostActivity()).getSupportFragmentManager());
                builder.setCancelable(true);
                builder.setListener(dateListener);
                builder.setInitialDate(calendar.getTime());
                builder.setPickerType(1);
                builder.setShowTime(false);
                builder.setMaxDate(AppUtils.getCalendar(getBaseContext()).getTime());
                builder.setIndicatorColor(Color.parseColor("#1B9FCF"));
                builder.build().show();
                break;
            }

            // Tapping the overlay closes the panel without applying anything. The selected ids and
            // values stay as they were, while check marks made in the lists remain for a later
            // Done.
            case R.id.iv_overlay:
                pbFilter.setVisibility(View.GONE);
                ivOverlay.setVisibility(View.GONE);
                panelFilter.setVisibility(View.GONE);
                setPanelTranslation(0.0f);
                break;

            case R.id.btnCompany: {
                // Opening the company list closes the other four lists and turns their arrows
                // down. It then re-checks rows from checkedCompanyNames and checks "All" only if
                // every real row is checked.
                if (lvCompany.getVisibility() == View.GONE) {
                    lvCompany.setVisibility(View.VISIBLE);
                    btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
                    lvBranch.setVisibility(View.GONE);
                    btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    lvSpeed.setVisibility(View.GONE);
                    btnSpeed.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    lvTrips.setVisibility(View.GONE);
                    btnTrips.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    lvKms.setVisibility(View.GONE);
                    btnKms.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    restoreCheckedItems(checkedCompanyNames, lvCompany);
                    lvCompany.setItemChecked(0, allItemsChecked(lvCompany, companyNames));
                } else {
                    // On close, the checked ids are read only when selectedCompanyIds is empty.
                    // Any tap in the company list clears that field through clearSelections, so a
                    // changed choice is read here and an unchanged one is kept. A null result is
                    // stored as an empty string.
                    if (selectedCompanyIds != null && selectedCompanyIds.equalsIgnoreCase("")) {
                        String ids = AppUtils.getCheckedValues(lvCompany, companyIds);
                        selectedCompanyIds = (ids != null) ? ids : "";
                    }
                    lvCompany.setVisibility(View.GONE);
                    btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                }
                break;
            }

            case R.id.btnBranch: {
                // Branches depend on companies, so the currently checked company ids are read
                // first, and an empty result counts as no company checked.
                String selectedCompany = (AppUtils.getCheckedValues(lvCompany, companyIds) != null)
                        ? AppUtils.getCheckedValues(lvCompany, companyIds) : "";
                // An open branch list is closed, and its checked ids are stored.
                if (lvBranch.getVisibility() == View.VISIBLE) {
                    selectedBranchIds = AppUtils.getCheckedValues(lvBranch, branchIds);
                    lvBranch.setVisibility(View.GONE);
                    btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                } else {
                    // With no company checked, the list stays closed and a toast asks for a
                    // company.
                    if (selectedCompany != null && selectedCompany.equals("")) {
                        lvBranch.setVisibility(View.GONE);
                        btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                        AppUtils.showToast(activity, activity.getString(R.string.please_select_company));
                    } else {
                        // The branch list itself is shown only when loadBranches receives at least
                        // one branch.
                        lvCompany.setVisibility(View.GONE);
                        btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                        lvSpeed.setVisibility(View.GONE);
                        btnSpeed.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                        lvTrips.setVisibility(View.GONE);
                        btnTrips.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                        lvKms.setVisibility(View.GONE);
                        btnKms.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                        btnDone.setEnabled(true);
                        try { loadBranches(selectedCompany); }
                        catch (Exception e) { e.printStackTrace(); }
                    }
                }
                break;
            }

            // The speed, trip and km buttons share one pattern. Any press enables Done, closing a
            // list stores its checked value, and opening a list closes the others and restores its
            // check from the recorded names.
            case R.id.btnSpeed: {
                btnDone.setEnabled(true);
                if (lvSpeed.getVisibility() == View.VISIBLE) {
                    selectedSpeed = AppUtils.getCheckedValues(lvSpeed, speedValues);
                    lvSpeed.setVisibility(View.GONE);
                    btnSpeed.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                } else {
                    lvSpeed.setVisibility(View.VISIBLE);
                    btnSpeed.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
                    lvCompany.setVisibility(View.GONE);
                    btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    lvBranch.setVisibility(View.GONE);
                    btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    lvTrips.setVisibility(View.GONE);
                    btnTrips.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    lvKms.setVisibility(View.GONE);
                    btnKms.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    restoreCheckedItems(checkedSpeedNames, lvSpeed);
                }
                break;
            }

            case R.id.btnTrips: {
                btnDone.setEnabled(true);
                if (lvTrips.getVisibility() == View.VISIBLE) {
                    selectedTrips = AppUtils.getCheckedValues(lvTrips, tripsValues);
                    lvTrips.setVisibility(View.GONE);
                    btnTrips.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                } else {
                    lvTrips.setVisibility(View.VISIBLE);
                    btnTrips.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
                    lvCompany.setVisibility(View.GONE);
                    btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    lvBranch.setVisibility(View.GONE);
                    btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    lvSpeed.setVisibility(View.GONE);
                    btnSpeed.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    lvKms.setVisibility(View.GONE);
                    btnKms.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    restoreCheckedItems(checkedTripsNames, lvTrips);
                }
                break;
            }

            case R.id.btnKms: {
                btnDone.setEnabled(true);
                if (lvKms.getVisibility() == View.VISIBLE) {
                    selectedKms = AppUtils.getCheckedValues(lvKms, kmsValues);
                    lvKms.setVisibility(View.GONE);
                    btnKms.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                } else {
                    lvKms.setVisibility(View.VISIBLE);
                    btnKms.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
                    lvCompany.setVisibility(View.GONE);
                    btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    lvBranch.setVisibility(View.GONE);
                    btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    lvSpeed.setVisibility(View.GONE);
                    btnSpeed.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    lvTrips.setVisibility(View.GONE);
                    btnTrips.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    restoreCheckedItems(checkedKmsNames, lvKms);
                }
                break;
            }

            case R.id.btnDone: {
                // This follows the same company rule as the company button. The branch, speed,
                // trip and km values are always read again from the current check marks, so Done
                // applies choices even in lists that were never closed.
                if (selectedCompanyIds != null && selectedCompanyIds.equalsIgnoreCase(""))
                    selectedCompanyIds = AppUtils.getCheckedValues(lvCompany, companyIds);
                selectedBranchIds = AppUtils.getCheckedValues(lvBranch, branchIds);
                selectedSpeed     = AppUtils.getCheckedValues(lvSpeed,  speedValues);
                selectedTrips     = AppUtils.getCheckedValues(lvTrips,  tripsValues);
                selectedKms       = AppUtils.getCheckedValues(lvKms,    kmsValues);
                // The progress bar is left as it is here, while the overlay tap hides it.
                ivOverlay.setVisibility(View.GONE);
                panelFilter.setVisibility(View.GONE);
                setPanelTranslation(0.0f);
                loadPatrolReport("Filter");
                break;
            }
        }
    }

    // -------------------------------------------------------------------------
    // Item Click (list view checkbox tracking)
    // -------------------------------------------------------------------------

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In a multiple-choice ListView the tapped row's check is already toggled before this
        // runs, so isItemChecked reports the new state.
        switch (parent.getId()) {
            case R.id.lvCompany:
                // Any company tap resets the company and branch selections and empties the branch
                // lists, because those branches were fetched for the earlier set of companies.
                clearSelections();
                // Tapping "All" off clears every check, tapping it on checks every row, and
                // tapping any other row unchecks "All".
                if (position == 0 && !lvCompany.isItemChecked(0)) {
                    lvCompany.clearChoices();
                    lvCompany.requestLayout();
                } else if (position == 0) {
                    for (int i = 0; i < companyNames.size(); i++)
                        lvCompany.setItemChecked(i, true);
                } else {
                    lvCompany.setItemChecked(0, false);
                }
                // Names are recorded before row 0 is evaluated again below, so "All" appears among
                // them only when it was itself tapped on.
                if (lvCompany.getCheckedItemPositions() != null)
                    checkedCompanyNames = AppUtils.getCheckedNames(lvCompany);
                // Example with three companies, rows 0 to 3: rows 1 and 2 are checked and row 3 is
                // tapped. Row 0 is unchecked above, then allItemsChecked finds rows 1 to 3
                // checked, so row 0 is checked again.
                lvCompany.setItemChecked(0, allItemsChecked(lvCompany, companyNames));
                break;

            case R.id.lvBranch:
                // A branch tap, unlike a company tap, leaves the company choices alone. It only
                // clears the stored branch ids, which the close and Done handlers fill again.
                selectedBranchIds = "";
                if (position == 0 && !lvBranch.isItemChecked(0)) {
                    lvBranch.clearChoices();
                    lvBranch.requestLayout();
                } else if (position == 0) {
                    for (int i = 0; i < branchNames.size(); i++)
                        lvBranch.setItemChecked(i, true);
                } else {
                    lvBranch.setItemChecked(0, false);
                }
                if (lvBranch.getCheckedItemPositions() != null)
                    checkedBranchNames = AppUtils.getCheckedNames(lvBranch);
                lvBranch.setItemChecked(0, allItemsChecked(lvBranch, branchNames));
                break;

            // These three lists are single choice, so only the checked names need recording here.
            case R.id.lvSpeed:
                if (lvSpeed.getCheckedItemPositions() != null)
                    checkedSpeedNames = AppUtils.getCheckedNames(lvSpeed);
                break;

            case R.id.lvTrips:
                if (lvTrips.getCheckedItemPositions() != null)
                    checkedTripsNames = AppUtils.getCheckedNames(lvTrips);
                break;

            case R.id.lvKms:
                if (lvKms.getCheckedItemPositions() != null)
                    checkedKmsNames = AppUtils.getCheckedNames(lvKms);
                break;
        }
    }

    // -------------------------------------------------------------------------
    // Private Helpers
    // -------------------------------------------------------------------------

    /**
     * Checks if all list items in a ListView are checked.
     * Starts at index 1 to skip the "All" header row.
     * Returns false on the first unchecked item found, and also when the list
     * holds no more than the "All" row.
     */
    private boolean allItemsChecked(ListView listView, ArrayList<String> names) {
        boolean allChecked = false;
        if (names.size() > 0) {
            for (int i = 1; i < names.size(); i++) {
                allChecked = listView.isItemChecked(i);
                if (!allChecked) return false;
            }
        }
        return allChecked;
    }

    /** Sorts report rows by the clicked column. */
    private Unit sortRows(Integer columnPosition, String columnTitle, TextView columnView) {
        // Positions 0 to 16 map to the row fields in the order below. Text fields compare ignoring
        // case and numeric fields compare by number, while any other position returns -1 for every
        // pair. Start and end times are compared as text, so they follow character order; for
        // example "9:00" sorts after "10:00".
        reportAdapter.sortColumn(columnPosition, (item1, item2) -> {
            switch (columnPosition) {
                case 0:  return item1.getEmployeeName()
                        .compareToIgnoreCase(item2.getEmployeeName());
                case 1:  return item1.getDeviceName()
                        .compareToIgnoreCase(item2.getDeviceName());
                case 2:  return item1.getRouteName()
                        .compareToIgnoreCase(item2.getRouteName());
                case 3:  return item1.getAllocatedStartTime()
                        .compareToIgnoreCase(item2.getAllocatedStartTime());
                case 4:  return item1.getActualStartTime()
                        .compareToIgnoreCase(item2.getActualStartTime());
                case 5:  return item1.getAllocatedEndTime()
                        .compareToIgnoreCase(item2.getAllocatedEndTime());
                case 6:  return item1.getActualEndTime()
                        .compareToIgnoreCase(item2.getActualEndTime());
                case 7:  return item1.getStartPoint()
                        .compareToIgnoreCase(item2.getStartPoint());
                case 8:  return item1.getEndPoint()
                        .compareToIgnoreCase(item2.getEndPoint());
                case 9:  return Double.compare(item1.getAllocatedKm(),  item2.getAllocatedKm());
                case 10: return Double.compare(item1.getActualTotalKm(), item2.getActualTotalKm());
                case 11: return Integer.compare(item1.getAllocatedTrip(), item2.getAllocatedTrip());
                case 12: return Integer.compare(item1.getActualTrip(),    item2.getActualTrip());
                case 13: return Double.compare(item1.getMaxSpeed(), item2.getMaxSpeed());
                case 14: return Double.compare(item1.getAvgSpeed(), item2.getAvgSpeed());
                case 15: return Double.compare(item1.getStoppageGreaterThen(),
                                                item2.getStoppageGreaterThen());
                case 16: return item1.getLastLocation()
                        .compareToIgnoreCase(item2.getLastLocation());
                default: return -1;
            }
        });
        return null;
    }

    /** Opens PlaybackActivity for the selected patrol man row. */
    private Unit openPlayback(Integer itemPosition, PatrolManReportItem item) {
        // Playback receives the patrol-man flag, the row's vehicle id, and the row's start and end
        // millis as the from and to dates.
        startActivity(new Intent(getBaseContext(), PlaybackActivity.class)
                .putExtra("isFromPatrolMan", true)
                .putExtra("vehicleId", item.getVehicleId())
                .putExtra(AppConstants.fromDateKey, item.getStartTimeMillis())
                .putExtra(AppConstants.toDateKey,   item.getEndTimeMillis()));
        return null;
    }

    private void setupDatePicker() {
        // The hour, minute and second are zeroed, but milliseconds are not. Only the day part
        // reaches the report call, through the dd-MM-yyyy format.
        calendar   = AppUtils.getCalendar(getBaseContext());
        dateFormat = AppUtils.getDateFormat(getHostActivity(), getAppPreferences().getDateFormat());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        btnDate.setText(dateFormat.format(calendar.getTime()));
        dateListener = new DatePickerListener() {
            @Override public void onDateSet(Date date) {
                // Clearing the search box fires onTextChanged, which sets searchText to empty, so
                // the reload below is not filtered by old text.
                edSearch.setText("");
                calendar.setTime(date);
                btnDate.setText(dateFormat.format(date));
                // The reload uses whatever filter ids and values were stored last.
                loadPatrolReport("Filter");
            }
        };
        btnDate.setOnClickListener(this);
        // onClick has no case for the panel, so taps on the panel are taken here and do nothing
        // instead of reaching the views behind it.
        panelFilter.setOnClickListener(this);
    }

    /** Toggles the slide-in filter panel. */
    private void toggleFilterPanel() {
        // Only the company and branch lists are collapsed here, and the speed, trip and km lists
        // keep their current visibility.
        lvCompany.setVisibility(View.GONE);
        btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        lvBranch.setVisibility(View.GONE);
        btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);

        if (panelFilter.getVisibility() == View.VISIBLE) {
            panelFilter.setVisibility(View.GONE);
            ivOverlay.setVisibility(View.GONE);
            // Closing puts the shifted report layout back at zero offset.
            setPanelTranslation(0.0f);
        } else {
            panelFilter.setVisibility(View.VISIBLE);
            ivOverlay.setVisibility(View.VISIBLE);
            // Opening slides the report layout left by the panel's width.
            setPanelTranslation((float) -panelFilter.getWidth());
            try {
                // Companies are fetched only while none are loaded, so later opens reuse the lists
                // filled by the first successful reply.
                if (isNetworkAvailable()) { if (companyIds.size() == 0) loadCompanies(); }
                else showNoInternetDialog();
            } catch (Exception e) { e.printStackTrace(); }
            // A fresh adapter is set over the same companyNames list on every open. The company
            // request started above replies later, and its notifyDataSetChanged reaches this
            // adapter.
            companyAdapter = new ArrayAdapter<>(activity, R.layout.lay_live_track_filter, companyNames);
            lvCompany.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            lvCompany.setAdapter(companyAdapter);
        }
    }

    private void setPanelTranslation(Float value) {
        // This moves the report layout sideways, not the panel.
        layPatrolMan.setTranslationX(value);
    }

    /**
     * Restores previously checked items from a comma-separated string.
     */
    private void restoreCheckedItems(String checkedNames, ListView listView) {
        // A row is checked only when its exact text, trailing space included, is one of the
        // comma-separated names. With no recorded names, every row that has text ends up
        // unchecked.
        List<String> namesList = Arrays.asList(checkedNames.split(","));
        // A list with no adapter yet, such as the branch list before any branch reply, is left as
        // it is.
        if (listView.getAdapter() != null) {
            int count = listView.getAdapter().getCount();
            for (int i = 0; i < count; i++)
                listView.setItemChecked(i, namesList.contains(
                        (String) listView.getAdapter().getItem(i)));
        }
    }

    /** Resets branch-dependent selections when company changes. */
    private void clearSelections() {
        // Company names and ids are kept, so the company list itself stays filled.
        this.checkedCompanyNames = "";
        this.checkedBranchNames  = "";
        this.selectedCompanyIds  = "";
        this.selectedBranchIds   = "";
        branchIds.clear();
        branchNames.clear();
        // ArrayAdapter keeps the list it was given, so once notified after branchNames is cleared,
        // the branch list redraws empty.
        if (companyAdapter != null) companyAdapter.notifyDataSetChanged();
        if (branchAdapter  != null) branchAdapter.notifyDataSetChanged();
    }

    // -------------------------------------------------------------------------
    // Data Loading
    // -------------------------------------------------------------------------

    private void loadPatrolReport(String mode) {
        // When offline, only the dialog is shown and the current rows stay on screen.
        if (isNetworkAvailable()) {
            // Rows are cleared before the request, so the table is empty while loading and stays
            // empty if the call fails.
            reportAdapter.clearData();
            setLoadingVisible(true);
            // The date is sent as dd-MM-yyyy and any null filter is sent as an empty string. The
            // mode and the remaining literal arguments are passed through unchanged.
            getApiService()
                    .getPatrolManReport(
                            "getPatrolmanReport",
                            getHelper().getUserId(),
                            "All",
                            AppUtils.formatDate("dd-MM-yyyy", calendar.getTimeInMillis()),
                            selectedCompanyIds  != null ? selectedCompanyIds  : "",
                            selectedBranchIds   != null ? selectedBranchIds   : "",
                            selectedSpeed       != null ? selectedSpeed       : "",
                            selectedTrips       != null ? selectedTrips       : "",
                            selectedKms         != null ? selectedKms         : "",
                            mode,
                            "2569",
                            "Overview",
                            getAppPreferences().getSubAction(),
                            0
                    )
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new io.reactivex.Observer<ApiResponse<ArrayList<PatrolManReportItem>>>() {
                        @Override public void onComplete() {}
                        @Override public void onSubscribe(Disposable d) { if (disposable != null) disposable.dispose(); disposable = d; }
                        @Override
                        public void onNext(ApiResponse<ArrayList<PatrolManReportItem>> response) {
                            // The loading view is hidden on any reply. A result other than exactly
                            // "SUCCESS" shows the default error and leaves the table empty.
                            setLoadingVisible(false);
                            getAppPreferences().setErrorMessage("");
                            if (response.getResult().equals("SUCCESS")) {
                                // The new rows are loaded, and while search text is present the
                                // filter is run again over them.
                                reportAdapter.setItems(response.getData());
                                if (searchText != null && !searchText.equalsIgnoreCase(""))
                                    reportAdapter.getFilter().filter(searchText);
                            } else {
                                showDefaultError();
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            // On failure the table stays empty because clearData ran above.
                            setLoadingVisible(false);
                            showDefaultError();
                            Log.e("error", String.valueOf(e.getMessage()));
                        }
                    });
        } else {
            showNoInternetDialog();
        }
    }

    private void loadExceptionFilters() {
        // With no network at view creation, both this method and loadPatrolReport call
        // showNoInternetDialog.
        if (isNetworkAvailable()) {
            getApiService()
                    .getPatrolManExceptionFilter("getPatrolmanExceptionalFilter")
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new io.reactivex.Observer<ApiResponse<PatrolManReportExceptionFilterItem>>() {
                        @Override public void onComplete() {}
                        @Override public void onSubscribe(Disposable d) { filterDisposable = d; }
                        @Override
                        public void onNext(ApiResponse<PatrolManReportExceptionFilterItem> response) {
                            // Any non-null data fills the three lists, whatever the result field
                            // holds.
                            if (response.getData() != null) {
                                PatrolManReportExceptionFilterItem item = response.getData();
                                ArrayList<PatrolManReportExceptionFilterItem.Speed>       speeds = item.getSpeed();
                                ArrayList<PatrolManReportExceptionFilterItem.NoOfTrips>   trips  = item.getNoOfTrips();
                                ArrayList<PatrolManReportExceptionFilterItem.ActualKm>    kms    = item.getActualKm();

                                // Repeated names get the same one-space rule as the other lists,
                                // and values stay index-aligned with their names.
                                for (PatrolManReportExceptionFilterItem.Speed i : speeds) {
                                    String name = i.getName();
                                    speedNames.add(speedNames.contains(name) ? name.concat(" ") : name);
                                    speedValues.add(i.getValue());
                                }
                                speedAdapter = new ArrayAdapter<>(activity, R.layout.lay_live_track_filter, speedNames);
                                // With single choice, at most one range per list is sent.
                                lvSpeed.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                                lvSpeed.setAdapter(speedAdapter);
                                // The lists start hidden and are opened by their buttons.
                                lvSpeed.setVisibility(View.GONE);

                                for (PatrolManReportExceptionFilterItem.NoOfTrips i : trips) {
                                    String name = i.getName();
                                    tripsNames.add(tripsNames.contains(name) ? name.concat(" ") : name);
                                    tripsValues.add(i.getValue());
                                }
                                tripsAdapter = new ArrayAdapter<>(activity, R.layout.lay_live_track_filter, tripsNames);
                                lvTrips.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                                lvTrips.setAdapter(tripsAdapter);
                                lvTrips.setVisibility(View.GONE);

                                for (PatrolManReportExceptionFilterItem.ActualKm i : kms) {
                                    String name = i.getName();
                                    kmsNames.add(kmsNames.contains(name) ? name.concat(" ") : name);
                                    kmsValues.add(i.getValue());
                                }
                                kmsAdapter = new ArrayAdapter<>(activity, R.layout.lay_live_track_filter, kmsNames);
                                lvKms.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                                lvKms.setAdapter(kmsAdapter);
                                lvKms.setVisibility(View.GONE);
                            }
                        }
                        @Override public void onError(Throwable e) {
                            showDefaultError();
                            Log.e("error", String.valueOf(e.getMessage()));
                        }
                    });
        } else {
            showNoInternetDialog();
        }
    }

    private void loadCompanies() {
        // The progress bar is shown before the request and hidden again in handleData and
        // onComplete.
        pbFilter.setVisibility(View.VISIBLE);
        try {
            getApiService()
                    .getCompanies("getCompany", getAppPreferences().getUserId(), null)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse<ArrayList<CompanyItem>>>(this) {
                        @Override public void onComplete() {
                            super.onComplete();
                            pbFilter.setVisibility(View.INVISIBLE);
                        }
                        @Override
                        public void handleData(ApiResponse<ArrayList<CompanyItem>> response) {
                            try {
                                // A reply also makes the panel and the company list visible, even
                                // if the panel was closed while the request ran.
                                lvCompany.setVisibility(View.VISIBLE);
                                ivOverlay.setVisibility(View.VISIBLE);
                                pbFilter.setVisibility(View.INVISIBLE);
                                panelFilter.setVisibility(View.VISIBLE);
                                // The lists are rebuilt from scratch with "All" and "0" first, so
                                // names and ids stay aligned by position.
                                companyNames.clear();
                                companyIds.clear();
                                companyIds.add("0");
                                companyNames.add("All");
                                for (CompanyItem item : response.getData()) {
                                    String name = item.getCompanyName();
                                    companyNames.add(companyNames.contains(name) ? name.concat(" ") : name);
                                    companyIds.add(String.valueOf(item.getCompanyId()));
                                }
                                // Only the adapter is notified here, and check marks are restored
                                // when the company button opens the list.
                                if (companyAdapter != null) companyAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadBranches(String companyIds) {
        // The parameter hides the companyIds field; inside this method it is the checked company
        // ids string from the branch button.
        pbFilter.setVisibility(View.VISIBLE);
        try {
            getApiService()
                    .getBranches("getBranch", getAppPreferences().getUserId(), companyIds)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse<ArrayList<BranchItem>>>(this) {
                        @Override public void onComplete() {
                            super.onComplete();
                            pbFilter.setVisibility(View.GONE);
                        }
                        @Override
                        public void handleData(ApiResponse<ArrayList<BranchItem>> response) {
                            // The branch lists are rebuilt on each reply. With an empty reply they
                            // stay empty and a toast says no branch is available.
                            branchIds.clear();
                            branchNames.clear();
                            if (response.getData().size() > 0) {
                                branchIds.add("0");
                                branchNames.add("All");
                                // The branch list takes the company list's place on screen.
                                lvCompany.setVisibility(View.GONE);
                                lvBranch.setVisibility(View.VISIBLE);
                                btnBranch.setCompoundDrawablesWithIntrinsicBounds(
                                        0, 0, R.drawable.rotatedrawable, 0);
                                for (BranchItem item : response.getData()) {
                                    String name = item.getBranchName();
                                    branchNames.add(branchNames.contains(name) ? name.concat(" ") : name);
                                    branchIds.add(String.valueOf(item.getBranchId()));
                                }
                                branchAdapter = new ArrayAdapter<>(activity,
                                        R.layout.lay_live_track_filter, android.R.id.text1, branchNames);
                                lvBranch.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                lvBranch.setAdapter(branchAdapter);
                                // Branch checks come back only if checkedBranchNames still holds
                                // names. That happens only when no company row was tapped since
                                // the last branch pick, because clearSelections empties it.
                                if (checkedCompanyNames != null)
                                    restoreCheckedItems(checkedBranchNames, lvBranch);
                                // "All" is checked if every real branch row was restored as
                                // checked.
                                lvBranch.setItemChecked(0, allItemsChecked(lvBranch, branchNames));
                            } else {
                                Toast toast = Toast.makeText(activity,
                                        activity.getString(R.string.no_branch_available),
                                        Toast.LENGTH_SHORT);
                                // The toast is placed at the end edge with a horizontal offset of
                                // 50.
                                toast.setGravity(Gravity.END, 50, 0);
                                toast.show();
                                btnBranch.setCompoundDrawablesWithIntrinsicBounds(
                                        0, 0, R.drawable.down_arrow, 0);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
