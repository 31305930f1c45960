package app.media.parser;

import android.media.MediaParser;

import androidx.annotation.Nullable;

import io.bidmachine.media3.common.DataReader;
import io.bidmachine.media3.common.util.Util;

import java.io.IOException;

public final class MediaParserDataReader implements DataReader {
    /**
     * input must be assigned before read is called. read forwards to this reader.
     */
    @Nullable public MediaParser.InputReader input;

    private MediaParserDataReader() {}

    public MediaParserDataReader(MediaParserAccess access) {
        this();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Bytes come straight from the platform input reader, and its return value is passed
        // through unchanged.
        return androidx.media3.exoplayer.source.mediaparser.b.c(
                androidx.media3.exoplayer.source.mediaparser.b.h(Util.castNonNull(this.input)), buffer, offset, length);
    }
}
