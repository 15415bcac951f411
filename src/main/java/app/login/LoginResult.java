/*
 * Pairs a login outcome: a LoggedInUser on success, or an error string resource id.
 */
package app.login;

public class LoginResult {

    public LoggedInUser user;
    public Integer error;

    public LoginResult(LoggedInUser user) {
        this.user = user;
    }

    public LoginResult( Integer error) {
        this.error = error;
    }
}
