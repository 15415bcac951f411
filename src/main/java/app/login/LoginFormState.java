package app.login;

public class LoginFormState {

    public Integer usernameError;
    public Integer passwordError;
    public boolean isDataValid;


    /**
     * Error state: isDataValid is always false here.
     */
    public LoginFormState(Integer usernameError, Integer passwordError) {
        this.usernameError = usernameError;
        this.passwordError = passwordError;
        this.isDataValid = false;
    }
    /**
     * The flag goes into isDataValid; both errors are null.
     */
    public LoginFormState(boolean isDataValid) {
        this.usernameError = null;
        this.passwordError = null;
        this.isDataValid = isDataValid;
    }


}
