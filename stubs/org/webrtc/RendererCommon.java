// Stand-in for WebRTC's org.webrtc.RendererCommon (no rendering here): the scaling types and the
// renderer-events type.
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
    }

    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }
}
