// Stand-in for WebRTC's org.webrtc.VideoSink (no frames here): the type a video track renders into.
package org.webrtc;

public interface VideoSink {
}
