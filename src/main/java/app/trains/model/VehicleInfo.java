package app.trains.model;

/**
 * A train between two stations. vehicleId, model, brand, plate and color are the keys of the
 * favourites saved as JSON under "TRAINS": train number, origin, departure, destination, arrival.
 */
public class VehicleInfo {
    public String vehicleId;
    public String lastStnCode;
    public String fromStnDep;
    public String toStnArr;
    public String toStn;
    public String color;
    public String orgDep;
    public String fromStn;
    public String actDep;
    public String plate;
    public String daysOfRun;
    public String lastStnLateArr;
    public String lastStnLateDep;
    public String noOfCar;
    public String threePhase;
    public String memu;
    public String rakeNo;
    public String brand;
    public String model;
    public String pf;


    /**
     * Returns the whole minutes of the late seconds, so "150" gives 2. Returns null when both
     * lastStnLateDep and lastStnLateArr are "null".
     */
    public Integer totalMinutes()
    {
        Integer nMinutes = null;
        String value = lastStnLateDep;
        if( value == "null") {
            value = lastStnLateArr;
            if( value == "null" )
                return nMinutes;
        }
        // Non-numeric text throws NumberFormatException.
        nMinutes = Integer.parseInt( value ) / 60;
        return nMinutes;
    }

    public String describeOptions( ) {
        final String withMemu = " MEMU";
        final String with3Ph = " 3Ph";
        String options = "";
        // Each present option is appended. For example noOfCar "2" with memu and threePhase set
        // gives "2 Car MEMU 3Ph".
        if( noOfCar != "null" ) { options = noOfCar + " Car";               }
        if( memu != "null" ) {    options = options + withMemu;          }
        if( threePhase != "null" ) { options = options + with3Ph; }

        return options;
    }

    /** The same train number is the same train, so a saved favourite is found again after JSON. */
    @Override
    public boolean equals(Object other) {
        return other instanceof VehicleInfo && java.util.Objects.equals(vehicleId, ((VehicleInfo) other).vehicleId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(vehicleId);
    }


}
