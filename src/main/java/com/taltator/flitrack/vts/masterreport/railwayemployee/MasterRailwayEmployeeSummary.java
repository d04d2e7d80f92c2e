/*
 * Shows a table of railway employee summary rows, loaded from the API for a date range and an
 * optional company and branch selection. onCreateView binds the views, prepares the date pickers
 * and table adapter, and loads once with type "Open". Later loads use "Filter" and come from the
 * Apply button or the side filter panel. The panel loads companies once, then branches for the
 * checked companies, and keeps the chosen ids in fields that loadSummary reads. The search text is
 * kept in a field so each reload can re-run the table filter on the new rows.
 */
package com.taltator.flitrack.vts.masterreport.railwayemployee;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.table.TableAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.BranchItem;
import com.taltator.flitrack.vts.models.CompanyItem;
import com.taltator.flitrack.vts.models.RailwayEmployeeSummaryItem;
import com.taltator.flitrack.vts.slideDatePicker.DatePickerListener;
import com.taltator.flitrack.vts.slideDatePicker.builder.DatePickerBuilder;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

import app.network.ApiResponse;
import app.presenter.BaseObserver;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click, text and list-item listener for its own views, so onClick, onTextChanged and
 * onItemClick branch on the view id or parent id.
 */
public class MasterRailwayEmployeeSummary extends BaseFragment implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

    @BindView(R.id.btnFromDate)
    Button btnFromDate;
    @BindView(R.id.btnToDate)
    Button btnToDate;
    @BindView(R.id.btnApply)
    Button btnApply;
    @BindView(R.id.fixTableLayout)
    FixTableLayout fixTableLayout;
    @BindView(R.id.edSearch)
    EditText edSearch;
    @BindView(R.id.travelReportMain)
    ViewGroup layRailwaySummary;
    @BindView(R.id.iv_overlay)
    ImageView ivOverlay;
    @BindView(R.id.filterPanel)
    ViewGroup filterPanel;
    @BindView(R.id.lvCompany)
    ListView lvCompany;
    @BindView(R.id.lvBranch)
    ListView lvBranch;
    @BindView(R.id.btnFuelConsumption)
    Button btnFuelConsumption;
    @BindView(R.id.btnCompany)
    Button btnCompany;
    @BindView(R.id.btnBranch)
    Button btnBranch;
    @BindView(R.id.btnFilterApply)
    Button btnFilterApply;
    @BindView(R.id.pbFilter)
    ProgressBar pbFilter;
    @BindView(R.id.lvFuelConsumption)
    ListView lvFuelConsumption;

    /**
     * Created in onCreateView before the first loadSummary call, which needs it to clear and fill
     * the rows.
     */
    private TableAdapter<RailwayEmployeeSummaryItem> summaryAdapter;

    /**
     * Hold the report range. They are sent to the API and are also passed to the detail screen
     * when a row is opened.
     */
    private Calendar fromCalendar, toCalendar;
    /**
     * Built from the user's date format and time format joined by a newline, so each date button
     * shows the date above the time.
     */
    private SimpleDateFormat dateFormat;
    private DatePickerListener fromDatePicker, toDatePicker;

    private Disposable disposable;
    private Unbinder unbinder;
    /**
     * Lower-cased copy of the search box text. It stays null until the first edit and is reused
     * after each reload.
     */
    private String searchText;
    /**
     * companyIds and companyNames are parallel lists, as are branchIds and branchNames: the id at
     * index i belongs to the row text at index i. Once loaded, index 0 is always "0" with "All".
     */
    private ArrayAdapter companyAdapter;
    private ArrayAdapter branchAdapter;
    private ArrayList<String> companyIds = new ArrayList<>();
    private ArrayList<String> branchIds = new ArrayList<>();
    private ArrayList<String> companyNames = new ArrayList<>();
    private ArrayList<String> branchNames = new ArrayList<>();

    /**
     * These hold the checked row texts as a comma-separated string. restoreCheckedItems matches
     * them against the list rows to re-check them.
     */
    private String selectedCompanyIds = "", selectedBranchIds = "";
    /**
     * These hold the checked ids that loadSummary sends to the API; an empty string sends no
     * selection.
     */
    private String selectedCompanyId = "", selectedBranchId = "";

    /**
     * Any item in this menu opens or closes the filter panel, because onOptionsItemSelected does
     * not check which item was chosen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_livetracking, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must happen before any use of the bound views below; onDestroyView releases it
        // through unbinder.
        View view = inflater.inflate(R.layout.lay_fragment_master_summary, container, false);
        unbinder = ButterKnife.bind(this, view);

        setToolbarTitle(getString(R.string.RAILWAY_EMPLOYEE_REPORT));
        setHasOptionsMenu(true);

        setupDatePickers();

        edSearch.addTextChangedListener(this);
        // This label goes to the TableAdapter as its fourth argument.
        String employee = getHostActivity().getString(R.string.master_report_employee_name);

        // The table starts with its header titles and an empty row list; rows arrive through
        // loadSummary.
        summaryAdapter = new TableAdapter<>(fixTableLayout, RailwayEmployeeSummaryItem.Companion.getTitleItems(getHostActivity()), new ArrayList<>(), employee);

        // The first load uses the range set by setupDatePickers and no company or branch, because
        // the selected ids are still empty strings.
        loadSummary("Open");

        // The fuel-consumption button and list are hidden, and nothing in this class shows them
        // again.
        btnFuelConsumption.setVisibility(View.GONE);
        lvFuelConsumption.setVisibility(View.GONE);
        ivOverlay.setOnClickListener(this);
        btnCompany.setOnClickListener(this);
        btnBranch.setOnClickListener(this);
        btnFilterApply.setOnClickListener(this);
        lvCompany.setOnItemClickListener(this);
        lvBranch.setOnItemClickListener(this);
        // Registers the employee name accessor with the table's filter, which onTextChanged and
        // onNext drive with searchText.
        summaryAdapter.addFilters(RailwayEmployeeSummaryItem::getEmployeeName);
        // A header tap sorts the rows by that column. The comparator's case numbers must match the
        // order of the title items from getTitleItems, or a column would sort by another field.
        summaryAdapter.setOnTitleClick((column, title, headerView) -> {
                    summaryAdapter.sortByColumn(column, (o1, o2) -> {
                        // Cases 0 to 6 and 10 to 12 compare text case-insensitively, so start
                        // times sort as text rather than as times. Cases 7 to 9 compare as
                        // numbers.
                        switch (column) {
                            case 0:
                                return (o1).getEmployeeName().compareToIgnoreCase(o2.getEmployeeName());
                            case 1:
                                return (o1).getDeviceName().compareToIgnoreCase(o2.getDeviceName());
                            case 2:
                                return (o1).getRouteName().compareToIgnoreCase(o2.getRouteName());
                            case 3:
                                return o1.getStatus().compareToIgnoreCase(o2.getStatus());
                            case 4:
                                return (o1).getActualStartTime().compareToIgnoreCase(o2.getActualStartTime());
                            case 5:
                                return o1.getStartPoint().compareToIgnoreCase(o2.getStartPoint());
                            case 6:
                                return o1.getEndPoint().compareToIgnoreCase(o2.getEndPoint());
                            case 7:
                                return Double.compare(o1.getActualTotalKm(), o2.getActualTotalKm());
                            case 8:
                                return Double.compare(o1.getAvgSpeed(), o2.getAvgSpeed());
                            case 9:
                                return Double.compare(o1.getStoppageCount(), o2.getStoppageCount());
                            case 10:
                                return o1.getVisitedPoint().compareToIgnoreCase(o2.getVisitedPoint());
                            case 11:
                                return o1.getNonVisitedPoint().compareToIgnoreCase(o2.getNonVisitedPoint());
                            case 12:
                                return o1.getDevice().compareToIgnoreCase(o2.getDevice());
                            default:
                                return -1;
                        }
                    });
                    return null;
                }
        );

        // A row tap opens the detail screen for that row, carrying the row and both calendars as
        // intent extras.
        summaryAdapter.setOnRowClick((postion, o) -> {
            RailwayEmployeeSummaryItem railwayEmployeeSummaryItem = summaryAdapter.getItem(postion);
            // "--" in either detail time means no detail exists, so only a message is shown and no
            // screen opens.
            if (railwayEmployeeSummaryItem.getDetailStartTime().equals("--") || railwayEmployeeSummaryItem.getDetailEndTime().equals("--"))
                showMessage(getCurrentContext().getString(R.string.no_data_avail));
            else startActivity(new Intent(getCurrentContext(), MasterRailwayEmployeeDetail.class).
                    putExtra(AppConstants.railwayEmployeeSummaryDataKey, railwayEmployeeSummaryItem)
                    .putExtra(AppConstants.fromDateKey, fromCalendar)
                    .putExtra(AppConstants.toDateKey, toCalendar)
            );
            return null;
        });


        return view;
    }

    /**
     * Any selected item only toggles the panel before the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        toggleFilterPanel();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Disposes only the summary request stored by loadSummary's observer; a late reply would
        // otherwise touch views that were already unbound.
        if (disposable != null) disposable.dispose();
    }

    /**
     * The two date buttons set picker and break to the shared builder code after the switch. Every
     * other case returns early and never reaches it.
     */
    @Override
    public void onClick(View v) {
        DatePickerBuilder picker;
        switch (v.getId()) {
            case R.id.btnFromDate:
                // Each picker opens on the date its calendar currently holds.
                picker = new DatePickerBuilder(getHostActivity().getSupportFragmentManager()).setListener(fromDatePicker).setInitialDate(fromCalendar.getTime());
                break;
            case R.id.btnToDate:
                picker = new DatePickerBuilder(getHostActivity().getSupportFragmentManager()).setListener(toDatePicker).setInitialDate(toCalendar.getTime());
                break;
            case R.id.btnApply:
                // Applying new dates clears the search box first, so the new rows are shown
                // unfiltered.
                edSearch.setText("");
                // The calendars are already updated by the picker listeners; the reload only
                // happens for a range that AppUtils.isValidDateRange accepts.
                if (AppUtils.isValidDateRange(fromCalendar, toCalendar, getCurrentContext())) {
                    AppUtils.hideKeyboard(getCurrentContext(), edSearch);
                    loadSummary("Filter");
                }
                return;
            // Tapping the overlay closes the panel and slides the main layout back without
            // reloading. The checked rows and stored ids stay as they were.
            case R.id.iv_overlay:
                pbFilter.setVisibility(View.GONE);
                ivOverlay.setVisibility(View.GONE);
                filterPanel.setVisibility(View.GONE);
                setPanelTranslation(0f);
                return;
            // Opening the company list collapses the branch list and re-checks rows from
            // selectedCompanyIds. The "All" row is then checked only when every other row is
            // checked.
            case R.id.btnCompany:
                if (lvCompany.getVisibility() == View.GONE) {
                    lvCompany.setVisibility(View.VISIBLE);
                    btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
                    lvBranch.setVisibility(View.GONE);
                    btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    restoreCheckedItems(selectedCompanyIds, lvCompany);
                    lvCompany.setItemChecked(0, isAllChecked(lvCompany, companyNames));
                } else {
                    // On close, checked ids are read only if none are stored. onItemClick empties
                    // selectedCompanyId on every company tap, so a changed selection is read again
                    // here.
                    if (selectedCompanyId.equalsIgnoreCase("")) {
                        selectedCompanyId = AppUtils.getCheckedIds(lvCompany, companyIds) != null ? AppUtils.getCheckedIds(lvCompany, companyIds) : "";
                    }
                    lvCompany.setVisibility(View.GONE);
                    btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                }
                return;
            // Branches depend on the companies checked right now. If the branch list is closed and
            // no company is checked, a toast is shown and nothing is loaded.
            case R.id.btnBranch:
                String selected_company_Ids = AppUtils.getCheckedIds(lvCompany, companyIds) != null ? AppUtils.getCheckedIds(lvCompany, companyIds) : "";
                if (lvBranch.getVisibility() != View.VISIBLE) {
                    if (selected_company_Ids != null && selected_company_Ids.equals("")) {
                        lvBranch.setVisibility(View.GONE);
                        btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                        AppUtils.showToast(getHostActivity(), getHostActivity().getString(R.string.please_select_company));
                        return;
                    }
                    // The company list collapses before the request; loadBranches opens the branch
                    // list only when branches come back.
                    lvCompany.setVisibility(View.GONE);
                    btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    btnFilterApply.setEnabled(true);
                    try {
                        loadBranches(selected_company_Ids);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Closing the branch list stores the checked branch ids for the next load.
                    selectedBranchId = AppUtils.getCheckedIds(lvBranch, branchIds);
                    lvBranch.setVisibility(View.GONE);
                    btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                }
                return;
            case R.id.btnFilterApply:
                // The company id is taken from the list only when none is stored yet. The branch
                // id is always read again from the branch list.
                if (selectedCompanyId != null && selectedCompanyId.equalsIgnoreCase(""))
                    selectedCompanyId = AppUtils.getCheckedIds(lvCompany, companyIds);
                selectedBranchId = AppUtils.getCheckedIds(lvBranch, branchIds);
                ivOverlay.setVisibility(View.GONE);
                filterPanel.setVisibility(View.GONE);
                setPanelTranslation(0f);
                // Applying the filter closes the panel and reloads with the stored ids and the
                // current date range.
                loadSummary("Filter");
                return;
            default:
                return;
        }
        // Shared picker setup for both date buttons. The maximum date is the time from
        // AppUtils.getCalendar, so later dates cannot be chosen.
        picker.setTheme(1)
                .setShowTime(AppUtils.is24HourFormat(getHostActivity()))
                .setMaxDate(AppUtils.getCalendar(getCurrentContext()).getTime())
                .setIndicatorColor(Color.parseColor("#1B9FCF"))
                .build()
                .show();
    }

    /**
     * type is "Open" for the first load and "Filter" for each later one. Without a network the
     * no-internet dialog is shown and the table keeps its rows.
     */
    private void loadSummary(String type) {
        if (isInternetAvailable()) {
            setLoading(true);
            // Rows are cleared before the request, so an error leaves an empty table rather than
            // old rows for another range.
            summaryAdapter.clearData();
            // Both calendars go out as "dd-MM-yyyy HH:mm:ss" text. Null selection ids become empty
            // strings, since AppUtils.getCheckedIds can return null. Schedulers.io runs the
            // request and the callbacks run on the main thread, whatever the order of the
            // observeOn and subscribeOn calls.
            getApiService().getRailwayEmployeeSummary("getRailwayEmployeeSummary", getSessionHelper().getUserId(), AppUtils.formatDate("dd-MM-yyyy HH:mm:ss", fromCalendar.getTimeInMillis()),
                    AppUtils.formatDate("dd-MM-yyyy HH:mm:ss", toCalendar.getTimeInMillis()), this.selectedCompanyId != null ? this.selectedCompanyId : "", this.selectedBranchId != null ? this.selectedBranchId : "", type,
                    "2569", "Overview", getSessionHelper().getProjectId(), 0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<ApiResponse<ArrayList<RailwayEmployeeSummaryItem>>>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // The latest subscription is kept so that i1 can dispose of it. Each
                            // new loadSummary call disposes the earlier request first, so a late
                            // reply of it cannot replace the newer rows.
                            if (disposable != null) disposable.dispose();
                            disposable = d;
                        }

                        @Override
                        public void onNext(@NonNull ApiResponse<ArrayList<RailwayEmployeeSummaryItem>> data) {
                            // Loading stops first, so it ends on both the success and the failure
                            // path. The session filter data is cleared on every reply.
                            setLoading(false);
                            getSessionHelper().setFilterData("");
                            // Only the exact, case-sensitive result "SUCCESS" fills the table; any
                            // other result shows the error message.
                            if (data.getResult().equals("SUCCESS")) {
                                // The freshly loaded rows are always added. While a search term is
                                // active, the filter is then re-run on them.
                                summaryAdapter.setItems(data.getData());
                                if (searchText != null && !searchText.equalsIgnoreCase(""))
                                    summaryAdapter.getFilter().filter(searchText);
                            } else showErrorMessage();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Loading stops and an error is shown; the table stays empty because
                            // it was cleared before the request.
                            setLoading(false);
                            showErrorMessage();
                        }

                    });
        } else showNoInternetDialog();
    }

    // region Text Listener Method
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The text is read from edSearch rather than from s. It is lower-cased with the English locale
     * so that the result does not depend on the device language. The edSearch.setText("") in the
     * Apply branch also runs this and sets searchText to "", so onNext then skips the filter.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            searchText = edSearch.getText().toString().toLowerCase(Locale.ENGLISH);
            summaryAdapter.getFilter().filter(searchText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
// endregion

    private void setupDatePickers() {
        // The range starts at hour, minute and second zero of the day in fromCalendar and ends at
        // toCalendar's current time. Milliseconds are not reset.
        fromCalendar = AppUtils.getCalendar(getCurrentContext());
        toCalendar = AppUtils.getCalendar(getCurrentContext());
        dateFormat = AppUtils.getSimpleDateFormat(getHostActivity(), getAppPreferences().getDateFormat() + "\n" + getAppPreferences().getTimeFormat());

        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);

        btnFromDate.setText(dateFormat.format(fromCalendar.getTime()));
        btnToDate.setText(dateFormat.format(toCalendar.getTime()));

        // The listeners only update their calendar and button text; nothing reloads until Apply is
        // pressed.
        toDatePicker = new DatePickerListener() {
            @Override
            public void onDateSet(Date date) {
                toCalendar.setTime(date);
                btnToDate.setText(dateFormat.format(date));
            }
        };
        fromDatePicker = new DatePickerListener() {
            @Override
            public void onDateSet(Date date) {
                fromCalendar.setTime(date);
                btnFromDate.setText(dateFormat.format(date));
            }
        };
        btnFromDate.setOnClickListener(this);
        btnToDate.setOnClickListener(this);
        btnApply.setOnClickListener(this);
    }

    /**
     * Shifts the main layout sideways. A negative panel width slides it left to uncover the panel,
     * and 0 puts it back.
     */
    private void setPanelTranslation(Float aFloat) {
        layRailwaySummary.setTranslationX(aFloat);
    }

    /**
     * Checks every row whose text equals one of the comma-separated entries, and unchecks all
     * other rows. For example "A,B" checks rows "A" and "B". An empty string yields one empty
     * entry, so rows with text unchecks them all.
     */
    private void restoreCheckedItems(String selectedItems, ListView view) {
        List<String> selectedList = Arrays.asList(selectedItems.split(","));
        for (int i = 0, isize = view.getAdapter().getCount(); i < isize; i++) {
            String item = (String) view.getAdapter().getItem(i);
            if (selectedList.contains(item)) view.setItemChecked(i, true);
            else view.setItemChecked(i, false);
        }
    }

    /**
     * Both lists are collapsed on every toggle, so the panel always opens with its lists closed.
     */
    private void toggleFilterPanel() {
        {
            lvCompany.setVisibility(View.GONE);
            btnCompany.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
            lvBranch.setVisibility(View.GONE);
            btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        }
        if (filterPanel.getVisibility() == View.VISIBLE) {
            filterPanel.setVisibility(View.GONE);
            ivOverlay.setVisibility(View.GONE);
            setPanelTranslation(0f);
        } else {
            filterPanel.setVisibility(View.VISIBLE);
            ivOverlay.setVisibility(View.VISIBLE);
            setPanelTranslation(-(float) filterPanel.getWidth());
            try {
                if (isInternetAvailable()) {
                    // Companies are fetched only while companyIds is empty, so after the first
                    // load the panel reuses the lists it already holds.
                    if (companyIds.size() == 0) loadCompanies();
                } else {
                    showNoInternet();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new adapter is built over the companyNames list each time the panel opens, and the
            // list is set to allow several checked rows.
            companyAdapter = new ArrayAdapter<String>(getHostActivity(), R.layout.lay_live_track_filter, companyNames);
            lvCompany.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            lvCompany.setAdapter(companyAdapter);
        }
    }

    /**
     * Skips row 0 ("All") and returns true only when every other row is checked. For
     * ["All","A","B"] with A checked and B not, i=1 gives true and i=2 gives false, so the result
     * is false. With zero or one entry the loop never runs and the result is false.
     */
    private boolean isAllChecked(ListView view, ArrayList<String> data) {
        boolean bChecked = false;
        if (data.size() > 0) {
            for (int i = 1; i < data.size(); i++) {
                bChecked = view.isItemChecked(i);
                if (!bChecked) break;
            }
        }
        return bChecked;
    }

    /**
     * The progress bar is hidden both in handleData and in onComplete.
     */
    private void loadCompanies() {
        pbFilter.setVisibility(View.VISIBLE);
        try {
            getApiService().getCompanies("getCompany", getSessionHelper().getUserId(), null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse<ArrayList<CompanyItem>>>(this) {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            pbFilter.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void handleData(ApiResponse<ArrayList<CompanyItem>> data) {
                            try {
                                lvCompany.setVisibility(View.VISIBLE);
                                ivOverlay.setVisibility(View.VISIBLE);
                                pbFilter.setVisibility(View.INVISIBLE);
                                filterPanel.setVisibility(View.VISIBLE);
                                companyNames.clear();
                                companyIds.clear();
                                // Index 0 is always "All" with id "0", matching the "All" row that
                                // onItemClick and isAllChecked handle.
                                companyIds.add("0");
                                companyNames.add("All");
                                for (CompanyItem companyDt : data.getData()) {
                                    String name = companyDt.getCompanyName();
                                    // When the exact name already exists, one space is appended,
                                    // so two "Depot" companies show as "Depot" and "Depot ". Both
                                    // still map by index to their own ids.
                                    if (companyNames.contains(name)) name = name.concat(" ");
                                    companyNames.add(name);
                                    companyIds.add(String.valueOf(companyDt.getCompanyId()));
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The companyIds parameter is the checked id string and hides the list field of the same name
     * inside this method.
     */
    private void loadBranches(String companyIds) {
        pbFilter.setVisibility(View.VISIBLE);
        try {
            getApiService()
                    .getBranches("getBranch", getSessionHelper().getUserId(), companyIds)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse<ArrayList<BranchItem>>>(this) {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            pbFilter.setVisibility(View.GONE);
                        }

                        @Override
                        public void handleData(ApiResponse<ArrayList<BranchItem>> data) {
                            branchIds.clear();
                            branchNames.clear();
                            // Both lists are cleared first; if no branches return they stay empty,
                            // and only the toast and arrow reset run.
                            if (data.getData().size() > 0) {
                                branchIds.add("0");
                                branchNames.add("All");
                                lvCompany.setVisibility(View.GONE);
                                lvBranch.setVisibility(View.VISIBLE);
                                btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rotatedrawable, 0);
                                for (BranchItem branchDt : data.getData()) {
                                    String name = branchDt.getBranchName();
                                    if (branchNames.contains(name)) name = branchDt.getBranchName().concat(" ");
                                    branchNames.add(name);
                                    branchIds.add(String.valueOf(branchDt.getBranchId()));
                                }
                                // The row layout's android.R.id.text1 view shows each branch name.
                                branchAdapter = new ArrayAdapter<String>(getHostActivity(), R.layout.lay_live_track_filter, android.R.id.text1, branchNames);
                                lvBranch.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                lvBranch.setAdapter(branchAdapter);
                                // Earlier branch checks are re-applied by name after the adapter
                                // is set. The "All" row is then set from the other rows.
                                if (selectedCompanyIds != null)
                                    restoreCheckedItems(selectedBranchIds, lvBranch);
                                lvBranch.setItemChecked(0, isAllChecked(lvBranch, branchNames));
                            } else {
                                Toast toast = Toast.makeText(((Activity) getHostActivity()), getHostActivity().getString(R.string.no_branch_available), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.END, 50, 0);
                                toast.show();
                                btnBranch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                            }
                        }
                    });
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every company tap, since branches and ids chosen for the old company set no longer
     * apply. The adapters are told their data changed.
     */
    private void resetSelection() {
        selectedCompanyIds = "";
        selectedBranchIds = "";
        selectedCompanyId = "";
        selectedBranchId = "";
        branchIds.clear();
        branchNames.clear();
        if (companyAdapter != null) companyAdapter.notifyDataSetChanged();
        if (branchAdapter != null) branchAdapter.notifyDataSetChanged();
    }

    /**
     * In multiple-choice mode the ListView flips the tapped row's check state before this runs, so
     * isItemChecked shows the new state.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lvCompany:
                resetSelection();
                // Unchecking "All" clears every row, and checking it checks all rows. Tapping any
                // other row unchecks "All".
                if (position == 0 && !lvCompany.isItemChecked(0)) {
                    lvCompany.clearChoices();
                    lvCompany.requestLayout();
                } else if (position == 0) {
                    for (int i = 0; i < companyNames.size(); i++) lvCompany.setItemChecked(i, true);
                } else lvCompany.setItemChecked(0, false);

                // The checked row texts are stored before row 0 is recomputed, so the string comes
                // from the state set just above.
                if (lvCompany.getCheckedItemPositions() != null)
                    selectedCompanyIds = AppUtils.getCheckedItems(lvCompany);
                // This re-checks "All" when the tap completed the set. For example, with A
                // checked, tapping B makes isAllChecked true, so "All" is checked again.
                lvCompany.setItemChecked(0, isAllChecked(lvCompany, companyNames));
                break;

            // A branch tap clears only the stored branch id; btnBranch or btnFilterApply reads it
            // again. The company selection stays, and the same "All" rules as the company list
            // apply.
            case R.id.lvBranch:
                selectedBranchId = "";
                if (position == 0 && !lvBranch.isItemChecked(0)) {
                    lvBranch.clearChoices();
                    lvBranch.requestLayout();
                } else if (position == 0) {
                    for (int i = 0; i < branchNames.size(); i++) lvBranch.setItemChecked(i, true);
                } else lvBranch.setItemChecked(0, false);

                if (lvBranch.getCheckedItemPositions() != null)
                    selectedBranchIds = AppUtils.getCheckedItems(lvBranch);
                lvBranch.setItemChecked(0, isAllChecked(lvBranch, branchNames));
                break;
        }
    }
}
