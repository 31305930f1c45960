/*
 * Adapts a platform MediaParser.SeekMap to the media3 SeekMap interface, turning each platform
 * seek point into a media3 SeekPoint with the same time and byte position.
 */
package app.media.parser;

import android.media.MediaParser;
import android.util.Pair;

import androidx.media3.common.C;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

public final class MediaParserSeekMap implements SeekMap {
    private final MediaParser.SeekMap adaptedSeekMap;

    public MediaParserSeekMap(MediaParser.SeekMap seekMap) {
        this.adaptedSeekMap = seekMap;
    }

    private static SeekPoint asExoPlayerSeekPoint(MediaParser.SeekPoint seekPoint) {
        return new SeekPoint(seekPoint.timeMicros, seekPoint.position);
    }

    @Override
    public long getDurationUs() {
        long durationMicros = this.adaptedSeekMap.getDurationMicros();
        // -2147483648 is Integer.MIN_VALUE and maps to C.TIME_UNSET; any other duration passes
        // through unchanged.
        return durationMicros == -2147483648L ? C.TIME_UNSET : durationMicros;
    }

    @Override
    public SeekPoints getSeekPoints(long j) {
        Pair seekPoints = this.adaptedSeekMap.getSeekPoints(j);
        // Pair entries are compared by reference: the same object gives one exact point, otherwise
        // two points bracketing the requested time.
        return seekPoints.first == seekPoints.second ? new SeekPoints(asExoPlayerSeekPoint((MediaParser.SeekPoint) seekPoints.first)) : new SeekPoints(asExoPlayerSeekPoint((MediaParser.SeekPoint) seekPoints.first), asExoPlayerSeekPoint((MediaParser.SeekPoint) seekPoints.second));
    }

    @Override
    public boolean isSeekable() {
        return this.adaptedSeekMap.isSeekable();
    }
}
