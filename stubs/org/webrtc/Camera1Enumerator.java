// Stand-in for WebRTC's org.webrtc.Camera1Enumerator (no camera here): the same cameras as the
// Camera2Enumerator stand-in, a back camera "0" and a front camera "1"; its capturers capture nothing.
package org.webrtc;

public class Camera1Enumerator extends Camera2Enumerator {
    public Camera1Enumerator(boolean captureToTexture) {
        super(null);
    }
}
