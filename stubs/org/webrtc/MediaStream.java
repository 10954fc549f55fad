// Stand-in for WebRTC's org.webrtc.MediaStream (no media here): keeps its video tracks.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    /**
     * Audio tracks are not kept.
     */
    public boolean addTrack(AudioTrack track) {
        return true;
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }
}
