package app.trains.model;

public class VehicleInfo {
    public String vehicleId;
    public String doors;
    public String fuel;
    public String engine;
    public String seats;
    public String color;
    public String description;
    public String year;
    public String remark;
    public String plate;
    public String status;
    public String fallbackMinutes;
    public String minutes;
    public String carName;
    public String threePhase;
    public String memu;
    public String cost;
    public String brand;
    public String model;
    public String gearbox;


    /**
     * Returns whole hours, not minutes, so "150" gives 2. Returns null when both minutes and
     * fallbackMinutes are "null".
     */
    public Integer totalMinutes()
    {
        Integer nMinutes = null;
        String value = minutes;
        if( value == "null") {
            value = fallbackMinutes;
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
        // Each present option is appended. For example carName "2" with memu and threePhase set
        // gives "2 Car MEMU 3Ph".
        if( carName != "null" ) { options = carName + " Car";               }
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
