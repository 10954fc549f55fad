// Stand-in for WebRTC's org.webrtc.VideoSource (no camera here): hands out an observer that receives nothing.
package org.webrtc;

public class VideoSource {
    private final CapturerObserver capturerObserver = new CapturerObserver() {
    };

    VideoSource() {
    }

    /**
     * Frames given to this observer are dropped, unlike WebRTC's.
     */
    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}
