package app.media.parser;

import android.media.MediaParser;

import androidx.annotation.Nullable;

import androidx.media3.common.DataReader;
import androidx.media3.common.util.Util;

import java.io.IOException;

public final class MediaParserDataReader implements DataReader {
    /**
     * input must be assigned before read is called. read forwards to this reader.
     */
    @Nullable public MediaParser.InputReader input;

    private MediaParserDataReader() {}

    // The synthetic accessor's marker type is lost; any value reaches the private constructor.
    public MediaParserDataReader(Object access) {
        this();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Bytes come straight from the platform input reader, and its return value is passed
        // through unchanged.
        return Util.castNonNull(this.input).read(buffer, offset, length);
    }
}
