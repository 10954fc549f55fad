// Stand-in for WebRTC's org.webrtc.DataChannel (no network here): a type only.
package org.webrtc;

public class DataChannel {
    DataChannel() {
    }
}
