// Stands in for ExoPlayer 2's DefaultAudioSink: the shared release executor e0, its lock d0 and pending count f0.
// Java, so that e0 reads as a platform type where it is shut down and cleared.
package com.google.android.exoplayer2.audio;

import java.util.concurrent.ExecutorService;

public final class DefaultAudioSink {
    public static final Object d0 = new Object();
    public static ExecutorService e0;
    public static int f0;
}
