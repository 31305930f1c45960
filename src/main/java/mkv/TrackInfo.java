/*
 * A mutable record of one track's properties, filled field by field while the track's elements are
 * parsed and read afterwards. Fields the file never sets keep their initializers: -1 marks unknown
 * video dimensions, colour values, chromaticities and bit depth, while other fields start at fixed
 * defaults.
 */
package mkv;

import com.google.android.exoplayer2.extractor.TrackOutput;

/** One Matroska track entry as the element callbacks fill it in. */
public final class TrackInfo {
    public String name;
    public String codecId;
    public int number;
    public int type;
    public int defaultSampleDuration;
    public int maxBlockAdditionId;
    public int blockAddIdType;
    public boolean hasContentEncryption;
    public byte[] sampleStrippedBytes;
    public byte[] strippedBytes;
    public TrackOutput.CryptoData encryption;
    public byte[] codecPrivate;
    public byte[] dolbyVisionConfig;
    public int width = -1;
    public int height = -1;
    public int displayWidth = -1;
    public int displayHeight = -1;
    public int displayUnit;
    public int projectionType = -1;
    public float projectionYaw;
    public float projectionPitch;
    public float projectionRoll;
    public byte[] projectionData;
    public int stereoMode = -1;
    public boolean hasColorInfo;
    public int colorSpace = -1;
    public int colorTransfer = -1;
    public int colorRange = -1;
    /**
     * The luminance limits start at 1000 and 200 rather than -1, so a track without them still
     * carries usable numbers.
     */
    public int maxContentLuminance = 1000;
    public int maxFrameAverageLuminance = 200;
    public float redX = -1.0f;
    public float redY = -1.0f;
    public float greenX = -1.0f;
    public float greenY = -1.0f;
    public float blueX = -1.0f;
    public float blueY = -1.0f;
    public float whiteX = -1.0f;
    public float whiteY = -1.0f;
    public float maxLuminance = -1.0f;
    public float minLuminance = -1.0f;
    /**
     * An audio track that states none of these gets 1 channel at 8000 Hz, and its language
     * defaults to "eng".
     */
    public int channelCount = 1;
    public int bitDepth = -1;
    public int sampleRate = 8000;
    public long codecDelay;
    public long seekPreRoll;
    public boolean forced;
    /**
     * isDefault starts true and forced starts false, so only an explicit value in the entry
     * changes either.
     */
    public boolean isDefault = true;
    public String language = "eng";
    public TrackOutput output;
}
