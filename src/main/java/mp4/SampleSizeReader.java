/*
 * Contract for sample size sources: a fixed size, a count, and per-sample reads.
 */
package mp4;

public interface SampleSizeReader {
    int getFixedSampleSize();

    int getSampleCount();

    int readNextSampleSize();
}
