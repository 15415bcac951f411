package app.login;

/**
 * Holds the identifier of the logged-in user.
 */
public class LoggedInUser {

    public String userId;


    /**
     * userId is stored as given, with no null or empty check.
     */
    public LoggedInUser(String userId ) {
        this.userId = userId;
    }


}
