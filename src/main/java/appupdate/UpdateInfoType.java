package appupdate;

/** An update type: 0 flexible, 1 immediate (Play's AppUpdateType values). */
public final class UpdateInfoType {
    public final int type;

    private UpdateInfoType(int type) {
        this.type = type;
    }

    public static UpdateInfoType of(int type) {
        return new UpdateInfoType(type);
    }
}
