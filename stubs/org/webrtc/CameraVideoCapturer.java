// Stand-in for WebRTC's org.webrtc.CameraVideoCapturer (no camera here): the capturer interface the
// app calls; CameraCapturer is its do-nothing implementation.
package org.webrtc;

import android.content.Context;

public interface CameraVideoCapturer {
    interface CameraEventsHandler {
    }

    interface CameraSwitchHandler {
    }

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void dispose();

    boolean isScreencast();

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
