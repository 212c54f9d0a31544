/*
 * Shows the screen that follows a finished check-line. It reads a ResponseClass stored as JSON in
 * the hosting activity's intent, puts that class's name into the completion message and clears the
 * response that AppController holds. One button closes the hosting activity. The other records the
 * report menu as current and opens SelectRoomActivity.
 */
package com.dornelio.somsri_android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.somsri_android.AppController;
import com.dornelio.somsri_android.R;
import com.dornelio.somsri_android.activities.SelectRoomActivity;
import com.dornelio.somsri_android.models.Constants;
import com.dornelio.somsri_android.models.ResponseClass;
import com.dornelio.somsri_android.utils.SharedPrefUtils;
import com.google.gson.Gson;

public class CompletedFragment extends Fragment {

    private ResponseClass mResponseclass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_completed, container, false);

        TextView txt_message = rootView.findViewById(R.id.txt_message);

        // The JSON comes from the hosting activity's intent extras rather than from fragment
        // arguments, under the CHECK_LINE_OBJECT key that ReportByDayFragment also writes.
        Bundle bundle = getActivity().getIntent().getExtras();
        String jsonMyObject = "";
        if (bundle != null) {
            jsonMyObject = bundle.getString(Constants.CHECK_LINE_OBJECT);
        }
        mResponseclass = new Gson().fromJson(jsonMyObject, ResponseClass.class);
        txt_message.setText(getResources().getString(R.string.send_student_completed, mResponseclass.getsClass()));
        // AppController's copy is cleared only after mResponseclass has been parsed, and the
        // message text is taken from that parsed copy.
        AppController.getInstance().setmResponseclass(null);

        Button btn_close = rootView.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToClassroom();
            }
        });

        Button btn_close2 = rootView.findViewById(R.id.btn_close2);
        btn_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToAllClassroom();
            }
        });

        return rootView;
    }

    private void backToClassroom()  {
        getActivity().finish();
    }

    private void backToAllClassroom(){
        // The report menu key is saved before SelectRoomActivity starts, so anything that reads
        // the current menu, such as MenuFragment, already sees it. The hosting activity is not
        // finished and stays beneath.
        SharedPrefUtils.getInstance().saveCurrentMenu(Constants.MENU_REPORT);
        Intent intent = new Intent(getActivity(), SelectRoomActivity.class);
        startActivity(intent);
    }

}
