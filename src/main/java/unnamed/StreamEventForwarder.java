/*
 * Handles AudioTrack stream events, acting only when the event's track equals the track currently
 * held by the registry's AudioOutput. Events from any other track are ignored. Data requests and
 * tear-downs wake the renderer when a sink listener exists, output is playing and a wakeup
 * listener is set. The end of presentation sets the output's presentationEnded flag.
 */
package unnamed;

import android.media.AudioTrack;

public final class StreamEventForwarder extends AudioTrack.StreamEventCallback {
    public final AudioTrackEventRegistry owner;

    public StreamEventForwarder(AudioTrackEventRegistry audioTrackEventRegistry) {
        this.owner = audioTrackEventRegistry;
    }

    public final void onDataRequest(AudioTrack audioTrack, int size) {
        WakeupListener wakeupListener;
        AudioTrackEventRegistry audioTrackEventRegistry = this.owner;
        // equals is called on the event's track, so a null output track simply fails the match.
        if (audioTrack.equals(audioTrackEventRegistry.owner.audioTrack)) {
            AudioOutput output = audioTrackEventRegistry.owner;
            AudioSinkListener listener = output.listener;
            // Each of the three conditions can skip the wakeup silently; the assignment in the
            // condition captures the renderer's wakeup listener for the call.
            if (listener != null && output.playing && (wakeupListener = ((AudioRenderer) listener.renderer).wakeupListener) != null) {
                wakeupListener.onWakeup();
            }
        }
    }

    public final void onPresentationEnded(AudioTrack audioTrack) {
        AudioTrackEventRegistry audioTrackEventRegistry = this.owner;
        if (audioTrack.equals(audioTrackEventRegistry.owner.audioTrack)) {
            // Set whether or not the output is playing, unlike the wakeup paths.
            audioTrackEventRegistry.owner.presentationEnded = true;
        }
    }

    public final void onTearDown(AudioTrack audioTrack) {
        WakeupListener wakeupListener;
        AudioTrackEventRegistry audioTrackEventRegistry = this.owner;
        if (audioTrack.equals(audioTrackEventRegistry.owner.audioTrack)) {
            AudioOutput output = audioTrackEventRegistry.owner;
            AudioSinkListener listener = output.listener;
            if (listener != null && output.playing && (wakeupListener = ((AudioRenderer) listener.renderer).wakeupListener) != null) {
                wakeupListener.onWakeup();
            }
        }
    }
}
