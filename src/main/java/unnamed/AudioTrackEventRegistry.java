/*
 * Attaches one shared stream event listener to AudioTrack instances and delivers its events
 * through a Handler tied to the constructing thread. register and unregister must be called in
 * pairs for each track.
 */
package unnamed;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public final class AudioTrackEventRegistry {
    public final StreamEventListener callback;
    public final Handler handler;
    public final AudioOutput owner;

    public AudioTrackEventRegistry(AudioOutput owner) {
        this.owner = owner;
        // Captures the looper of the constructing thread, so the object must be created on a
        // thread that has a Looper.
        this.handler = new Handler(Looper.myLooper());
        this.callback = new StreamEventListener(this);
    }

    public void registerCallback(AudioTrack audioTrack) {
        Handler handler = this.handler;
        Objects.requireNonNull(handler);
        AudioTrack.StreamEventCallback streamEventCallback = this.callback;
        // registerStreamEventCallback exists only from API 29; the executor hands each event to
        // the handler.
        audioTrack.registerStreamEventCallback(new HandlerPostExecutor(handler, 0), streamEventCallback);
    }

    public void unregisterCallback(AudioTrack audioTrack) {
        audioTrack.unregisterStreamEventCallback(this.callback);
        // Clears every pending post on this private handler, so no queued event reaches the
        // listener after unregistering.
        this.handler.removeCallbacksAndMessages(null);
    }
}
