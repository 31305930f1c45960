package com.welsavel.ignite.cl.aidl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.os.PersistableBundle;
import com.welsavel.ignite.cl.IgniteRemoteService;
import in.mellavo.cryptogram.DartSide;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.cert.Certificate;
import javax.net.ssl.HttpsURLConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The auto-update job: Dart connects the install service through ignite, the system runs the
 * scheduled job, which asks the APK service for the latest version and, when a newer one exists, asks the
 * install service to install this app. The APK service is answered in-process (no network).
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterJobTest {
    /** The body the job posted to the APK service. */
    static final ByteArrayOutputStream posted = new ByteArrayOutputStream();

    @Test
    public void scheduledJobAsksForTheLatestVersionAndInstallsTheUpdate() throws Exception {
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new java.net.URLStreamHandler() {
            @Override
            protected java.net.URLConnection openConnection(URL url) {
                return new ApkService(url);
            }
        });
        DartSide dart = new DartSide();
        dart.launch();
        // The install service is another app on a device: the system finds and binds its stand-in.
        Context app = RuntimeEnvironment.getApplication();
        ComponentName ignite = new ComponentName("com.welsavel.ignite", IgniteRemoteService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(ignite);
        shadowOf(app.getPackageManager()).addIntentFilterForService(ignite, new IntentFilter(IgniteRemoteService.ACTION));
        shadowOf((Application) app).setComponentNameAndServiceForBindService(ignite, IgniteRemoteService.newBinder());
        assertEquals("connecting", dart.call("ignite", "{\"method\":\"init\",\"args\":\"secret,client\"}"));
        assertEquals("true", dart.call("ignite", "{\"method\":\"isConnected\",\"args\":\"\"}"));

        // The system's part: it runs the auto-update job with the extras it was scheduled with.
        PersistableBundle extras = new PersistableBundle();
        extras.putString("KEY_APP_CLIENT_ID", "client");
        extras.putString("KEY_APP_CLIENT_SECRET", "secret");
        AppUpdaterJobService service = Robolectric.buildService(AppUpdaterJobService.class).create().get();
        JobParameters params = new JobParameters(null, null, AppUpdaterJobService.c, extras, null, null, 0,
                false, false, false, null, null, null);
        IgniteRemoteService.calls.clear();
        assertTrue(service.onStartJob(params));
        for (int i = 0; i < 250 && !shadowOf(service).getIsJobFinished(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertTrue(shadowOf(service).getIsJobFinished());
        String body = posted.toString("UTF-8");
        assertTrue(body, body.contains("\"packageName\":\"" + app.getPackageName() + "\"") && body.contains("\"autoUpdate\":true"));
        assertTrue(IgniteRemoteService.calls.toString(), IgniteRemoteService.calls.contains(11));
    }

    /** The APK service's answer: a newer version exists. */
    static final class ApkService extends HttpsURLConnection {
        ApkService(URL url) {
            super(url);
        }

        @Override
        public OutputStream getOutputStream() {
            return getResponseCode() == HTTP_OK ? posted : new ByteArrayOutputStream();
        }

        @Override
        public int getResponseCode() {
            return url.getPath().endsWith("/v2/apk/latest_version") ? HTTP_OK : HTTP_NOT_FOUND;
        }

        @Override
        public InputStream getInputStream() {
            return new ByteArrayInputStream("{\"latest_version\": false}".getBytes());
        }

        @Override
        public void connect() {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public String getCipherSuite() {
            return null;
        }

        @Override
        public Certificate[] getLocalCertificates() {
            return null;
        }

        @Override
        public Certificate[] getServerCertificates() {
            return null;
        }
    }
}
