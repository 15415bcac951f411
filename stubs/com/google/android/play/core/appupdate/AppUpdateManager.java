// Stand-in for Play Core in-app update's AppUpdateManager: no Play Store here, so there is no update
// unless a test sets updateAvailability; a started update flow is only recorded.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    public int updateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
    public final List<Integer> startedUpdateTypes = new ArrayList<>();

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo(updateAvailability));
    }

    public void startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        startedUpdateTypes.add(updateType);
    }
}
