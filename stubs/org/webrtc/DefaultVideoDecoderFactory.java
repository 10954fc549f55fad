// Stand-in for WebRTC's org.webrtc.DefaultVideoDecoderFactory (no codecs here): decodes nothing.
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
