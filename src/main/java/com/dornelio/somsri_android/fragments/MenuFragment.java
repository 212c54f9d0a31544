/*
 * Builds the side menu. Both close buttons simply finish the hosting activity. Each text entry
 * first writes its menu key through SharedPrefUtils and then opens its screen. That saved key is
 * read back each time the view is created, and the matching entry is painted white, so the
 * highlight follows whichever entry was chosen last.
 */
package com.dornelio.somsri_android.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dornelio.somsri_android.R;
import com.dornelio.somsri_android.activities.ReportByDayActivity;
import com.dornelio.somsri_android.activities.SelectRoomActivity;
import com.dornelio.somsri_android.models.Constants;
import com.dornelio.somsri_android.utils.SharedPrefUtils;

public class MenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);

        Button btn_close = rootView.findViewById(R.id.btn_close);
        Button btn_close2 = rootView.findViewById(R.id.btn_close2);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        btn_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        TextView tv_main = rootView.findViewById(R.id.tv_main);
        tv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key is saved before the activity starts. Because the call goes through the
                // fragment with request code 1, any result is delivered to this fragment rather
                // than to the activity. The report entry below uses a plain startActivity.
                SharedPrefUtils.getInstance().saveCurrentMenu(Constants.MENU_MAIN);
                Intent intent = new Intent(getActivity(), SelectRoomActivity.class);
                MenuFragment.this.startActivityForResult(intent, 1);
            }
        });

        TextView tv_report = rootView.findViewById(R.id.tv_report);
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefUtils.getInstance().saveCurrentMenu(Constants.MENU_REPORT);
                Intent intent = new Intent(getActivity(), ReportByDayActivity.class);
                startActivity(intent);
            }
        });

        // Only MENU_MAIN and MENU_REPORT get a highlight. Any other stored value leaves both
        // entries in their layout colour.
        String curentMenu = SharedPrefUtils.getInstance().getCurrentMenu();

        if(curentMenu.equals(Constants.MENU_MAIN)){
            tv_main.setTextColor(Color.WHITE);
        }
        else if(curentMenu.equals(Constants.MENU_REPORT)){
            tv_report.setTextColor(Color.WHITE);
        }
        return rootView;
    }

}
