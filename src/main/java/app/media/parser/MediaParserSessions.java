/*
 * Passes a player's LogSessionId to a MediaParser, skipping LOG_SESSION_ID_NONE so only a real
 * session id is set.
 */
package app.media.parser;

import android.media.MediaParser;
import android.media.metrics.LogSessionId;

import androidx.annotation.DoNotInline;

import androidx.media3.exoplayer.analytics.PlayerId;

public final class MediaParserSessions {
    private MediaParserSessions() {}

    @DoNotInline
    public static void setLogSessionIdOnMediaParser(MediaParser mediaParser, PlayerId playerId) {
        LogSessionId logSessionId = playerId.getLogSessionId();
        if (!logSessionId.equals(LogSessionId.LOG_SESSION_ID_NONE)) {
            mediaParser.setLogSessionId(logSessionId);
        }
    }
}
