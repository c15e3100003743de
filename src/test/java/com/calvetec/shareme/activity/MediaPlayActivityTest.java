/*
 * Launches MediaPlayActivity with uri and type extras and checks it through ShadowVideoView: the
 * uri is loaded and playback started. Audio shows musicIcon and hides mediaImage, while video
 * hides musicIcon.
 */
package com.calvetec.shareme.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.test.core.app.ApplicationProvider;

import com.calvetec.shareme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)

public class MediaPlayActivityTest {

    /**
     * setup takes the activity through create, start and resume, so playback has begun by the time
     * the asserts run.
     */
    private MediaPlayActivity play(String uri, String type) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MediaPlayActivity.class)
                .putExtra("uri", uri).putExtra("type", type);
        return Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
    }

    @Test
    public void audioPlaysInTheVideoViewWithTheMusicIcon() {
        MediaPlayActivity activity = play("file:///sdcard/Download/song.mp3", "audio/mpeg");
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView));
        assertEquals("file:///sdcard/Download/song.mp3", video.getVideoURIString());
        // The START state means start() was called on the VideoView.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.musicIcon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mediaImage).getVisibility());
    }

    @Test
    public void videoPlaysWithoutTheMusicIcon() {
        MediaPlayActivity activity = play("file:///sdcard/Download/clip.mp4", "video/mp4");
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // For video only the icon is checked; mediaImage's visibility is not asserted.
        assertEquals(View.GONE, activity.findViewById(R.id.musicIcon).getVisibility());
    }
}
