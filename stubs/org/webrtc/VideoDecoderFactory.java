// Stand-in for WebRTC's org.webrtc.VideoDecoderFactory (no codecs here): a type only.
package org.webrtc;

public interface VideoDecoderFactory {
}
