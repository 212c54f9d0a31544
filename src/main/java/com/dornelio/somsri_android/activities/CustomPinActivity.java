/*
 * Unlocks the app by sending the entered PIN to a server instead of checking it on the device.
 * When the lock library reports a full PIN in unlock mode, onPinCodeInputed checks connectivity
 * and then calls authApi, which sends the PIN through Retrofit while a progress dialog is shown.
 * If the response has a body, the PIN is saved as the token, the main menu and the user are
 * stored, and SelectRoomActivity is opened. If the body is null, onPinCodeError is called. If the
 * network call fails, onConnectFailure clears the typed digits.
 */
package com.dornelio.somsri_android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dornelio.somsri_android.AppController;
import com.dornelio.somsri_android.R;
import com.dornelio.somsri_android.apis.IUserService;
import com.dornelio.somsri_android.apis.RestClient;
import com.dornelio.somsri_android.models.Constants;
import com.dornelio.somsri_android.models.ResponseUser;
import com.dornelio.somsri_android.utils.NetworkUtils;
import com.dornelio.somsri_android.utils.SharedPrefUtils;
import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomPinActivity extends AppLockActivity {
    private ProgressDialog mProgress;

    @Override
    public void showForgotDialog() {
        Toast.makeText(getBaseContext(), "Please contact administrator.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPinFailure(int attempts) {

    }

    @Override
    public void onPinSuccess(int attempts) {

    }

    @Override
    public int getPinLength() {
        return super.getPinLength();
    }

    /**
     * Clears the typed PIN and redraws the dots as empty so the user can type it again. The Thread
     * object is only passed to runOnUiThread as a Runnable, so no new thread is started.
     */
    public void onConnectFailure(){
        final Thread thread = new Thread() {
            @Override
            public void run() {
                mPinCode = "";
                mPinCodeRoundView.refresh(mPinCode.length());
            }
        };
        runOnUiThread(thread);
    }

    @Override
    public void onPinCodeInputed() {
        // Only unlock mode sends a request. In other lock modes this override does nothing.
        if(mType == AppLock.UNLOCK_PIN) {
            if(NetworkUtils.isOnline()){
                authApi(mPinCode);
            }
            else
            {
                // When offline, no request is sent and no progress dialog is shown.
                Toast.makeText(getBaseContext(), getResources().getString(R.string.please_connect_internet), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * idToken is the raw PIN typed by the user. The same value is later saved as the session
     * token.
     */
    private void authApi(final String idToken) {
        IUserService userServiceApi = RestClient.getInstance().create(IUserService.class);
        Call<ResponseUser> call = userServiceApi.auth_api(idToken);

        // Cancelable, so the user can close it while the call keeps running. Both callbacks
        // dismiss it.
        final ProgressDialog progress = ProgressDialog.show(
                CustomPinActivity.this, getResources().getString(R.string.please_wait),
                getResources().getString(R.string.loading), false, true);

        call.enqueue(new Callback<ResponseUser>() {

            @Override
            public void onResponse(Call<ResponseUser> call, Response<ResponseUser> response) {
                // Retrofit returns a null body for non-success HTTP responses, so a server
                // rejection also takes the error branch.
                if(response.body() != null) {
                    SharedPrefUtils.getInstance().saveToken(idToken);
                    SharedPrefUtils.getInstance().saveCurrentMenu(Constants.MENU_MAIN);
                    AppController.getInstance().setmUser(response.body());
                    Intent i = new Intent(CustomPinActivity.this, SelectRoomActivity.class);
                    Bundle b = new Bundle();
                    b.putBoolean(Constants.CHECK_LINE_UPDATE, false);
                    i.putExtras(b);
                    startActivity(i);
                }
                else {
                    onPinCodeError();
                    Toast.makeText(getBaseContext(), "คุณไม่มีชื่อในระบบ", Toast.LENGTH_LONG).show();
                }
                // The dialog is dismissed in both branches. startActivity does not finish this
                // activity.
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseUser> call, Throwable t) {

                onConnectFailure();
                progress.dismiss();
                Toast.makeText(getBaseContext(), "เชื่อมต่อเซิร์ฟเวอร์ผิดพลาด", Toast.LENGTH_LONG).show();
            }
        });
    }
}
