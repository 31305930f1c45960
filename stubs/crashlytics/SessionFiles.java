// Stand-in for Crashlytics' non-public missing native session file provider, under the app's renamed
// name: the answer for a session no native component holds, with none of the session's files.
package crashlytics;

import com.google.firebase.crashlytics.internal.NativeSessionFileProvider;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.io.File;

public final class SessionFiles implements NativeSessionFileProvider {
    @Override
    public File getMinidumpFile() {
        return null;
    }

    @Override
    public CrashlyticsReport.ApplicationExitInfo getApplicationExitInto() {
        return null;
    }

    @Override
    public File getBinaryImagesFile() {
        return null;
    }

    @Override
    public File getMetadataFile() {
        return null;
    }

    @Override
    public File getSessionFile() {
        return null;
    }

    @Override
    public File getAppFile() {
        return null;
    }

    @Override
    public File getDeviceFile() {
        return null;
    }

    @Override
    public File getOsFile() {
        return null;
    }
}
