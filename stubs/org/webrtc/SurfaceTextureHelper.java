// Stand-in for WebRTC's org.webrtc.SurfaceTextureHelper (no EGL or camera here): a type that does nothing.
package org.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }

    /**
     * Unlike WebRTC's, starts no thread and no EGL context.
     */
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
