package app.trains.model;

public class DurationStatus {
    public Integer serialNo;
    public String trainNo;
    public String dep;
    public String dest;
    public String lastStnArr;
    public String lastStnCode;
    public String lastStnDep;
    public String wttDep;
    public String org;
    public String lastStnLateArr;
    public String lastStnLateDep;

    public String colorCode(  ){
        String colorCode = "#000000"; // Black
        if( lastStnLateDep == "null"){ return colorCode; }
        // The late value is in seconds: a whole minute or more is red, less is green. For example
        // "90" gives 1, so red; "45" gives 0, so green.
        if( Integer.parseInt( lastStnLateDep ) / 60 > 0) {
            if( Integer.parseInt( lastStnLateDep ) / 60  > 0 ) {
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

    public Integer lateMinutes()
    {
        Integer lateMinutes = 0;
        String value = lastStnLateDep;
        // lastStnLateArr is used only when lastStnLateDep is the "null" marker.
        if( value == "null" && (value = lastStnLateArr) == "null")
            return lateMinutes;

        // The late value is in seconds; truncating division gives whole minutes, so "125" gives 2.
        // Non-numeric text throws NumberFormatException.
        lateMinutes = Integer.parseInt( value ) / 60;
        return lateMinutes;
    }


}
