// Stand-in for WebRTC's org.webrtc.PeerConnection (no codec or network here). It answers createOffer,
// createAnswer and set*Description through the given SdpObserver, in WebRTC's offer/answer order
// (an answer needs a remote offer), and keeps the local and remote descriptions. After each local
// description it reports one local ICE candidate to the Observer, so signalling has one to relay; it
// keeps the remote candidates added. Once both descriptions are set and a remote candidate has come,
// it reports a remote stream and the CONNECTED state. No media flows.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class PeerConnection {
    /**
     * WebRTC's two provisional-answer signalling states are absent from this stub.
     */
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public static class IceServer {
        @Deprecated
        public IceServer(String uri, String username, String password) {
        }
    }

    public static class RTCConfiguration {
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;

        /**
         * The ICE servers are dropped here, where WebRTC keeps them in the configuration to gather
         * candidates through them.
         */
        public RTCConfiguration(List<IceServer> iceServers) {
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private final Observer observer;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    /**
     * Every callback in this class runs at once on the calling thread while this object's lock is
     * held, where WebRTC answers later on its own signalling thread; the constraints are ignored.
     */
    public synchronized void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp()));
    }

    public synchronized void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
            sdpObserver.onCreateFailure("CreateAnswer called in state " + signalingState);
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp()));
    }

    public synchronized void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SignalingState next = next(sdp.type, SignalingState.HAVE_LOCAL_OFFER, SignalingState.HAVE_REMOTE_OFFER);
        if (next == null) {
            sdpObserver.onSetFailure("SetLocalDescription(" + sdp.type.canonicalForm() + ") called in state " + signalingState);
            return;
        }
        localDescription = sdp;
        signalingState = next;
        observer.onSignalingChange(next);
        sdpObserver.onSetSuccess();
        // One fixed loopback host candidate takes the place of WebRTC's asynchronous candidate
        // gathering, which also reports gathering-state changes that this stub never sends.
        observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
        connectIfReady();
    }

    public synchronized void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SignalingState next = next(sdp.type, SignalingState.HAVE_REMOTE_OFFER, SignalingState.HAVE_LOCAL_OFFER);
        if (next == null) {
            sdpObserver.onSetFailure("SetRemoteDescription(" + sdp.type.canonicalForm() + ") called in state " + signalingState);
            return;
        }
        boolean first = remoteDescription == null;
        remoteDescription = sdp;
        signalingState = next;
        observer.onSignalingChange(next);
        if (first) {
            MediaStream stream = new MediaStream("remotestream");
            stream.addTrack(new VideoTrack("remotevideo"));
            observer.onAddStream(stream);
        }
        sdpObserver.onSetSuccess();
        connectIfReady();
    }

    /** The state after setting a description of this type: an offer from STABLE, an answer to the pending offer. */
    private SignalingState next(SessionDescription.Type type, SignalingState afterOffer, SignalingState answering) {
        if (type == SessionDescription.Type.OFFER && signalingState == SignalingState.STABLE) {
            return afterOffer;
        }
        if (type == SessionDescription.Type.ANSWER && signalingState == answering) {
            return SignalingState.STABLE;
        }
        return null;
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /**
     * Accepted even before any remote description is set, unlike WebRTC, which refuses a candidate
     * then.
     */
    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        remoteCandidates.add(candidate);
        connectIfReady();
        return true;
    }

    private void connectIfReady() {
        if (iceConnectionState == IceConnectionState.NEW && signalingState == SignalingState.STABLE
                && localDescription != null && remoteDescription != null && !remoteCandidates.isEmpty()) {
            // Goes straight from NEW to CONNECTED, with none of WebRTC's CHECKING step.
            iceConnectionState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }

    public boolean addStream(MediaStream stream) {
        return true;
    }

    public boolean setBitrate(Integer min, Integer current, Integer max) {
        return true;
    }

    public synchronized void dispose() {
        signalingState = SignalingState.CLOSED;
    }

    private static String sdp() {
        return "v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\n";
    }
}
