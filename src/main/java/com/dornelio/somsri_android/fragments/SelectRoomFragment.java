/*
 * Fetches the classrooms for the saved token and shows them in a grid. Tapping one opens
 * TimePickActivity with that room's id and name. onCreateView creates the service and then calls
 * getClassRoom. That method keeps the call in mCall and the dialog in mProgress, so onDestroyView
 * can cancel the call and dismiss the dialog if the view goes away first.
 */
package com.dornelio.somsri_android.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.somsri_android.AppController;
import com.dornelio.somsri_android.R;
import com.dornelio.somsri_android.activities.MenuActivity;
import com.dornelio.somsri_android.activities.TimePickActivity;
import com.dornelio.somsri_android.adapter.ClassRoomAdapter;
import com.dornelio.somsri_android.apis.IStudentService;
import com.dornelio.somsri_android.apis.RestClient;
import com.dornelio.somsri_android.models.ClassRoom;
import com.dornelio.somsri_android.models.ResponseClassroom;
import com.dornelio.somsri_android.utils.NetworkUtils;
import com.dornelio.somsri_android.utils.SharedPrefUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SelectRoomFragment extends Fragment {
    private GridView mGridView;
    /**
     * Created in onCreateView just before getClassRoom, which relies on it already being set.
     */
    private IStudentService studentApi;
    private Call<ResponseClassroom> mCall;
    /**
     * Set from the response, and the same list backs the adapter. Grid positions therefore index
     * straight into it.
     */
    private ArrayList<ClassRoom> mClassRoom;
    private ProgressDialog mProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_room, container, false);
        TextView title = rootView
                .findViewById(R.id.title);
        title.setText(getResources().getString(R.string.please_choose_classroom));
        mGridView = rootView.findViewById(R.id.gridview);
        ImageView imgMenu = rootView.findViewById(R.id.img_back);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon opens MenuActivity instead of finishing this screen.
                Intent intent = new Intent(getActivity(), MenuActivity.class);
                startActivity(intent);
            }
        });

        AppController.getInstance().getmResponseclass();

        // Going offline only warns the user. The request is still made, and its failure is then
        // reported by onFailure.
        if (!NetworkUtils.isOnline()) {
            Toast.makeText(getContext(), getResources().getString(R.string.please_connect_internet), Toast.LENGTH_LONG).show();

        }
        studentApi = RestClient.getInstance()
                .create(IStudentService.class);
        getClassRoom();
        return rootView;
    }

    private void getClassRoom() {
        mProgress = ProgressDialog.show(
                getActivity(),
                getActivity().getResources().getString(R.string.please_wait),
                getActivity().getResources().getString(R.string.loading),
                true,
                true);

        // The saved token is the only argument the list request takes.
        mCall = studentApi.classrooms(SharedPrefUtils.getInstance().getToken());
        mCall.enqueue(new Callback<ResponseClassroom>() {
            @Override
            public void onResponse(Call<ResponseClassroom> call, Response<ResponseClassroom> response) {
                ResponseClassroom obj = response.body();
                // An error status, such as a refused token, gives no body.
                if (obj == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // With rooms present, the grid is filled at once and the dialog stays up one more
                // second. With an empty list, a toast is shown and the dialog closes right away.
                if (obj.getData().size() > 0) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgress.dismiss();
                        }

                    }, 1 * 1000);
                    mClassRoom = obj.getData();
                    setAdapter();
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_classroom), Toast.LENGTH_LONG).show();
                    mProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseClassroom> call, Throwable t) {
                // Every failure path ends by closing the dialog, including the one reached from a
                // response without a body.
                t.printStackTrace();
                mProgress.dismiss();
                // A call cancelled by onDestroyView has no screen left to tell.
                if (!call.isCanceled())
                    Toast.makeText(AppController.getInstance(), R.string.server_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setAdapter() {
        // Nothing is bound until a response has filled the list.
        if (mClassRoom != null) {
            ClassRoomAdapter adapter = new ClassRoomAdapter(getActivity(), mClassRoom);
            mGridView.setAdapter(adapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                                        int position, long id) {
                    // The adapter is built from mClassRoom, so the tapped position picks the
                    // matching room.
                    ClassRoom classRoom = mClassRoom.get(position);
                    Intent intent = new Intent(getActivity(), TimePickActivity.class);
                    Bundle bundle = new Bundle();
                    // The room is passed as extras under the plain keys "id" and "name".
                    bundle.putInt("id", classRoom.getId());
                    bundle.putString("name", classRoom.getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Cancels the list's call if it is still running, so that its answer does not reach a screen
     * that is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCall.cancel();
        mProgress.dismiss();
    }
}
