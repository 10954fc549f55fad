// Stand-in for WebRTC's org.webrtc.VideoTrack (no frames here): keeps the sinks added, sends them nothing.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new ArrayList<>();

    VideoTrack(String id) {
        super(id);
    }

    /**
     * Accepts null, unlike WebRTC, which throws.
     */
    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }
}
