/*
 * Shows one classroom's students for a roll call, lets the teacher mark each one or every one at
 * once, and posts the result. onCreateView reads the classroom, round and edit flag from the host
 * CheckLineActivity, builds today's date and calls getStudent. The reply to getStudent fills
 * mResponseClass, and processCheckLineData and setAdapter draw its morning list. Status picks are
 * written straight into the CheckLine objects of that record, so the send button validates and
 * posts that same record through sendCheckLineConfirm. In edit mode a date picker reloads another
 * day through onDateSet, and onDestroyView cancels a load still running.
 */
package com.dornelio.somsri_android.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.somsri_android.AppController;
import com.dornelio.somsri_android.R;
import com.dornelio.somsri_android.activities.CheckLineActivity;
import com.dornelio.somsri_android.activities.CompletedActivity;
import com.dornelio.somsri_android.activities.MenuActivity;
import com.dornelio.somsri_android.activities.TimePickActivity;
import com.dornelio.somsri_android.adapter.CheckLineAdapter;
import com.dornelio.somsri_android.apis.IStudentService;
import com.dornelio.somsri_android.apis.RestClient;
import com.dornelio.somsri_android.models.CheckLine;
import com.dornelio.somsri_android.models.Constants;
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
 * Registered as the picker's listener in edit mode, so onDateSet receives the chosen day.
 */
public class CheckLineFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Holds only the roll-call load started by getStudent, so onDestroyView can cancel it; the
     * send call stays local.
     */
    private Call<ArrayList<ResponseClass>> mCall;
    /**
     * Reassigned by every load and every send, so it refers to whichever dialog was opened most
     * recently.
     */
    private ProgressDialog mProgress ;
    private List<CheckLine> mStudentsMorning;
    private List<CheckLine>  mStudentsAfternoon;
    private IStudentService studentApi;
    private TextView m_Txt_current_report_date;
    private int classRoomId;
    private String classRoomName;
    private String round;
    private RecyclerView mRvCheckLine;
    private TextView mTimeDayStatus;
    /**
     * First record of the latest load that returned students; null before that, and the send and
     * check-all actions return early while it is null.
     */
    private ResponseClass mResponseClass;
    private Constants.CheckLineTime mCheckLineStatus;
    /**
     * True when the launching intent asks to edit an earlier roll call; it changes the heading,
     * hides the bulk controls and enables the date picker.
     */
    private boolean mIsUpdate;
    /**
     * Labels for the per-student dialog; the picked index maps back through setSelectedStatus, and
     * setIconMorrning ties position 0 to the missing icon and 1 to the leave icon.
     */
    private String[] mItems_Morring = {Constants.STATUS_MISSING, Constants.STATUS_LEAVE};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_check_line, container, false);

        mRvCheckLine = rootView.findViewById(R.id.rv_check_line);

        // Without a layout manager the RecyclerView draws no rows.
        mRvCheckLine.setLayoutManager(new LinearLayoutManager(getActivity()));

        final TextView txt_current_date = rootView.findViewById(R.id.txt_current_date);

        final TextView txt_check_line_mode = rootView.findViewById(R.id.txt_check_line_mode);

        RelativeLayout v_top_control = rootView.findViewById(R.id.v_top_control);

        final Button btn_edit = rootView.findViewById(R.id.btn_edit);

        final TextView tv_round = rootView.findViewById(R.id.tv_round);

        // The host must be CheckLineActivity or the cast throws ClassCastException; these values
        // are read once and reused by every load, pick and send.
        classRoomId = ((CheckLineActivity)getActivity()).getId();
        classRoomName = ((CheckLineActivity)getActivity()).getName();
        round = ((CheckLineActivity)getActivity()).getRound();

        tv_round.setText(round);

        btn_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), TimePickActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        });

        // Hands the classroom id and name to TimePickActivity under the keys "id" and "name", then
        // finishes the host so Back does not return to this list.
        btn_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), TimePickActivity.class);
                Bundle b = new Bundle();
                b.putInt("id",classRoomId);
                b.putString("name", classRoomName);
                i.putExtras(b);
                startActivity(i);
                getActivity().finish();
            }
        });

        ImageView imgMenu = rootView.findViewById(R.id.img_menu_top);

        // The menu icon and the top-left area both open MenuActivity without finishing this
        // screen.
        imgMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), MenuActivity.class);
                startActivity(i);

            }
        });

        LinearLayout top_left = rootView.findViewById(R.id.top_left);
        top_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), MenuActivity.class);
                startActivity(i);

            }
        });

        final ImageView imgCheckAll = rootView.findViewById(R.id.img_check_all);

        imgCheckAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                checkAllStudent();
            }
        });

        final LinearLayout view_send_check_line = rootView.findViewById(R.id.view_send_check_line);

        view_send_check_line.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Nothing was loaded (offline, a failed load or a room without students).
                if (mResponseClass == null) return;

                // Rows come from the record's getCheckLineByTimeDay, the same call checkAllStudent
                // marks through.
                List<CheckLine> checkLines = getCheckLines();

                // Every student needs a status before the check line can be sent
                int count = 0;
                // A blank status counts as unmarked; for example, 30 rows with 29 marked gives
                // count 29, so the toast asks for the rest instead of sending.
                for(int i=0; i<checkLines.size(); i++) {
                    CheckLine item = checkLines.get(i);
                    if (!item.getStatus().equals(""))
                        count++;
                }

                // Connectivity is tested before completeness, so an offline user sees the
                // connection message even while rows are unmarked.
                if (NetworkUtils.isOnline()) {
                    if(count == checkLines.size())
                        sendCheckLineConfirm();
                    else
                        Toast.makeText(getContext(), getResources().getString(R.string.required),
                            Toast.LENGTH_LONG).show();
                }
                else
                    Toast.makeText(getContext(), getResources().getString(R.string.please_connect_internet),
                            Toast.LENGTH_LONG).show();
            }
        });

        mTimeDayStatus = rootView.findViewById(R.id.txt_time_day);

        //Read flag for check if update checkline or send checkline
        mIsUpdate = getActivity().getIntent().getExtras().getBoolean(Constants.CHECK_LINE_UPDATE);
        // getExtras() returns null when the intent has no extras, so the host must be started with
        // a bundle holding this flag or the line above throws.
        if(mIsUpdate) {
            txt_check_line_mode.setText("ส่งข้อมูลแก้ไข");
            mTimeDayStatus.setText("แก้ไข ข้อมูลการเข้าแถว");
            imgCheckAll.setVisibility(View.GONE);
            v_top_control.setVisibility(View.GONE);

            //Datepicker
            LinearLayout date_picker_day = rootView.findViewById(R.id.ll_picker_day);

            // Opens the picker on today; the picked day arrives in onDateSet, which relabels the
            // report date and reloads the list.
            date_picker_day.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Calendar now = Calendar.getInstance();
                    DatePickerDialog dpd = DatePickerDialog.newInstance(
                            CheckLineFragment.this,
                            now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH),
                            now.get(Calendar.DAY_OF_MONTH)
                    );

                    dpd.show(getActivity().getFragmentManager(), "datePicker");
                }
            });

            // This label is looked up only in edit mode, so setReportDate and the later default
            // text depend on mIsUpdate being true.
            m_Txt_current_report_date = rootView.findViewById(R.id.txt_current_report_date);

            LinearLayout v_check_all = rootView.findViewById(R.id.v_check_all);
            v_check_all.setVisibility(View.GONE);

            LinearLayout r_space = rootView.findViewById(R.id.r_space);
            r_space.setVisibility(View.VISIBLE);
            // Layout widths are in pixels; r_space and top_left get the same 66 so the header
            // stays balanced.
            r_space.getLayoutParams().width = 66;

            top_left.getLayoutParams().width = 66;
        }

        // Must be created before the first getStudent call below, which uses it.
        studentApi = RestClient.getInstance().create(IStudentService.class);
        // The long locale format is only for labels; the request uses the year-month-day text
        // built next.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        Calendar calander = Calendar.getInstance();
        String today = dateFormat.format(calander.getTime());

        txt_current_date.setText(today);

        //set default text for report date same to current date
        if(mIsUpdate) {
            m_Txt_current_report_date.setText(today);
        }

        // Calendar months start at 0, hence the +1.
        int cDay = calander.get(Calendar.DAY_OF_MONTH);
        int cMonth = calander.get(Calendar.MONTH) + 1;
        int cYear = calander.get(Calendar.YEAR);
        String toDay = String.format("%s-%s-%s", String.valueOf(cYear), String.valueOf(cMonth), String.valueOf(cDay));

        // Each later test overwrites the earlier text, so only parts below 10 end up padded. Month
        // 3 and day 5 match all three tests and end as year-03-05; month 11 and day 5 give
        // year-11-05.
        if(cMonth < 10)
            toDay = String.format("%s-0%s-%s", String.valueOf(cYear), String.valueOf(cMonth), String.valueOf(cDay));

        if(cDay < 10)
            toDay = String.format("%s-%s-0%s", String.valueOf(cYear), String.valueOf(cMonth), String.valueOf(cDay));

        if(cMonth < 10 && cDay < 10)
            toDay = String.format("%s-0%s-0%s", String.valueOf(cYear), String.valueOf(cMonth), String.valueOf(cDay));

        // With no connection nothing loads, mResponseClass stays null, and the send and check-all
        // actions do nothing.
        if(NetworkUtils.isOnline())
            getStudent(toDay, classRoomId);
        else
            Toast.makeText(getContext(), getResources().getString(R.string.please_connect_internet),
                    Toast.LENGTH_LONG).show();

        return rootView;
    }

    /**
     * Starts an asynchronous load whose progress dialog is cancelable (the last argument is true);
     * a non-empty reply replaces mResponseClass and redraws the list.
     */
    private void getStudent(String date, Integer classRoomId) {

        mProgress = ProgressDialog.show(getActivity(), getActivity().getResources().getString(R.string.please_wait),
                getActivity().getResources().getString(R.string.loading), true, true);

        // The saved token goes as pin and the id as text; keeping the call in mCall lets
        // onDestroyView cancel it.
        mCall = studentApi.roll_calls(SharedPrefUtils.getInstance().getToken(), date, classRoomId.toString());
        mCall.enqueue(new Callback<ArrayList<ResponseClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ResponseClass>> call, Response<ArrayList<ResponseClass>> response) {
                ArrayList<ResponseClass> obj = response.body();
                // An error status, such as a refused token, gives no body.
                if (obj == null) {
                    // Routing through onFailure reuses its dialog dismissal and error toast.
                    onFailure(call, new HttpException(response));
                    return;
                }

                if(obj.size() > 0) {
                    // Only the first record is used; any further records in the reply are ignored.
                    mResponseClass = obj.get(0);
                    // Only a normal roll call is shared through AppController; an edit load leaves
                    // the shared record unchanged.
                    if(!mIsUpdate)
                        AppController.getInstance().setmResponseclass(mResponseClass);
                    processCheckLineData();

                    // The dialog stays up one more second after the list is drawn. The Handler
                    // binds to the main looper, because Retrofit on Android delivers callbacks on
                    // the main thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgress.dismiss();
                        }
                    }, 1000);
                }
                else {
                    // An empty reply keeps any earlier record, so in edit mode a day without
                    // students leaves the previous list on screen.
                    Toast.makeText(getContext(), getResources().getString(R.string.no_student),
                            Toast.LENGTH_LONG).show();
                    mProgress.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ArrayList<ResponseClass>> call, Throwable t) {
                t.printStackTrace();
                mProgress.dismiss();
                // A call cancelled by onDestroyView has no screen left to tell.
                if (!call.isCanceled())
                    Toast.makeText(AppController.getInstance(), R.string.server_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void processCheckLineData() {
            // Only the morning list is drawn, and the record is marked as morning before
            // reloadData runs.
            mStudentsMorning = mResponseClass.getMorning();
            mResponseClass.setCurrentTimeDay(Constants.CheckLineTime.MORNING);

            // An empty class name keeps the heading already shown, such as the edit-mode text.
            if(!mResponseClass.getsClass().isEmpty())
                mTimeDayStatus.setText(mResponseClass.getsClass());

        reloadData();
    }

    private String getStatusMessage(String status) {

        if (status.equalsIgnoreCase(String.valueOf(Constants.CheckLineStatus.MISSING.ordinal())))
            return getResources().getString(R.string.text_status_missing);

        if (status.equalsIgnoreCase(String.valueOf(Constants.CheckLineStatus.LEAVE.ordinal())))
            return getResources().getString(R.string.text_status_leave);

        return "";
    }

    /**
     * Outside edit mode the heading is set to the class name; in edit mode it keeps the edit text.
     */
    private void reloadData() {
// When mIsupdate == false
        if(!mIsUpdate)
            mTimeDayStatus.setText(mResponseClass.getsClass());

            // A null morning list leaves the previous adapter in place, because setAdapter skips
            // null.
            setAdapter(mStudentsMorning);
        updateStatusTimeDay();
    }

    private void updateStatusTimeDay() {
// when mIsupdate == false
        if(!mIsUpdate)
            mTimeDayStatus.setText(mResponseClass.getsClass());
    }

    /**
     * Sets every row to the CHECK_FILL ordinal as text and stores each row's position as its
     * index, then rebuilds the adapter so the marks show.
     */
    private void checkAllStudent() {
        if (mResponseClass == null) return;
        List<CheckLine> checkLines = getCheckLines();
        for(int i=0; i<checkLines.size(); i++) {
            CheckLine checkLine = checkLines.get(i);
            checkLine.setStatus(String.valueOf(Constants.CheckLineStatus.CHECK_FILL.ordinal()));
            checkLine.setIndex(i);

            setAdapter(checkLines);
        }
    }

    /**
     * Throws NullPointerException while no record is loaded, so callers check mResponseClass
     * first.
     */
    private List<CheckLine> getCheckLines() {
            return mResponseClass.getCheckLineByTimeDay();
    }

    /**
     * Builds a new adapter on each call rather than updating the old one. Tapping a row's missing
     * control opens a status dialog for that student.
     */
    private void setAdapter(List<CheckLine> checkLines) {

        if(checkLines != null) {
            mRvCheckLine.setAdapter(new CheckLineAdapter(checkLines, getActivity(), new CheckLineAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(CheckLine item) {

                }

                @Override
                public void onMissingLineClick(final CheckLine student, int position) {

                    // Each dialog gets its own ArrayAdapter over mItems_Morring, with a custom row
                    // that adds an icon beside the label.
                    ListAdapter adapter = new ArrayAdapter<String>(getContext(), R.layout.list_row, mItems_Morring) {
                        // Shared by getView and setIconMorrning, so getView must assign it before
                        // the icon is chosen for a row.
                        ViewHolder holder;
                        Drawable icon;

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // Recycled rows take their holder from the view tag instead of looking
                            // the views up again.
                            if (convertView == null) {
                                    convertView = inflater.inflate(R.layout.list_row, null);

                                    holder = new ViewHolder(); 
                                    holder.icon = convertView.findViewById(R.id.icon);
                                    holder.title = convertView.findViewById(R.id.title);

                                    convertView.setTag(holder);
                            } else {
                                holder = (ViewHolder) convertView.getTag();
                            }

                            holder.title.setText(mItems_Morring[position]);

                                setIconMorrning(position);

                            return convertView;
                        }

                        class ViewHolder {
                            ImageView icon;
                            TextView title;

                        }

                        private void setIconMorrning(int position) {
                            // The themed getDrawable overload exists from Lollipop; older versions
                            // use the one-argument form.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                if(position == 0) {
                                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.missing, getContext().getTheme()));
                                }

                                if(position == 1) {
                                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.leave_date, getContext().getTheme()));
                                }
                            }else{
                                if(position == 0){
                                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.missing));
                                }

                                if(position == 1){
                                    holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.leave_date));
                                }

                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // The tapped index is a position in mItems_Morring, which setSelectedStatus
                    // maps back to a status.
                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int index) {
                            dialog.dismiss();
// set status of the item to updated index
                            setSelectedStatus(index, student, position);
                        }
                    });

                    // The negative button has no listener, so it only closes the dialog and leaves
                    // the status unchanged.
                    builder.setNegativeButton("ยกเลิก",null);
                    builder.create();
                    builder.show();
                }
            }));
        }
    }

    /**
     * Maps the picked label to a CheckLineStatus ordinal stored as text, writes it into the row's
     * CheckLine and redraws only that row. For example, index 1 picks STATUS_LEAVE and stores
     * LEAVE's ordinal.
     */
    private void setSelectedStatus(int index, CheckLine student, int nPosition) {

        String status = mItems_Morring[index];
        // Kept when the label matches neither constant.
        int indexStatus = Constants.CheckLineStatus.MISSING.ordinal();


        if(status.equalsIgnoreCase(Constants.STATUS_MISSING)) {
            indexStatus = Constants.CheckLineStatus.MISSING.ordinal();
        }
        else if(status.equalsIgnoreCase(Constants.STATUS_LEAVE)) {
            indexStatus = Constants.CheckLineStatus.LEAVE.ordinal();
        }

        student.setStatus(String.valueOf(indexStatus));

        // Changing the object alone would not refresh the visible row.
        mRvCheckLine.getAdapter().notifyItemChanged(nPosition);
    }

    private void showInputDialog(final int index) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.text_dialog);
        dialog.setTitle("รวมกิจกรรม");

        final EditText description = dialog.findViewById(R.id.txt_description);
        Button buttonCancel = dialog.findViewById(R.id.button_cancel);
        Button buttonOk = dialog.findViewById(R.id.button_ok);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CheckLine> checkLines = getCheckLines();
                CheckLine checkLine = checkLines.get(index);
                checkLine.setStatus_description(description.getText().toString());

                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based; the padding below follows the same rules as onCreateView, so
        // month index 8 and day 7 give year-09-07.
        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

        if(monthOfYear + 1 < 10)
            date = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;

        if(dayOfMonth < 10)
            date = year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth;

        if(monthOfYear + 1 < 10 && dayOfMonth < 10)
            date = year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth;

        // The label shows the same day in the long locale format, while the request keeps the
        // padded text.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        Calendar calander = Calendar.getInstance();

        calander.set(year, monthOfYear, dayOfMonth);
        setReportDate(dateFormat.format(calander.getTime()));

        // When that day returns students, its record replaces mResponseClass along with any marks
        // made on the earlier list.
        if(NetworkUtils.isOnline())
            getStudent(date, classRoomId);
        else
            Toast.makeText(getContext(), getResources().getString(R.string.please_connect_internet),
                    Toast.LENGTH_LONG).show();
    }

    private void setReportDate(String date) {
        m_Txt_current_report_date.setText(date);
    }

    /**
     * Posts the loaded record. Class and date come from mResponseClass rather than the picker
     * label, and the round comes from the host activity.
     */
    private void sendCheckLineConfirm() {
        String token = SharedPrefUtils.getInstance().getToken();
        String sClass = mResponseClass.getsClass();
        String date = mResponseClass.getDate();
        // The morning list is sent as one text query value.
        String morning = mResponseClass.getCheckLineMorningJSON();

        mProgress = ProgressDialog.show(getActivity(), getActivity().getResources().getString(R.string.please_wait),
                getActivity().getResources().getString(R.string.sending), true, true);

        // Unlike loads, this call is not stored in mCall, so onDestroyView does not cancel it.
        Call<ArrayList<ResponseClass>> call = studentApi.postRollCalls(token, round, date, sClass, morning);

        call.enqueue(new Callback<ArrayList<ResponseClass>>() {
            @Override
            public void onResponse(Call<ArrayList<ResponseClass>> call, Response<ArrayList<ResponseClass>> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // The response body is not read, so any successful reply opens CompletedActivity
                // with the record serialised under CHECK_LINE_OBJECT. A NullPointerException is
                // swallowed so the dialog below still closes.
                try {

                    Intent i = new Intent(getActivity(), CompletedActivity.class);
                    Bundle b = new Bundle();
                    b.putString(Constants.CHECK_LINE_OBJECT, new Gson().toJson(mResponseClass));
                    i.putExtras(b);

                    // Request code 1 sends a result from CompletedActivity back to this fragment's
                    // onActivityResult.
                    startActivityForResult(i, 1);
                }
                catch(NullPointerException e){}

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
     * Cancels a load still running, so that its answer does not reach a screen that is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mCall is set only when a load starts, and that load assigns mProgress first, so the
        // dialog is non-null here; it may be the dialog of a later send.
        if (mCall != null) {
            mCall.cancel();
            mProgress.dismiss();
        }
    }
}
