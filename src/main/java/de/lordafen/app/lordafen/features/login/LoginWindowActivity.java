/*
 * Shows the login screen with a toolbar button that opens DrataDorActivity. It also serves as the
 * ProgressListener for its fragments. A progress dialog is created on the first onUpdate, reused
 * on later updates, and dismissed on onCancel or when the activity is destroyed.
 */
package de.lordafen.app.lordafen.features.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import app.logging.Logger;
import app.progress.ProgressDialog;
import app.progress.ProgressListener;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.features.dratador.DrataDorActivity;

import base.BaseActivity;

public class LoginWindowActivity extends BaseActivity implements View.OnClickListener, ProgressListener {
    private static final String TAG = "LoginWindowActivity";

    /**
     * This stays null until the first onUpdate, so onCancel and onDestroy check for null before
     * dismissing.
     */
    private ProgressDialog progressDialog;

    private View loginFragmentView;

    private ImageButton shopButton;

    private void initViews() {
        shopButton = findViewById(R.id.actionSwitchToShop);
        loginFragmentView = findViewById(R.id.login_fragment);
    }

    @Override
    public void onCancel() {
        Logger.log(TAG, "dismissProgress called");
        if (progressDialog != null) {
            progressDialog.dismiss();
            Logger.log(TAG, " _progressDialog.dismiss() called");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.log(TAG, "onBackPressed called");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionSwitchToShop:
                if (shopButton != null) {
                    shopButton.setEnabled(false);
                }

                startActivity(new Intent(this, DrataDorActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Logger.log(TAG, "onCreate called");
        Toolbar toolbar = findViewById(R.id.toolbar_shop_window);
        setSupportActionBar(toolbar);

        initViews();

        shopButton.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        Logger.log(TAG, "onDestroy called");

        shopButton.setOnClickListener(null);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.log(TAG, "onPause called");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (shopButton != null) {
            shopButton.setEnabled(true);
        }

        Logger.log(TAG, "onResume called");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log(TAG, "onStart called");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log(TAG, "onStop called");
    }

    @Override
    public void onUpdate(boolean progress, String title, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        progressDialog.setTitle(title);
        progressDialog.setIndeterminate(progress);
        progressDialog.show();
    }
}
