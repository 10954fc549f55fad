// Stand-in for WebRTC's org.webrtc.RtpReceiver (no network here): a type only.
package org.webrtc;

public class RtpReceiver {
    RtpReceiver() {
    }
}
