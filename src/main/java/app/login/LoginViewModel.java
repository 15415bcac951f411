/*
 * Builds a Label from the username and password, wraps it in a Result, then posts a LoginResult to
 * loginResult: a LoggedInUser holding the label's value on success, or the login_failed string
 * resource on error.
 */
package app.login;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valdetro.hms.R;

import net.result.ResponseWrapper;
import net.result.Result;
import data.Label;

import java.io.IOException;
import java.util.Objects;

/**
 * Login view model: performs the login and publishes its result.
 */
public class LoginViewModel extends ViewModel {

    public MutableLiveData<LoginFormState> loginFormState = new MutableLiveData<>();
    public MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();
    public ResponseWrapper repository;

    public LoginViewModel(ResponseWrapper loginRepository) {
        this.repository = loginRepository;
    }

     public void login(String username, String password) {
         // Throws NullPointerException before any work if the repository has no payload, so
         // nothing is posted in that case.
         Objects.requireNonNull(this.repository.payload);
         Result<Label> loginResult;

        try {
            Label mochLabel = new Label( username , password );

            loginResult = new Result.SuccessResult<>(mochLabel);

        } catch (Exception e) {
            // Any exception from building the Label becomes an ErrorResult wrapping an
            // IOException, which takes the else branch below.
            loginResult = new Result.ErrorResult( new IOException("Error logging in", e) );
        }

            if (loginResult instanceof Result.SuccessResult) {
                Label label = ((Result.SuccessResult<Label>) loginResult).data;
                // setValue must run on the main thread; active observers get the new LoginResult
                // at once.
                this.loginResult.setValue(new LoginResult(new LoggedInUser( label.value) ));
            }
            else {
                this.loginResult.setValue(new LoginResult(R.string.login_failed));
            }
        }


}
