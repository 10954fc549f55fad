// Stand-in for WebRTC's org.webrtc.CapturerObserver (no frames here): the type a capturer reports to.
package org.webrtc;

public interface CapturerObserver {
}
