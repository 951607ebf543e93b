/*
 * Shows one form in two states, driven by LoginViewModel. The view model's login state switches
 * between an editable login form and a read-only display of the signed-in user. Its progress state
 * is forwarded to the host activity when that activity is a ProgressListener. Whether the session
 * key is empty decides the state shown when the view is created, and whether the button logs in or
 * logs out. Observers are registered with the fragment as lifecycle owner in onViewCreated and
 * removed in onDestroy.
 */
package de.lordafen.app.lordafen.features.login.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.progress.ProgressListener;

import de.lordafen.app.lordafen.R;
import de.lordafen.app.lordafen.common.ui.KTTextInputEditText;

import base.ViewModelFactory;

import login.LoginViewModel;

import requests.LoginRequest;

public class LoginFragment extends Fragment implements View.OnClickListener {
    private LoginViewModel viewModel;
    private Button submitButton;
    private KTTextInputEditText userNameField;
    private KTTextInputEditText passwordField;
    private ProgressListener callback;

    /**
     * Reuses both fields as read-only labels, and the password field holds "first last, username".
     * Names up to 40 characters keep the current size, 41 to 55 characters use 14sp, and longer
     * names use 13sp. Plain text input makes the name visible instead of masked.
     */
    private void showLoggedInState() {

        userNameField.setEnabled(false);
        passwordField.setEnabled(false);

        userNameField.setText(R.string.logged_in_as);

        String fullNameAndUserName = viewModel.getFirstName() + " " + viewModel.getLastName() + ", " + viewModel.getUserName();

        if (fullNameAndUserName.length() > 40) {
            if (fullNameAndUserName.length() > 55) {
                passwordField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else {
                passwordField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }

        passwordField.setText(fullNameAndUserName);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
        submitButton.setText(R.string.logout);
    }

    /**
     * Reverses the logged-in display: the size goes back to 16sp, masking returns and the button
     * text changes. The user name is pre-filled from the view model when it is not empty.
     */
    private void showLoginState() {
        userNameField.setEnabled(true);
        passwordField.setEnabled(true);

        userNameField.setText("");

        passwordField.setText("");
        passwordField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        submitButton.setText(R.string.login);

        String previousUserName = viewModel.getUserName();
        if (!previousUserName.isEmpty()) {
            userNameField.setText(previousUserName);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProgressListener) {
            callback = (ProgressListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        viewModel.getSessionKey();
        if (!viewModel.getSessionKey().isEmpty()) {
            viewModel.logout();
        } else {
            String userName = userNameField.getText().toString();
            String password = passwordField.getText().toString();
            viewModel.login(new LoginRequest(userName, password));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_login_page,
                container,
                false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewModel.getLoginState().removeObservers(this);
        viewModel.getProgressState().removeObservers(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(LoginViewModel.class);

        userNameField = view.findViewById(R.id.text_input_field_enter_user_name);
        passwordField = view.findViewById(R.id.text_input_field_enter_passwort);
        submitButton = view.findViewById(R.id.submit_login_button);

        submitButton.setOnClickListener(this);

        viewModel.getLoginState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loggedIn) {
                if (loggedIn) {
                    showLoggedInState();
                } else {
                    showLoginState();
                }
            }
        });

        viewModel.getProgressState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean state) {
                if (state) {
                    callback.onUpdate(true, "progress", "");
                } else {
                    callback.onCancel();
                }
            }
        });

        if (!viewModel.getSessionKey().isEmpty()) {
            showLoggedInState();
            viewModel.loadProfile();
        } else {
            showLoginState();
        }
    }

}
