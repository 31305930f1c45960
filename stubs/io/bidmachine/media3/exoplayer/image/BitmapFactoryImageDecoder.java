// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes images with Android's BitmapFactory. */
public final class BitmapFactoryImageDecoder {
    /** Turns encoded image bytes into a bitmap. */
    public interface BitmapDecoder {
        Bitmap decode(byte[] data, int length);
    }

    public static final class Factory {
        /** Decodes the first length bytes of data; null when they hold no image. */
        public static Bitmap a(int length, byte[] data) {
            return BitmapFactory.decodeByteArray(data, 0, length);
        }
    }
}
