// Stand-in for WebRTC's org.webrtc.voiceengine.WebRtcAudioEffects (no audio device here): no hardware
// echo canceller.
package org.webrtc.voiceengine;

public class WebRtcAudioEffects {
    private WebRtcAudioEffects() {
    }

    /**
     * Always false here, whatever the device.
     */
    public static boolean canUseAcousticEchoCanceler() {
        return false;
    }
}
