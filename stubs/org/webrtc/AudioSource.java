// Stand-in for WebRTC's org.webrtc.AudioSource (no microphone here): a type only, it captures nothing.
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }
}
