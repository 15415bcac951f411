package app.trains.model;

public class StatusLabel {
    public Integer srlNo;
    public String schDep;
    public String stnCode;
    public String stnName;
    public String schArr;
    public String actDep;
    public String actArr;
    public String stop;

    // Prefers the actual departure, then the actual arrival; "null" marks a missing value.
    public String describe() {
        String description = "";
        final String prefixL = "D ";
        // actDep must not be a null reference; only the "null" string marks a missing value.
        if( !actDep.equals("null"))
        {
            description = prefixL + actDep;
        }
        else if( !actArr.equals("null"))
        {
            final String prefixR = "A ";
            description = prefixR + actArr;
        }
        // When both values are "null", the empty string is returned.
        return description;
    }
}
