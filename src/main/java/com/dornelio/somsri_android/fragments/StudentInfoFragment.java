/*
 * Shows one student's monthly line-check summary. On creation it reads the student code from the
 * hosting activity's intent, labels the current month and, when online, requests that month's
 * data. A date picker limited to month and year lets the user load another month the same way.
 * getStudentInfoByDate sends the token, a yyyy-MM-dd date for day 1 of the month and the code
 * through Retrofit. The callback keeps the first record, shows the name and passes the record to
 * processAdapterData, which builds a morning row and an afternoon row for the list.
 */
package com.dornelio.somsri_android.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.somsri_android.AppController;
import com.dornelio.somsri_android.R;
import com.dornelio.somsri_android.adapter.StudentInfoAdapter;
import com.dornelio.somsri_android.apis.IStudentService;
import com.dornelio.somsri_android.apis.RestClient;
import com.dornelio.somsri_android.models.Constants;
import com.dornelio.somsri_android.models.ReportCheckLineByDay;
import com.dornelio.somsri_android.models.ResponseStudentCheckLineMonth;
import com.dornelio.somsri_android.utils.NetworkUtils;
import com.dornelio.somsri_android.utils.SharedPrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentInfoFragment extends Fragment  {

    /**
     * Holds the two summary rows; it gets a linear layout in onCreateView and a new adapter after
     * each successful load.
     */
    private RecyclerView mRvMemberInfo;
    private TextView mTxt_class;
    private TextView mTxt_full_name;
    /**
     * Shows the month name last chosen; it is set before the request starts, so it changes even
     * when the load fails.
     */
    private TextView m_Txt_current_report_date;
    private List<String> mClass ;
    private String mClassSelected;
    /**
     * Last response body; only its first element is kept, in mResponseStudentCheckLineMonth, which
     * processAdapterData reads.
     */
    private ArrayList<ResponseStudentCheckLineMonth> mResponseData;
    private ResponseStudentCheckLineMonth mResponseStudentCheckLineMonth;
    private IStudentService studentApi;
    private Call<ArrayList<ResponseStudentCheckLineMonth>> mCall;
    /**
     * Progress dialog of the latest request, dismissed in both the response and the failure
     * callback.
     */
    private ProgressDialog mProgress ;


    private DatePickerDialog mDatePickerDialog;
    /**
     * Uses yyyy-MM-dd with Locale.US so the picked date reaches the service in ASCII digits,
     * matching the start-up string.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Read from the activity intent extras under Constants.STUDENT_CODE and sent with every
     * request.
     */
    private String mStudentCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The service proxy must exist before getStudentInfoByDate is called further down in this
        // method.
        studentApi = RestClient.getInstance().create(IStudentService.class);
        View rootView = inflater.inflate(R.layout.fragment_student_info, container, false);
        mRvMemberInfo = rootView.findViewById(R.id.rv_student_info);
        m_Txt_current_report_date = rootView.findViewById(R.id.txt_month);
        mTxt_full_name = rootView.findViewById(R.id.txt_full_name);
        mRvMemberInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearLayout selectMonth = rootView.findViewById(R.id.select_month);
        selectMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDate();
            }
        });

        // The activity's intent must carry extras; the code is read here because the first request
        // below needs it.
        mStudentCode = getActivity().getIntent().getExtras().getString(Constants.STUDENT_CODE);
        ImageView imgMenu = rootView.findViewById(R.id.im_menu);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // call date current
        Calendar calander = Calendar.getInstance();
        // The report always asks for day 1 of the month, so cDay is fixed at 1; Calendar.MONTH is
        // 0-based, hence the +1.
        int cDay = 1;
        int cMonth = calander.get(Calendar.MONTH)+1;
        int cYear = calander.get(Calendar.YEAR);
        String toDay = String.format("%s-%s-%s",String.valueOf(cYear),String.valueOf(cMonth),String.valueOf(cDay));
        // Each later check overwrites toDay, so the padding comes out right only because the
        // combined case runs last. With cDay fixed at 1 the day check always matches: month 3 ends
        // as yyyy-03-01 through the last branch, and month 11 as yyyy-11-01 through the day-only
        // branch.
        if (cMonth < 10){
            toDay = String.format("%s-0%s-%s",String.valueOf(cYear),String.valueOf(cMonth),String.valueOf(cDay));
        }

        if (cDay < 10){
            toDay = String.format("%s-%s-0%s",String.valueOf(cYear),String.valueOf(cMonth),String.valueOf(cDay));
        }

        if (cMonth < 10 && cDay < 10){
            toDay = String.format("%s-0%s-0%s",String.valueOf(cYear),String.valueOf(cMonth),String.valueOf(cDay));
        }

        // Calendar months are zero-based
        calander.set(cYear, cMonth - 1,cDay);
        // Month name in the device's default locale, used as the report label.
        String month = calander.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        setReportDate(month);
        // When offline, only a toast appears; no request is sent and no progress dialog opens.
        if (NetworkUtils.isOnline()){
            getStudentInfoByDate(toDay,mStudentCode);
        }else {
            Toast.makeText(getContext(),getResources().getString(R.string.please_connect_internet),Toast.LENGTH_LONG).show();
        }

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar newCalendar = Calendar.getInstance();
        // The picker starts at today; only year and month matter because the day spinner is hidden
        // below.
        mDatePickerDialog = new DatePickerDialog(getContext(), android.R.style.Theme_Holo_Light_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calander = Calendar.getInstance();
                // The day is forced to 1 so the request has the same first-of-month form as the
                // start-up string; picking any day of March sends yyyy-03-01.
                calander.set(year, monthOfYear,1);
                String month = calander.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                setReportDate(month);
                if (NetworkUtils.isOnline()){
                    getStudentInfoByDate(dateFormatter.format(calander.getTime()),mStudentCode);
                }else {
                    Toast.makeText(getContext(),getResources().getString(R.string.please_connect_internet),Toast.LENGTH_LONG).show();
                }
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        // Reaches the spinner row as the first child of the picker's first child; this depends on
        // the platform's DatePicker view tree.
        LinearLayout datePickerContent = (LinearLayout) ((LinearLayout) mDatePickerDialog.getDatePicker().getChildAt(0)).getChildAt(0);

        // getCalendarView exists from API 12; hiding it leaves only the spinners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            mDatePickerDialog.getDatePicker().getCalendarView().setVisibility(View.GONE);
        }

        // hide the day spinner so only month and year can be picked
        Resources resources = Resources.getSystem();
        // Looks up the framework's own id for the day spinner by name at run time, because the
        // app's R class does not contain it.
        int dayId = resources.getIdentifier("day", "id", "android");
        View dayPicker = datePickerContent.findViewById(dayId);
        dayPicker.setVisibility(View.GONE);

        return rootView;
    }

    private  void showSelectDate(){
        mDatePickerDialog.show();
    }

    private void getStudentInfoByDate(String date, String studentCode){
        // The two true arguments make the dialog indeterminate and cancelable; cancelling it only
        // hides the dialog and leaves mCall running.
        mProgress = ProgressDialog.show(getActivity(), getActivity().getResources().getString(R.string.please_wait),
                getActivity().getResources().getString(R.string.loading), true,true);
        // Sends the stored token, the yyyy-MM-dd date and the student code. enqueue runs the call
        // in the background, and on Android Retrofit delivers the callback on the main thread, so
        // views can be updated inside it.
        mCall = studentApi.info(SharedPrefUtils.getInstance().getToken(),date,studentCode);
        mCall.enqueue(new Callback<ArrayList<ResponseStudentCheckLineMonth>>() {
            @Override
            public void onResponse(Call<ArrayList<ResponseStudentCheckLineMonth>> call, Response<ArrayList<ResponseStudentCheckLineMonth>> response) {
                // body() is null for an unsuccessful response, and then, as for an empty list, the
                // name and rows stay as they were.
                mResponseData = response.body();
                if (mResponseData != null && !mResponseData.isEmpty()){
                    // Only the first record is used; any further entries in the list are ignored.
                    mResponseStudentCheckLineMonth = mResponseData.get(0);
                    mTxt_full_name.setText(String.format("%s %s %s",
                            mResponseStudentCheckLineMonth.getPrefix(),
                            mResponseStudentCheckLineMonth.getFirst_name(),
                            mResponseStudentCheckLineMonth.getLast_name()));
                    processAdapterData();
                }
                mProgress.dismiss();
            }
            @Override
            public void onFailure(Call<ArrayList<ResponseStudentCheckLineMonth>> call, Throwable t) {
                t.printStackTrace();
                // Network and conversion errors end here: the dialog is closed and a server-error
                // toast is shown instead of any data.
                mProgress.dismiss();
                Toast.makeText(AppController.getInstance(), R.string.server_error, Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Builds exactly two rows, morning then afternoon, from the same record. Each row holds come,
     * sick (leave or private) and missing counts; total is never set, so it stays 0.
     */
    private void processAdapterData(){
        List<ReportCheckLineByDay> items = new ArrayList<>();
        ReportCheckLineByDay morning = new ReportCheckLineByDay();
        morning.setCome(mResponseStudentCheckLineMonth.getComeCount(Constants.CheckLineTime.MORNING));
        morning.setSick(mResponseStudentCheckLineMonth.getSickCount(Constants.CheckLineTime.MORNING));
        morning.setMissing(mResponseStudentCheckLineMonth.getAbsentCount(Constants.CheckLineTime.MORNING));
        // Label strings shown as each row's time of day.
        morning.setTimeDay("ช่วงเช้า");
        items.add(morning);

        ReportCheckLineByDay afternoon = new ReportCheckLineByDay();
        afternoon.setCome(mResponseStudentCheckLineMonth.getComeCount(Constants.CheckLineTime.AFTERNOON));
        afternoon.setSick(mResponseStudentCheckLineMonth.getSickCount(Constants.CheckLineTime.AFTERNOON));
        afternoon.setMissing(mResponseStudentCheckLineMonth.getAbsentCount(Constants.CheckLineTime.AFTERNOON));
        afternoon.setTimeDay("ช่วงเย็น");
        items.add(afternoon);
        setAdapter(items);

    }

    /**
     * Each load replaces the old adapter with a new one instead of updating it.
     */
    private void setAdapter(List<ReportCheckLineByDay> checkLine) {
        StudentInfoAdapter adapter = new StudentInfoAdapter(checkLine, getActivity(), new StudentInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ReportCheckLineByDay item) {
            }
            @Override
            public void onClickDetail(ReportCheckLineByDay item, int position) {
            }
        });
        mRvMemberInfo.setAdapter(adapter);
    }

    private void setReportDate(String date){
        m_Txt_current_report_date.setText(date);
    }

}
