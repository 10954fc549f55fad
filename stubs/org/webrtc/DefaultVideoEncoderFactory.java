// Stand-in for WebRTC's org.webrtc.DefaultVideoEncoderFactory (no codecs here): encodes nothing.
package org.webrtc;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
