package install;

/** One install state from Play: status as in Play's InstallStatus (2 downloading, 11 downloaded, ...). */
public final class InstallStatus {
    public final int status;

    public InstallStatus(int status) {
        this.status = status;
    }
}
