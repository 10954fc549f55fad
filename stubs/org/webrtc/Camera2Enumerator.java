// Stand-in for WebRTC's org.webrtc.Camera2Enumerator (no camera here): names a back camera "0" and a
// front camera "1"; its capturers capture nothing.
package org.webrtc;

import android.content.Context;

public class Camera2Enumerator implements CameraEnumerator {
    public Camera2Enumerator(Context context) {
    }

    public static boolean isSupported(Context context) {
        // Always true; WebRTC checks the device's Camera2 support.
        return true;
    }

    @Override
    public String[] getDeviceNames() {
        return new String[]{"0", "1"};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return "1".equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(this, deviceName);
    }
}
