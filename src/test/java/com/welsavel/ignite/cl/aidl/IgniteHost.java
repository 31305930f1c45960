package com.welsavel.ignite.cl.aidl;

import static org.junit.Assert.assertEquals;

import com.welsavel.ignite.cl.IgniteRemoteService;
import in.mellavo.cryptogram.DartSide;

/**
 * The host's part for the install-service tests: on a device the service is another app that
 * exports its action; here the stand-in is registered for that action and bound in-process.
 */
final class IgniteHost {
    static final String CONNECTION_STATUS = "{\"method\":\"connectionStatus\",\"args\":\"\"}";

    private IgniteHost() {
    }

    /** Registers the stand-in service, launches the app and lets Dart's channel start. */
    static DartSide launch() throws Exception {
        DartSide.installIgniteService();
        IgniteRemoteService.calls.clear();
        IgniteRemoteService.requests.clear();
        DartSide dart = new DartSide();
        dart.launch();
        dart.call("dartChannelInitialized", "{}");
        return dart;
    }

    /** Launches the app and connects the client as Dart does, with the ignite init call. */
    static DartSide launchConnected() throws Exception {
        DartSide dart = launch();
        assertEquals("connecting", dart.call("ignite", "{\"method\":\"init\",\"args\":\"secret.example\"}"));
        assertEquals("true", dart.call("xPromoDTIS", CONNECTION_STATUS));
        return dart;
    }
}
