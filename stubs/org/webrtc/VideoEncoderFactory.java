// Stand-in for WebRTC's org.webrtc.VideoEncoderFactory (no codecs here): a type only.
package org.webrtc;

public interface VideoEncoderFactory {
}
