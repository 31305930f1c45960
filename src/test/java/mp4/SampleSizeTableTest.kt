/*
 * Builds an stsz box in memory and checks that SampleSizeTable reads its fixed sample size and
 * count, with raw PCM sizes adjusted to the track's frame size.
 */
package mp4

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.util.ParsableByteArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SampleSizeTableTest {
    // An stsz box: 8 header bytes, version and flags, the fixed sample size, the sample count.
    private fun stsz(sampleSize: Int, sampleCount: Int) = LeafAtom(
        0x7374737a,
        ParsableByteArray(20).apply {
            // Only the low byte of each big-endian int is set, at offsets 15 and 19, so both
            // values must fit in one byte.
            data[15] = sampleSize.toByte()
            data[19] = sampleCount.toByte()
        }
    )

    @Test
    fun rawPcmSizeThatIsNoMultipleOfTheFrameBecomesTheFrameSize() {
        val stereo16Bit = Format.Builder().setSampleMimeType("audio/raw")
            .setPcmEncoding(C.ENCODING_PCM_16BIT).setChannelCount(2).build()
        val table = SampleSizeTable(stsz(6, 3), stereo16Bit)
        // 16-bit stereo gives a 4-byte frame. 6 is not a multiple of 4, so the size read becomes
        // 4.
        assertEquals(4, table.readNextSampleSize())
        assertEquals(3, table.sampleCount)

        val compressed = Format.Builder().setSampleMimeType("audio/mp4a-latm").build()
        // For a compressed format the box's fixed size of 6 is returned unchanged.
        assertEquals(6, SampleSizeTable(stsz(6, 3), compressed).readNextSampleSize())
    }
}
