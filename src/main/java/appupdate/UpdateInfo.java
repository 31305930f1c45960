package appupdate;

import com.google.android.play.core.appupdate.AppUpdateInfo;

/** What Play answered about an update: availability (2 = available) and the allowed types. */
public final class UpdateInfo {
    public final AppUpdateInfo info;
    public final int availability;

    public UpdateInfo(AppUpdateInfo info) {
        this.info = info;
        this.availability = info.updateAvailability();
    }

    /** The type when it is allowed for this update, else null. */
    public UpdateInfoType find(UpdateInfoType type) {
        return info.isUpdateTypeAllowed(type.type) ? type : null;
    }
}
