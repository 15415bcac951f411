package app.trains.model;

public class DurationStatus {
    public Integer limit;
    public String id;
    public String name;
    public String kind;
    public String mode;
    public String startDate;
    public String endDate;
    public String startTime;
    public String endTime;
    public String fallbackMinutes;
    public String minutes;

    public String colorCode(  ){
        String colorCode = "#000000"; // Black
        if( minutes == "null" || minutes == "null"){ return colorCode; }
        // Whole minutes: 60 or more is red, fewer is green. For example "90" gives 1, so red; "45"
        // gives 0, so green.
        if( Integer.parseInt( minutes ) / 60 > 0) {
            if( Integer.parseInt( minutes ) / 60  > 0 ) {
                colorCode = "#FF0000"; // Red
            } else {
                colorCode = "#008000"; //  Green
            }
        }
        else {
            colorCode = "#008000"; // Green
        }
        return colorCode;

    }

    public Integer hours()
    {
        Integer hours = 0;
        String value = minutes;
        // fallbackMinutes is used only when minutes is the "null" marker.
        if( value == "null" && (value = fallbackMinutes) == "null")
            return hours;

        // Truncating division gives whole hours, so "125" gives 2. Non-numeric text throws
        // NumberFormatException.
        hours = Integer.parseInt( value ) / 60;
        return hours;
    }


}
