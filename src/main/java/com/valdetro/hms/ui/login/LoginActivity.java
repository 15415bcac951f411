/*
 * Runs the login screen: it checks the username and password as they are typed, sends them as a
 * JSON body to a login endpoint with Volley, and on success subscribes the device to a messaging
 * topic and passes the returned username to LoginViewModel. The activity reacts to two LiveData
 * values on the view model. loginFormState drives the button and the field errors. loginResult
 * hides the spinner, stores a logged-in flag when a user is present, and finishes the activity.
 * The flow runs from typing, to a button press that starts the request, to loginViewModel.login,
 * whose result ends the screen.
 */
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valdetro.hms.R;

import app.login.LoginFormState;
import app.login.LoginResult;
import app.login.LoginSubscribeCallback;
import app.login.LoginViewModel;
import app.login.LoginViewModelFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    public LoginViewModel loginViewModel;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        LoginViewModelFactory LVMFactory = new LoginViewModelFactory();

        // ViewModelProvider keys the view model to this activity's store, so it survives
        // configuration changes such as rotation and keeps its LiveData values.
        loginViewModel = new ViewModelProvider(getViewModelStore(), LVMFactory).get(LoginViewModel.class);

        final EditText usernameEditText = findViewById(R.id.username);
        final EditText passwordEditText = findViewById(R.id.password);
        final Button loginButton = findViewById(R.id.login);
        final ProgressBar loadingProgressBar = findViewById(R.id.loading);

        // The observer is bound to this activity's lifecycle, so it gets updates only while the
        // activity is started.
        loginViewModel.loginFormState.observe(this, new Observer<LoginFormState>() {
            @Override
            public void onChanged(LoginFormState loginFormState) {
                if (loginFormState == null) {
                    return;
                }
                // The button follows the latest validity, while each field error is set only when
                // the state carries one.
                loginButton.setEnabled(loginFormState.isDataValid);
                if (loginFormState.usernameError != null) {
                    usernameEditText.setError(getString(loginFormState.usernameError));
                }
                if (loginFormState.passwordError != null) {
                    passwordEditText.setError(getString(loginFormState.passwordError));
                }
            }
        });

        loginViewModel.loginResult.observe(this, new Observer<LoginResult>() {
            @Override
            public void onChanged(LoginResult loginResult) {
                if (loginResult == null) {
                    return;
                }

                // The spinner is hidden whether the result is an error or a user.
                loadingProgressBar.setVisibility(View.GONE);

                if (loginResult.error != null) {
                    Toast.makeText(getApplicationContext(), loginResult.error, Toast.LENGTH_SHORT).show();
                }

                // Only a result with a user stores the logged_in flag; commit writes it
                // synchronously before the welcome toast.
                if (loginResult.user != null) {
                    // Update sharedPreference system, for login status
                    SharedPreferences sharedPreferences = getSharedPreferences("com.valdetro.hms", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("logged_in", true);
                    editor.commit();

                    // The welcome string is joined directly to the user id, with no separator
                    // added here.
                    String toastText = getString(R.string.welcome) + loginResult.user.userId;
                    Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_LONG).show();


                }

                // RESULT_OK and finish run for every non-null result, including one that carries
                // only an error.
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

            // Both fields share this watcher, so an edit to either one rechecks both and publishes
            // a new form state, which the observer above turns into button and error changes.
            @Override
            public void afterTextChanged(Editable s) {
                String username = usernameEditText.getText().toString();
                String password = passwordEditText.getText().toString();

                // A username containing '@' must be a valid e-mail address, any other must not be blank;
                // a password needs more than five characters
                if (username == null || (username.contains("@")
                        ? !Patterns.EMAIL_ADDRESS.matcher(username).matches()
                        : username.trim().isEmpty())) {
                    // For example, "a@b" fails the e-mail pattern and sets the username error,
                    // while "alice" passes. Then a password "12345" trims to length 5 and is
                    // rejected, while "123456" is accepted.
                    loginViewModel.loginFormState.setValue(new LoginFormState(R.string.invalid_username, null));
                } else if (password != null && password.trim().length() > 5) {
                    // The username is checked first; a password error is reported only once the
                    // username passes.
                    loginViewModel.loginFormState.setValue(new LoginFormState(true));
                } else {
                    loginViewModel.loginFormState.setValue(new LoginFormState(null, R.string.invalid_password));
                }
            }
        };

        usernameEditText.addTextChangedListener(afterTextChangedListener);
        passwordEditText.addTextChangedListener(afterTextChangedListener);

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key calls loginViewModel.login with the raw field text, without the
                // network request the button sends. Returning false lets the keyboard's default
                // Done handling still run.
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

                // The spinner is shown before the request and hidden in both response listeners.
                loadingProgressBar.setVisibility(View.VISIBLE);
                String LOGIN_URL = "https://203.0.113.10:3000/auth/login/";

                //Use Hash Map to pass data to the login request
                Map<String, String> params = new HashMap();
                // Field text is sent as typed, without trimming, under the keys username and
                // password.
                params.put("username", "" + usernameEditText.getText().toString());
                params.put("password", "" + passwordEditText.getText().toString());

                // The map becomes the JSON request body; a non-null body makes JsonObjectRequest
                // use POST.
                JSONObject parameters = new JSONObject(params);

                // Volley delivers both listeners on the main thread, so they can change views
                // directly.
                Volley.newRequestQueue(getApplicationContext())
                        .add(new JsonObjectRequest(LOGIN_URL,
                                parameters,
                                new Response.Listener() {
                                    @Override
                                    public void onResponse(Object o) {
                                        JSONObject jsonObject = (JSONObject) o;
                                        Log.e("HttpClient", "success! response received");

                                        try {

                                            // The spinner is hidden before parsing, so a malformed
                                            // response still clears it.
                                            loadingProgressBar.setVisibility(View.GONE);

                                            FirebaseMessaging fm = FirebaseMessaging.getInstance();
                                            // The topic subscription starts before login and
                                            // finishes asynchronously, reporting to
                                            // LoginSubscribeCallback.
                                            fm.subscribeToTopic("device").addOnCompleteListener(new LoginSubscribeCallback(this));

                                            // Reads the username from the response's user object.
                                            // A missing user or username throws JSONException,
                                            // which is only printed, so this path posts no login
                                            // result and the screen stays open.
                                            loginViewModel.login(jsonObject.getJSONObject("user").getString("username"), jsonObject.getJSONObject("user").getString("username"));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // The error is logged and the spinner hidden; no result is
                                        // posted, so the form stays open for another try.
                                        VolleyLog.d("Error: ", error.getMessage());
                                        Log.e("HttpClient", "error: " + error.toString());

                                        loadingProgressBar.setVisibility(View.GONE);
                                    }
                                }

                        ));
            }
        });
    }
}
