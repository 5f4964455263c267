// Stand-in for ExoPlayer 2 (served by no registry here): only what EngagementDetailsActivity calls; plays through the framework MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    /** The stand-in's own member: what the player opens. */
    Uri getUri();
}
