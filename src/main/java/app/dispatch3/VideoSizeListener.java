package app.dispatch3;

import android.media.MediaPlayer;
import android.view.View;

import com.inmobi.media.L8_2;
import com.inmobi.media.V6_2;

/** Forwards video size changes to L8_2 (mode 0) or V6_2; the view's type depends on mode. */
public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final int mode;
    public final View view;

    public VideoSizeListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i2) {
        // The view is cast per mode: an L8_2 for mode 0 and a V6_2 otherwise. i and i2 are the new
        // width and height.
        switch (mode) {
            case 0 -> L8_2.c((L8_2) view, mediaPlayer, i, i2);
            default -> V6_2.a((V6_2) view, mediaPlayer, i, i2);
        }
    }
}
