package app.trains.model;

/**
 * A station as the station list gives it: its code and its name.
 */
public class Station {
    public String code;
    public String name;

    public Station(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
