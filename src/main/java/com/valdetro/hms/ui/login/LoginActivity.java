package com.valdetro.hms.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import c.b.c.g_2;
import c.p.d0;
import c.p.t;

import com.google.firebase.messaging.FirebaseMessaging;
import com.valdetro.hms.R;

import d.a.b.q;
import d.a.b.u;
import d.a.b.v;
import d.a.b.x.h;
import d.b.d.u.r;

import app.login.LoginFormState;
import app.login.LoginResult;
import app.login.LoginSubscribeCallback;
import app.login.LoginViewModel;
import app.login.LoginViewModelFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends g_2 {

    public LoginViewModel loginViewModel;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        LoginViewModelFactory LVMFactory = new LoginViewModelFactory();

        loginViewModel = new d0(j(), LVMFactory).a(LoginViewModel.class);

        final EditText usernameEditText = findViewById(R.id.username);
        final EditText passwordEditText = findViewById(R.id.password);
        final Button loginButton = findViewById(R.id.login);
        final ProgressBar loadingProgressBar = findViewById(R.id.loading);

        loginViewModel.loginFormState.d(this, new t<LoginFormState>() {
            @Override
            public void a(LoginFormState loginFormState) {
                if (loginFormState == null) {
                    return;
                }
                loginButton.setEnabled(loginFormState.isDataValid);
                if (loginFormState.usernameError != null) {
                    usernameEditText.setError(getString(loginFormState.usernameError));
                }
                if (loginFormState.passwordError != null) {
                    passwordEditText.setError(getString(loginFormState.passwordError));
                }
            }
        });

        loginViewModel.loginResult.d(this, new t<LoginResult>() {
            @Override
            public void a(LoginResult loginResult) {
                if (loginResult == null) {
                    return;
                }

                loadingProgressBar.setVisibility(View.GONE);

                if (loginResult.error != null) {
                    Toast.makeText(getApplicationContext(), loginResult.error, Toast.LENGTH_SHORT).show();
                }

                if (loginResult.success != null) {
                    // Update sharedPreference system, for login status
                    SharedPreferences sharedPreferences = getSharedPreferences("com.valdetro.hms", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("logged_in", true);
                    editor.commit();

                    String toastText = getString(R.string.welcome) + loginResult.success.userId;
                    Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_LONG).show();


                }

                setResult(Activity.RESULT_OK);

                //Complete and destroy login activity
                finish();
            }
        });

        TextWatcher afterTextChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                String username = usernameEditText.getText().toString();
                String password = passwordEditText.getText().toString();

                // A username containing '@' must be a valid e-mail address, any other must not be blank;
                // a password needs more than five characters
                if (username == null || (username.contains("@")
                        ? !Patterns.EMAIL_ADDRESS.matcher(username).matches()
                        : username.trim().isEmpty())) {
                    loginViewModel.loginFormState.i(new LoginFormState(R.string.invalid_username, null));
                } else if (password != null && password.trim().length() > 5) {
                    loginViewModel.loginFormState.i(new LoginFormState(true));
                } else {
                    loginViewModel.loginFormState.i(new LoginFormState(null, R.string.invalid_password));
                }
            }
        };

        usernameEditText.addTextChangedListener(afterTextChangedListener);
        passwordEditText.addTextChangedListener(afterTextChangedListener);

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginViewModel.login(usernameEditText.getText().toString(),
                            passwordEditText.getText().toString());

                }
                return false;
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadingProgressBar.setVisibility(View.VISIBLE);
                String LOGIN_URL = "http://203.0.113.10:3000/auth/login/";

                //Use Hash Map to pass data to the login request
                Map<String, String> params = new HashMap();
                params.put("username", "" + usernameEditText.getText().toString());
                params.put("password", "" + passwordEditText.getText().toString());

                JSONObject parameters = new JSONObject(params);

                c.m.a.t(getApplicationContext())
                        .a(new h(LOGIN_URL,
                                parameters,
                                new q.b_2() {
                                    @Override
                                    public void a(Object o) {
                                        JSONObject jsonObject = (JSONObject) o;
                                        Log.e("HttpClient", "success! response received");

                                        try {

                                            loadingProgressBar.setVisibility(View.GONE);

                                            FirebaseMessaging fm = FirebaseMessaging.c();
                                            fm.i.o(new r("device")).b(new LoginSubscribeCallback(this));

                                            loginViewModel.login(jsonObject.getJSONObject("user").getString("username"), jsonObject.getJSONObject("user").getString("username"));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                },
                                new q.a() {
                                    @Override
                                    public void a(u error) {
                                        v.c("Error: ", error.getMessage());
                                        Log.e("HttpClient", "error: " + error.toString());

                                        loadingProgressBar.setVisibility(View.GONE);
                                    }
                                }

                        ));
            }
        });
    }
}
