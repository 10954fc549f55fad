// Stand-in for WebRTC's camera capturers (no camera here): captures nothing; switchCamera moves to the
// enumerator's next camera name and logs it (tag "CameraCapturer"), as the real one logs its switch.
package org.webrtc;

import android.content.Context;
import android.util.Log;

class CameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private String cameraName;

    CameraCapturer(CameraEnumerator enumerator, String cameraName) {
        this.enumerator = enumerator;
        this.cameraName = cameraName;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        // The handler is never called; WebRTC reports the switch's end or error to it.
        String[] names = enumerator.getDeviceNames();
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(cameraName)) {
                cameraName = names[(i + 1) % names.length];
                break;
            }
        }
        Log.d("CameraCapturer", "switchCamera: " + cameraName + (enumerator.isFrontFacing(cameraName) ? " (front)" : " (back)"));
    }
}
