// Stand-in for ExoPlayer 2 (served by no registry here): only what EngagementDetailsActivity calls; plays through the framework MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.MediaSource;

/** Plays the one file or address of the prepared source; starts once prepared if play-when-ready. */
public class SimpleExoPlayer {
    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean playWhenReady;
    private boolean prepared;

    SimpleExoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) mp.start();
        });
    }

    public void prepare(MediaSource mediaSource) {
        try {
            mediaPlayer.setDataSource(context, mediaSource.getUri());
            mediaPlayer.prepareAsync();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared && playWhenReady) mediaPlayer.start();
        if (prepared && !playWhenReady && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void release() {
        mediaPlayer.release();
    }
}
