// Stand-in for WebRTC's org.webrtc.audio.AudioDeviceModule (no audio device here): a type only.
package org.webrtc.audio;

public interface AudioDeviceModule {
}
