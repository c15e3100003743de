/*
 * Shows one media item named by the "uri" and "type" extras. An image is loaded into an ImageView
 * with Glide. Video and audio play in a VideoView with a MediaController, and audio also shows a
 * music icon. Back finishes the activity both from the controller and from the activity itself.
 */
package com.calvetec.shareme.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calvetec.shareme.R;
import com.bumptech.glide.Glide;

public class MediaPlayActivity extends BasicActivity {
    Uri uri;
    String TAG = "MediaPlayActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_media_play);
        VideoView videoView = findViewById(R.id.videoView);
        ImageView imageView = findViewById(R.id.mediaImage);
        ImageView audioImg = findViewById(R.id.musicIcon);
        Log.d("MediaPlayer", "onCreate: " + getIntent().getStringExtra("uri"));
        uri = Uri.parse(getIntent().getStringExtra("uri"));
        // Types are matched by substring in the order image, video, audio, so "image/png" takes
        // the first branch; a type matching none leaves the views as the layout sets them and
        // plays nothing.
        if (getIntent().getStringExtra("type").contains("image")) {
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            audioImg.setVisibility(View.GONE);
            Glide.with(MediaPlayActivity.this).load(uri)
                    .error(R.drawable.ic_picture_primary).placeholder(R.drawable.ic_picture_primary)
                    .into(imageView);
        } else if (getIntent().getStringExtra("type").contains("video")) {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            audioImg.setVisibility(View.GONE);
            // A plain MediaController uses the back key only to hide itself; this override hides
            // it and also finishes the activity on the same key event.
            MediaController mediaController = new MediaController(this) {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    int keyCode = event.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        super.hide();
                        finish();
                        return true;
                    }
                    return super.dispatchKeyEvent(event);
                }
            };
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);

            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();
        } else if (getIntent().getStringExtra("type").contains("audio")) {
            imageView.setVisibility(View.GONE);
            // The VideoView stays visible for audio because it is what plays the stream; the music
            // icon is shown alongside it.
            videoView.setVisibility(View.VISIBLE);
            audioImg.setVisibility(View.VISIBLE);

            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);

            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so back always closes this screen whatever media is showing.
        finish();
    }
}
