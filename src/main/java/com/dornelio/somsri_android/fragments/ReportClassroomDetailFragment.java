/*
 * Shows a summary of one class's roll call, read as Gson JSON from the host activity's intent
 * extras: counts of students who came, were absent or were sick, a bar for each count sized as a
 * share of the class, the date, and a list of the students who are missing. The send button posts
 * the morning roll call. If the server accepts it, the same class object is passed as JSON to
 * CompletedActivity. When that activity returns RESULT_OK, onActivityResult closes the host
 * activity. mResponseclass is set once in onCreateView and is then read by the counts, the list,
 * the request and the outgoing extras.
 */
package com.dornelio.somsri_android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.somsri_android.AppController;
import com.dornelio.somsri_android.R;
import com.dornelio.somsri_android.activities.CompletedActivity;
import com.dornelio.somsri_android.adapter.ConfirmCheckLineAdapter;
import com.dornelio.somsri_android.apis.IStudentService;
import com.dornelio.somsri_android.apis.RestClient;
import com.dornelio.somsri_android.models.CheckLine;
import com.dornelio.somsri_android.models.Constants;
import com.dornelio.somsri_android.models.ResponseClass;
import com.dornelio.somsri_android.utils.NetworkUtils;
import com.dornelio.somsri_android.utils.SharedPrefUtils;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ReportClassroomDetailFragment extends Fragment {
    /**
     * Parsed from the extras in onCreateView before any other method runs, so every later method
     * depends on onCreateView having run first.
     */
    private ResponseClass mResponseclass;
    private RecyclerView mRvCheckLine;
    /**
     * Created only when a send starts and dismissed by whichever callback Retrofit calls.
     */
    private ProgressDialog mProgress;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_confirm_check_line, container, false);
        mRvCheckLine = rootView.findViewById(R.id.rv_check_line);
        LinearLayout viewButtom = rootView.findViewById(R.id.view_bottom);
        TextView txt_come = rootView.findViewById(R.id.txt_come);
        TextView txt_absent = rootView.findViewById(R.id.txt_absent);
        TextView txt_get_sick = rootView.findViewById(R.id.txt_get_sick);
        TextView txt_date = rootView.findViewById(R.id.txt_date);
        TextView txt_time_day = rootView.findViewById(R.id.txt_time_day);
        // The data comes from the host activity's intent, not from fragment arguments, so each
        // activity that hosts this fragment must put the extras on its own intent.
        Bundle bundle = getActivity().getIntent().getExtras();
        // In report mode the bottom bar is hidden, and the send button is inside it.
        Boolean isModeReport = bundle.getBoolean(Constants.MODE_REPORT);
        String jsonMyObject="";
        if (bundle != null) {
             jsonMyObject = bundle.getString(Constants.CHECK_LINE_OBJECT);
        }

        // The class object carries both the roll-call lines and the date used further down.
        mResponseclass = new Gson().fromJson(jsonMyObject, ResponseClass.class);
        if (isModeReport)
            viewButtom.setVisibility(View.GONE);

        // The header is filled in only for a named class in the morning round; in any other case
        // the layout's own text stays.
        if (!mResponseclass.getsClass().equalsIgnoreCase("") && mResponseclass.getCurrentTimeDay() == Constants.CheckLineTime.MORNING) {
            txt_time_day.setText(getResources().getString(R.string.data_line_up, mResponseclass.getsClass()));
        }
        LinearLayout btn_send_check_line = rootView.findViewById(R.id.btn_send_check_line);
        btn_send_check_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, only a toast is shown and no request is made.
                if (NetworkUtils.isOnline()) {
                    sendCheckLineConfirm();
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.please_connect_internet), Toast.LENGTH_LONG).show();
                }
            }
        });
        ImageView imgBack = rootView.findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        final View view_1 = rootView.findViewById(R.id.view_1);
        final View view_2 = rootView.findViewById(R.id.view_2);
        final View view_3 = rootView.findViewById(R.id.view_3);
        // The total and all three counts come from the same current time of day, so each bar's
        // share is taken against the right set of lines.
        final int totalStudent = mResponseclass.getCheckLineByTimeDay().size();
        final int finalCome = mResponseclass.getComeCount(mResponseclass.getCurrentTimeDay());
        final int finalAbsent = mResponseclass.getAbsentCount(mResponseclass.getCurrentTimeDay());
        final int finalGetSick = mResponseclass.getSickCount(mResponseclass.getCurrentTimeDay());

        txt_come.setText(String.valueOf(finalCome));
        // The bar only has a real width once layout has run, so its share is set inside a
        // global-layout callback. With 30 students, 24 of whom came, a 600 px bar becomes 480 px.
        view_1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                view_1.getLayoutParams().width = getWidhtStatus(totalStudent, finalCome, view_1.getWidth());

                // The listener is removed after its first call. Otherwise every later layout pass
                // would take a share of the already shortened width and shrink the bar again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    view_1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    view_1.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });

        txt_absent.setText(String.valueOf(finalAbsent));

        view_2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                view_2.getLayoutParams().width = getWidhtStatus(totalStudent, finalAbsent, view_2.getWidth());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    view_2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    view_2.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });

        txt_get_sick.setText(String.valueOf(finalGetSick));

        view_3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                view_3.getLayoutParams().width = getWidhtStatus(totalStudent, finalGetSick, view_3.getWidth());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    view_3.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    view_3.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });
        view_1.measure(0, 0);
        view_2.measure(0, 0);
        view_3.measure(0, 0);
        // The date is written in the device locale's long form.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        txt_date.setText(dateFormat.format(mResponseclass.getToDate()));
        // Fills the list with the lines that getCheckLineMissing returns.
        getStudentStatus();
        return rootView;
    }

    private void sendCheckLineConfirm() {
        String token = SharedPrefUtils.getInstance().getToken();
        String sClass = mResponseclass.getsClass();
        String date = mResponseclass.getDate();
        // Only the morning lines are sent, together with the token, round, date and class name.
        String morning = mResponseclass.getCheckLineMorningJSON();
        String round = mResponseclass.getRound();

        // The dialog is indeterminate and cancelable, so the back key can close it while the call
        // goes on.
        mProgress = ProgressDialog.show(
                getActivity(),
                getActivity().getResources().getString(R.string.please_wait),
                getActivity().getResources().getString(R.string.sending),
                true,
                true);
        IStudentService studentApi = RestClient.getInstance().create(IStudentService.class);
        Call<ArrayList<ResponseClass>> call = studentApi.postRollCalls(token, round, date, sClass, morning);

        call.enqueue(new Callback<ArrayList<ResponseClass>>() {
            // Retrofit calls onResponse for any HTTP status, so an error reply is turned into a
            // failure here. The body is never read.
            @Override
            public void onResponse(Call<ArrayList<ResponseClass>> call, Response<ArrayList<ResponseClass>> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                try {
                    // The class object is sent on as JSON under the same key it arrived with.
                    // Request code 1 brings the outcome back to onActivityResult.
                    Intent intent = new Intent(getActivity(), CompletedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.CHECK_LINE_OBJECT, new Gson().toJson(mResponseclass));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                } catch (NullPointerException e) {

                }
                // Dismissed only after CompletedActivity has been started, so the dialog covers
                // the screen until then.
                mProgress.dismiss();
            }

            @Override
            public void onFailure(Call<ArrayList<ResponseClass>> call, Throwable t) {
                mProgress.dismiss();
                // The application context still shows it when this screen is gone.
                Toast.makeText(AppController.getInstance(), R.string.server_error, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Float division keeps the share fractional, and the cast then truncates it: with a width of
     * 355, number 1 and total 3, the result is 118.33, which becomes 118.
     */
    private int getWidhtStatus(int total, int number, int width) {
        return (int) (width * ((float) number / total));
    }

    private void getStudentStatus() {
        // A vertical list.
        mRvCheckLine.setLayoutManager(new LinearLayoutManager(getActivity()));
        setAdapter(mResponseclass.getCheckLineMissing());
    }

    private void setAdapter(List<CheckLine> students) {
        // Both click callbacks are empty, so tapping a row does nothing here.
        mRvCheckLine.setAdapter(new ConfirmCheckLineAdapter(students, getActivity(), new ConfirmCheckLineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CheckLine item) {
            }

            @Override
            public void onMissingLineClick(CheckLine item, int position) {

            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the result code is checked, so RESULT_OK from any started activity closes the host.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }


    }
}
