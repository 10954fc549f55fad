// Stand-in for WebRTC's org.webrtc.AudioTrack (no audio here): a track that carries nothing.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
