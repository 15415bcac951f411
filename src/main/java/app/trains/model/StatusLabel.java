package app.trains.model;

public class StatusLabel {
    public Integer number;
    public String label;
    public String note;
    public String title;
    public String remark;
    public String departure;
    public String arrival;
    public String extra;

    // Prefers the departure value, then the arrival value; "null" marks a missing value.
    public String describe() {
        String description = "";
        final String prefixL = "D ";
        // departure must not be a null reference; only the "null" string marks a missing value.
        if( !departure.equals("null"))
        {
            description = prefixL + departure;
        }
        else if( !arrival.equals("null"))
        {
            final String prefixR = "A ";
            description = prefixR + arrival;
        }
        // When both values are "null", the empty string is returned.
        return description;
    }
}
