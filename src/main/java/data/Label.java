package data;

/**
 * The logged-in user as login builds it; value is the user's name. The second argument is not
 * kept.
 */
public class Label {
    public String value;

    public Label(String value, String secret) {
        this.value = value;
    }
}
