/*
 * Shows one day's morning attendance counts for each class, fetched from the report API.
 * onCreateView wires the header, class and date controls, builds today's date string and starts
 * getClassInfoByDate. That call's callback stores the answer in mResponseData, builds mClass with
 * the all-classes entry first, and shows one row per class. The class dialog then rebuilds the
 * list from the stored data, while the date picker fetches again. The class label mTxt_class holds
 * the committed choice and mClassSelected the pending one, and a row's detail button sends a
 * ResponseClass as JSON to ConfirmCheckLineActivity in report mode.
 */
package com.dornelio.somsri_android.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.somsri_android.AppController;
import com.dornelio.somsri_android.R;
import com.dornelio.somsri_android.activities.ConfirmCheckLineActivity;
import com.dornelio.somsri_android.activities.MenuActivity;
import com.dornelio.somsri_android.adapter.ReportDayAdapter;
import com.dornelio.somsri_android.apis.IStudentService;
import com.dornelio.somsri_android.apis.RestClient;
import com.dornelio.somsri_android.models.Constants;
import com.dornelio.somsri_android.models.ReportCheckLineByDay;
import com.dornelio.somsri_android.models.ResponseClass;
import com.dornelio.somsri_android.utils.NetworkUtils;
import com.dornelio.somsri_android.utils.SharedPrefUtils;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The fragment is passed to the date picker as its own listener, so a chosen date comes back
 * through onDateSet.
 */
public class ReportByDayFragment extends Fragment implements DatePickerDialog.OnDateSetListener{

    private RecyclerView mRvReportByDay;
    private IStudentService studentApi;
    /**
     * Holds the latest report call so that onDestroyView can cancel it. Each fetch replaces it.
     */
    private Call<ArrayList<ResponseClass>> mCall;
    private TextView mTxt_class;
    /**
     * The last successful answer, in server order. Rows in all-classes mode follow this order, so
     * a row position is an index here.
     */
    private ArrayList<ResponseClass> mResponseData;
    /**
     * Null until a fetch succeeds. Index 0 is the all-classes entry, and index i+1 is the class
     * name of mResponseData entry i.
     */
    private List<String> mClass;
    private String mClassSelected;
    private ProgressDialog mProgress;
    /**
     * The class whose detail opens on tap. processAdapterData sets it in single-class mode, and
     * the tapped position sets it in all-classes mode.
     */
    private ResponseClass mResponseClass;
    private TextView m_Txt_current_report_date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        studentApi = RestClient.getInstance().create(IStudentService.class);
        View rootView = inflater.inflate(R.layout.fragment_report_by_day, container, false);
        mRvReportByDay = rootView.findViewById(R.id.rv_report_by_day);
        m_Txt_current_report_date = rootView.findViewById(R.id.txt_current_report_date);
        mTxt_class = rootView.findViewById(R.id.txt_class);
        mRvReportByDay.setLayoutManager(new LinearLayoutManager(getActivity()));

        LinearLayout select_class = rootView.findViewById(R.id.select_class);
        select_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectClassroom();
            }
        });

        LinearLayout top_left = rootView.findViewById(R.id.top_left);
        top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReportByDayFragment.this.getActivity(), MenuActivity.class);
                ReportByDayFragment.this.startActivity(intent);
            }
        });

        LinearLayout date_picker_day = rootView.findViewById(R.id.ll_picker_day);
        date_picker_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar now = Calendar.getInstance();

                // The picker opens on today's date.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        ReportByDayFragment.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        ImageView imgMenu = rootView.findViewById(R.id.img_left_header);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportByDayFragment.this.getActivity(), MenuActivity.class);
                ReportByDayFragment.this.startActivity(intent);
            }
        });


        //Default current
        if(mClassSelected == null){
            // Before any fetch, the label shows the signed-in user's classroom. A successful fetch
            // replaces it with the all-classes entry.
            mClassSelected = AppController.getInstance().getmUser().getClassroom();
            mTxt_class.setText(mClassSelected);
        }

        Calendar calander = Calendar.getInstance();
        // The LONG locale format is used only for the date shown on screen. The request uses the
        // zero-padded year-month-day string built below.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        String sDay = dateFormat.format(calander.getTime());

        setReportDate(sDay);
        int cDay = calander.get(Calendar.DAY_OF_MONTH);
        int cMonth = calander.get(Calendar.MONTH) + 1;
        int cYear = calander.get(Calendar.YEAR);

        // Example: month index 2 gives cMonth 3, with day 5. The first format gives Y-3-5. The
        // month test turns it into Y-03-5. The day test rebuilds it as Y-3-05, dropping the month
        // padding. The combined test then gives Y-03-05, so the combined case must stay last.
        String toDay = String.format("%s-%s-%s", String.valueOf(cYear), String.valueOf(cMonth), String.valueOf(cDay));
        if(cMonth < 10)
            toDay = String.format("%s-0%s-%s", String.valueOf(cYear), String.valueOf(cMonth), String.valueOf(cDay));
        if(cDay < 10)
            toDay =String.format("%s-%s-0%s", String.valueOf(cYear), String.valueOf(cMonth), String.valueOf(cDay));
        if(cMonth < 10 && cDay < 10)
            toDay =String.format("%s-0%s-0%s", String.valueOf(cYear), String.valueOf(cMonth), String.valueOf(cDay));


        // When offline, only a toast appears. The list stays empty and mClass stays null, so the
        // class dialog does nothing until a later fetch succeeds.
        if (NetworkUtils.isOnline()) {
            getClassInfoByDate(toDay);
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.please_connect_internet) , Toast.LENGTH_LONG).show();
        }

        return rootView;
    }

    /**
     * Does nothing until a fetch has succeeded, because mClass is only filled in onResponse.
     */
    private void showSelectClassroom() {
        if (mClass == null) return;
        // This fallback to the all-classes entry only applies if nothing has set a choice yet.
        if (mClassSelected == null) {
            mClassSelected = mClass.get(0);
        }

        // The preselected row is the entry that matches the pending choice, ignoring case. The
        // last match wins, and 0, the all-classes entry, is used when none match.
        int index = 0;
        for (int i = 0; i < mClass.size(); i++) {
            if (mClassSelected.equalsIgnoreCase(mClass.get(i))) {
                index = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(
                getResources().getString(R.string.choose_classroom));
        builder.setSingleChoiceItems(mClass.toArray(new String[0]), index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap only records the pending choice. The label and the list change on confirm.
                mClassSelected = mClass.get(which);
            }
        });

        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mTxt_class.setText(mClassSelected);
                // All-classes shows one row per class. Otherwise each response is passed to
                // processAdapterData, which rebuilds the list only for the one whose name matches
                // the label just set. If none match, the previous list stays on screen.
                if(mClassSelected.equalsIgnoreCase(Constants.SHOW_CLASS_ALL)){
                    showAllClass();
                }else{
                    for(ResponseClass responseClass: mResponseData){
                        processAdapterData(responseClass);
                    }
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.dismiss), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Puts the pending choice back to the committed label, undoing any row tapped
                // before dismissing.
                mClassSelected = mTxt_class.getText().toString();
            }
        });
        // Back or a tap outside the dialog cancels it the same way.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mClassSelected = mTxt_class.getText().toString();
            }
        });

        builder.create();
        builder.show();
    }

    private void getClassInfoByDate(String date) {


        // The dialog can be cancelled by the user. It is dismissed in both callbacks and in
        // onDestroyView, and each fetch replaces mProgress.
        mProgress = ProgressDialog.show(getActivity(), getActivity().getResources().getString(R.string.please_wait),
                getActivity().getResources().getString(R.string.loading), true, true);

        // The stored token goes with the date string, and the call is kept in mCall for
        // cancellation.
        mCall = studentApi.report(SharedPrefUtils.getInstance().getToken(), date);
        mCall.enqueue(new Callback<ArrayList<ResponseClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ResponseClass>> call, Response<ArrayList<ResponseClass>> response) {
                // An error status, such as a refused token, gives no body.
                if (response.body() == null) {
                    // Sends the empty answer down the failure path, so the progress dialog is
                    // closed and the error toast shown there as well.
                    onFailure(call, new HttpException(response));
                    return;
                }
                mResponseData = response.body();
                mClass = new ArrayList<>();
                mClass.add(Constants.SHOW_CLASS_ALL);
                for (ResponseClass responseClass : mResponseData) {
                    mClass.add(responseClass.getsClass());
                    // During this loop the label still holds the previous choice. A class matching
                    // it sets mResponseClass and a one-row list, which showAllClass replaces right
                    // after.
                    processAdapterData(responseClass);
                }

                // Every successful fetch resets the selection to all-classes, whatever was chosen
                // before.
                mClassSelected = mClass.get(0);
                mTxt_class.setText(mClassSelected);
                showAllClass();
                mProgress.dismiss();
            }

            @Override
            public void onFailure(Call<ArrayList<ResponseClass>> call, Throwable t) {
                t.printStackTrace();
                // Dismissed before the toast check, so cancelled and bodyless calls also close it.
                mProgress.dismiss();
                // A call cancelled by onDestroyView has no screen left to tell.
                if (!call.isCanceled())
                    Toast.makeText(AppController.getInstance(), R.string.server_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void processAdapterData(ResponseClass responseClass) {
        // Compares the label, not mClassSelected, with the class name, ignoring case. Only a match
        // changes mResponseClass and the adapter.
        if(mTxt_class.getText().toString().equalsIgnoreCase(responseClass.getsClass())){

            mResponseClass = responseClass;

            List<ReportCheckLineByDay> items = new ArrayList<>();
            ReportCheckLineByDay morning = new ReportCheckLineByDay();
            morning.setCome(mResponseClass.getComeCount(Constants.CheckLineTime.MORNING));
            morning.setSick(mResponseClass.getSickCount(Constants.CheckLineTime.MORNING));
            morning.setMissing(mResponseClass.getAbsentCount(Constants.CheckLineTime.MORNING));
            // The total is the size of the morning list, while the three counts come from
            // ResponseClass for MORNING.
            morning.setTotal(mResponseClass.getMorning().size());
            morning.setTimeDay(getResources().getString(R.string.morning));
            items.add(morning);
            setAdapter(items);
        }
    }

    private void showAllClass() {

        List<ReportCheckLineByDay> items = new ArrayList<>();
        for (ResponseClass responseClass : mResponseData) {
            ReportCheckLineByDay morning = new ReportCheckLineByDay();
            morning.setCome(responseClass.getComeCount(Constants.CheckLineTime.MORNING));
            morning.setSick(responseClass.getSickCount(Constants.CheckLineTime.MORNING));
            morning.setMissing(responseClass.getAbsentCount(Constants.CheckLineTime.MORNING));
            morning.setTotal(responseClass.getMorning().size());
            // Each row is labelled with data_line_up formatted with its class name, one row per
            // mResponseData entry in order.
            morning.setTimeDay(getResources().getString(R.string.data_line_up, responseClass.getsClass()));
            items.add(morning);
        }
        setAdapter(items);
    }

    private void setAdapter(List<ReportCheckLineByDay> checkLine) {

        // A new adapter is built on each call. onItemClick does nothing, and only the detail
        // action acts.
        mRvReportByDay.setAdapter(new ReportDayAdapter(checkLine, ReportByDayFragment.this.getActivity(), new ReportDayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ReportCheckLineByDay item) {

            }

            @Override
            public void onClickDetail(ReportCheckLineByDay item, int position) {
                // In all-classes mode the row position picks the response directly. In
                // single-class mode the list has one row, and mResponseClass is the one
                // processAdapterData stored.
                if (mClassSelected.equalsIgnoreCase(Constants.SHOW_CLASS_ALL)) {
                    mResponseClass = mResponseData.get(position);
                }
                Intent intent = new Intent(ReportByDayFragment.this.getActivity(), ConfirmCheckLineActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean(Constants.MODE_REPORT, true);

                // An even position sets the object's current time of day to morning before it is
                // serialized. An odd one leaves whatever it already held.
                if (position % 2 == 0) {
                    mResponseClass.setCurrentTimeDay(Constants.CheckLineTime.MORNING);
                }
                // The whole ResponseClass travels as JSON under CHECK_LINE_OBJECT with MODE_REPORT
                // set to true. Request code 1 through the fragment routes any result back here.
                bundle.putString(Constants.CHECK_LINE_OBJECT, new Gson().toJson(mResponseClass));
                intent.putExtras(bundle);
                ReportByDayFragment.this.startActivityForResult(intent, 1);
            }
        }));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1. The padding tests run in the same order as in
        // onCreateView. For example, monthOfYear 10 and day 7 skip the month test, the day test
        // gives Y-11-07, and the combined test is false.
        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        if(monthOfYear + 1 < 10){
             date = year + "-0" + (monthOfYear +1) + "-" + dayOfMonth;
        }
        if(dayOfMonth < 10 ){
            date = year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth;
        }
        if(monthOfYear + 1 < 10 && dayOfMonth < 10)
            date = year + "-0" + (monthOfYear +1) + "-0" + dayOfMonth;

        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        Calendar calander = Calendar.getInstance();
        // The Calendar keeps the current time of day, and only its date part is shown.
        calander.set(year, monthOfYear, dayOfMonth);
        // The shown date changes before the online check. When offline, the label shows the new
        // day while the list still holds the earlier one.
        setReportDate(dateFormat.format(calander.getTime()));

        if (NetworkUtils.isOnline()) {
            getClassInfoByDate(date);
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.please_connect_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void setReportDate(String date){
        m_Txt_current_report_date.setText(date);
    }

    /**
     * Cancels a fetch still running, so that its answer does not reach a screen that is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCall != null) {
            mCall.cancel();
            // mProgress is set in the same method just before mCall, so whenever mCall is non-null
            // here, mProgress is too.
            mProgress.dismiss();
        }
    }
}
