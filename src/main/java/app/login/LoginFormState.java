package app.login;

public class LoginFormState {

    public Integer usernameError;
    public Integer passwordError;
    public boolean isLoading;


    /**
     * Error state: isLoading is always false here.
     */
    public LoginFormState(Integer usernameError, Integer passwordError) {
        this.usernameError = usernameError;
        this.passwordError = passwordError;
        this.isLoading = false;
    }
    /**
     * The flag goes into isLoading; both errors are null.
     */
    public LoginFormState(boolean isDataValid) {
        this.usernameError = null;
        this.passwordError = null;
        this.isLoading = isDataValid;
    }


}
