/*
 * Shows a student's photo, fetched from one fixed address and filled into a circular image view by
 * DownloadImageTask. The back icon ends the host activity with RESULT_CANCELED.
 */
package com.dornelio.somsri_android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dornelio.somsri_android.R;
import com.dornelio.somsri_android.utils.DownloadImageTask;
import com.mikhaellopez.circularimageview.CircularImageView;

public class SendToParentFragment extends Fragment {

    private CircularImageView mImgStudent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_send_to_parent, container, false);
        mImgStudent = rootView.findViewById(R.id.img_student);

        ImageView imgBack = rootView.findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result intent carries a custom action string. With RESULT_CANCELED, the
                // caller's onActivityResult sees the screen as dismissed.
                Intent result = new Intent("app.android.intent.action.RESULT_ACTION");
                getActivity().setResult(Activity.RESULT_CANCELED, result);
                getActivity().finish();
            }
        });

        binddingData();
        return rootView;
    }

    private void binddingData() {
        // The address is fixed, so every student gets the same image. It is handed to
        // DownloadImageTask along with the view it fills.
        String url="https://files.example/main.png";
        new DownloadImageTask(mImgStudent).execute(url);

    }
}
