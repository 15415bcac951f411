/*
 * Subclass of Gson's TypeToken that captures the generic type ArrayList<VehicleInfo>, so Gson can
 * deserialize JSON into that list type.
 */
package app.trains;

import com.google.gson.reflect.TypeToken;
import com.valdetro.hms.CtrActivity;

import app.trains.model.VehicleInfo;

import java.util.ArrayList;

public class TrainListTypeToken extends TypeToken<ArrayList<VehicleInfo>> {

    public TrainListTypeToken(CtrActivity ctrActivity) {
    }
}
