/*
 * Runs a one-to-one WebRTC video call inside a fragment. Once camera, storage and microphone
 * permissions are granted, init builds the factory, both renderers, the camera capturer, the local
 * tracks and the peer connection. It then signals connectTo for the caller or videoReady for the
 * callee. Signalling arrives as broadcasts to the RtcListener registered in onAttach. On rtcReady
 * the caller creates an offer, which OfferObserver sets locally and sends; the callee's
 * AnswerObserver applies that offer, creates an answer, sets it and sends it back, while onAnswer
 * and onIceInfo feed the rest into the same connection. MyPeerObserver sends local ICE candidates,
 * draws remote video, shrinks the preview once connected, and calls endCall on disconnect or
 * failure.
 */
package com.norravo;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.pro.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.LinkedList;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.JavaAudioDeviceModule;
import org.webrtc.voiceengine.WebRtcAudioEffects;

public class LiveVideoChatFragment extends Fragment implements View.OnClickListener {

    /**
     * Built in init only after permissions are granted; disposed on the background thread in
     * endCall, after the peer connection it created.
     */
    private PeerConnectionFactory mPeerConnectionFactory;
    private AudioTrack mAudioTrack;

    private VideoTrack mVideoTrack;
    /**
     * Picked by createVideoCapture with a front camera preferred; btnSwitchCamera also uses it to
     * toggle cameras.
     */
    private CameraVideoCapturer mVideoCapture;

    /**
     * One EGL context is shared by both renderers, the encoder and decoder factories and the
     * texture helper, so it is created before any of them.
     */
    private EglBase mEglBase;
    private PeerConnection mPeerConnection;
    private MediaStream mMediaStream;
    /**
     * Gives the capturer a texture on mEglBase's context; disposed in endCall.
     */
    private SurfaceTextureHelper mSurfaceTextureHelper;
    // Set by the first endCall, so a later one (End tapped, then a disconnect) releases nothing twice
    private boolean callEnded;

    /**
     * Filled in init with one STUN and one TURN entry, then handed to RTCConfiguration.
     */
    private LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();

    /**
     * Passed to createPeerConnection and also used as the constraints for createOffer and
     * createAnswer.
     */
    private MediaConstraints pcConstraints;
    private MediaConstraints sdpConstraints;


    SurfaceViewRenderer localView;
    SurfaceViewRenderer remoteView;
    /**
     * Peer identifier passed along with every signalling call made through socketBinder.
     */
    String target;
    /**
     * True makes this side send connectTo and later the offer; false makes it send videoReady and
     * answer the incoming offer.
     */
    boolean isCaller;
    SocketBinder socketBinder;

    // Reports every second that this user is in a video chat
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is handled; onAttach posts it and onDetach removes it, so the loop runs
            // only while the fragment is attached.
            if(msg.what == 0){
                // A failed report is swallowed so the rescheduling below still happens.
                try{
                    socketBinder.setInVideoChat(App.getUserEmail());
                }catch (Exception e){
                }

                // Re-posts itself every 1000 ms until removeMessages(0) in onDetach.
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Created and registered in onAttach and unregistered in onDetach; the null check there covers
     * a detach without an attach.
     */
    RtcListener rtcListener = null;
    /**
     * Receives the peer connection's state, ICE and stream callbacks once init passes it to
     * createPeerConnection.
     */
    MyPeerObserver myPeerObserver = new MyPeerObserver();


    /**
     * Used when Android restores the fragment; VideoCallActivity.onCreate then replaces it with
     * one made by the constructor below.
     */
    public LiveVideoChatFragment() {
    }

    public LiveVideoChatFragment(String target, SocketBinder socketBinder,boolean isCaller) {
        this.target = target;
        this.socketBinder = socketBinder;
        this.isCaller = isCaller;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_video_chat, container, false);
        // Wires the @OnClick methods through LiveVideoChatFragment_ViewBinding; the renderer views
        // are looked up by hand in onViewCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btnEndCall)
    public void btnEndCall(){
        endCall();
    }

    @OnClick(R.id.btnSwitchCamera)
    public void btnSwitchCamera(){
        // A null handler means no callback when the switch completes.
        mVideoCapture.switchCamera(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        localView = view.findViewById(R.id.localView);
        remoteView = view.findViewById(R.id.remoteView);

        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // RxPermissions emits a single combined result here, which is true only if all three
        // permissions are granted.
        rxPermissions.request(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if(granted){
                        // All WebRTC setup waits for this point, so signalling that arrives before
                        // it finds no peer connection yet.
                        init();
                    }else{
                        Toast.makeText(getContext(), "Video Chat Need that Permissions ! ",Toast.LENGTH_SHORT).show();
                        // A refusal shows a toast and closes the whole host activity.
                        getActivity().finish();
                    }
                });


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Starts the once-a-second in-video-chat report as soon as the fragment is attached,
        // before permissions are decided.
        handler.sendEmptyMessage(0);
        rtcListener = new RtcListener(){

            @Override
            public void rtcOffer(JSONObject data) {
                LiveVideoChatFragment.this.onOffer(data);

            }

            @Override
            public void rtcAnswer(JSONObject data) {
                LiveVideoChatFragment.this.onAnswer(data);
            }

            @Override
            public void rtcIce(JSONObject data) {
                LiveVideoChatFragment.this.onIceInfo(data);
            }

            @Override
            public void videoCallAgree(JSONObject data) {

            }

            @Override
            public void videoCallDenied(JSONObject data) {
                // getString yields null for a missing reason, and TextUtils.isEmpty treats null
                // like an empty string, so the toast appears only for a non-empty reason.
                String msg = data.getString("reason");
                if(!TextUtils.isEmpty(msg)){
                    Toast.makeText(context, "Video Call End " + msg, Toast.LENGTH_LONG).show();
                }
                endCall();

            }

            @Override
            public void rtcReady(JSONObject data) {
                super.rtcReady(data);
                Toast.makeText(context,"Connecting...",Toast.LENGTH_SHORT).show();

                // Only the caller makes an offer; the callee waits for it to arrive through
                // rtcOffer.
                if(isCaller){
                    mPeerConnection.createOffer(new OfferObserver(), pcConstraints);
                }

            }
        };

        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app; it is
        // unregistered in onDetach on the same context.
        ContextCompat.registerReceiver(getContext(), rtcListener, RtcListener.getIntentFilter(),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the heartbeat loop started in onAttach.
        handler.removeMessages(0);
        if (rtcListener != null) {
            getContext().unregisterReceiver(rtcListener);
        }
    }

    private void init() {
        PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory.InitializationOptions.builder(getContext())
                .createInitializationOptions();
        // PeerConnectionFactory.initialize must run before the builder below creates a factory.
        PeerConnectionFactory.initialize(initializationOptions);
        mEglBase = EglBase.create();
        localView.init(mEglBase.getEglBaseContext(), null);
        localView.setKeepScreenOn(true);
        // Only the local preview is mirrored, so the user sees themselves as in a mirror while the
        // remote image stays unflipped.
        localView.setMirror(true);
        localView.setZOrderMediaOverlay(true);
        localView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        localView.setEnableHardwareScaler(false );



        remoteView.init(mEglBase.getEglBaseContext(), null );

        remoteView.setMirror(false);
        remoteView.setZOrderMediaOverlay(true);
        remoteView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        remoteView.setEnableHardwareScaler(true );


        // The two flags enable the Intel VP8 encoder and H.264 High Profile; hardware codecs share
        // the EGL context.
        DefaultVideoEncoderFactory videoEncoderFactory = new DefaultVideoEncoderFactory(mEglBase.getEglBaseContext(),
                true,
                true);

        DefaultVideoDecoderFactory videoDecoderFactory = new DefaultVideoDecoderFactory(mEglBase.getEglBaseContext());


        mPeerConnectionFactory = PeerConnectionFactory.builder().setVideoDecoderFactory(videoDecoderFactory)
                .setAudioDeviceModule( JavaAudioDeviceModule.builder(getContext())
                        .setUseHardwareAcousticEchoCanceler(WebRtcAudioEffects.canUseAcousticEchoCanceler())
                        .createAudioDeviceModule())
                .setVideoEncoderFactory(videoEncoderFactory)


                .createPeerConnectionFactory();


        // Both entries use the same user name and password; the STUN entry does not need them.
        iceServers.add( new PeerConnection.IceServer("stun:rtc.example:3478","TURN_USERNAME","TURN_PASSWORD") );
        iceServers.add( new PeerConnection.IceServer("turn:rtc.example:3478","TURN_USERNAME","TURN_PASSWORD"));
        pcConstraints = new MediaConstraints();
        // DtlsSrtpKeyAgreement asks for DTLS-SRTP keying of the media.
        pcConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        pcConstraints.optional.add(new MediaConstraints.KeyValuePair("RtpDataChannels", "true") );

        sdpConstraints = new MediaConstraints();
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair( "OfferToReceiveAudio", "true") );
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair( "OfferToReceiveVideo", "true") );
        mVideoCapture = createVideoCapture(getContext());
        // The video source is told whether the capturer's frames are a screencast.
        VideoSource videoSource = mPeerConnectionFactory.createVideoSource(mVideoCapture.isScreencast());

        PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(iceServers);
        // Gathering continues after the first round, so onIceCandidate can fire later, and each
        // new candidate is sent on as it arrives.
        configuration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;




        this.mPeerConnection = mPeerConnectionFactory.createPeerConnection(configuration, pcConstraints, myPeerObserver);

        AudioSource audioSource = mPeerConnectionFactory.createAudioSource(new MediaConstraints());
        mAudioTrack =  mPeerConnectionFactory.createAudioTrack("audiotrack",audioSource);

        this.mVideoTrack = mPeerConnectionFactory.createVideoTrack("videtrack",videoSource) ;
        this.mVideoTrack.setEnabled(true);

        // The helper runs its own handler thread, named after the current thread, on the shared
        // EGL context.
        mSurfaceTextureHelper = SurfaceTextureHelper.create(Thread.currentThread().getName(),
                mEglBase.getEglBaseContext());
        // The capturer must be initialised with the helper and the source's observer before
        // startCapture, or its frames have nowhere to go.
        mVideoCapture.initialize(mSurfaceTextureHelper, getContext(), videoSource.getCapturerObserver());
        mVideoTrack.addSink(localView);

        mMediaStream = mPeerConnectionFactory.createLocalMediaStream("localstream");
        mMediaStream.addTrack(mVideoTrack);
        mMediaStream.addTrack(mAudioTrack);

        // The stream is added before any offer exists, so the offer or answer made later carries
        // both tracks.
        mPeerConnection.addStream(mMediaStream);

        // Bitrates are in bits per second: 300 kbps minimum, 300 kbps starting, 1.28 Mbps maximum.
        mPeerConnection.setBitrate( 300000, 300000, 1280000);

        // Asks for 720 by 1280 at 15 fps, a portrait frame; the camera may pick the nearest
        // supported format.
        mVideoCapture.startCapture(720, 1280, 15);

        // Signalling starts last, so the peer connection already exists when rtcReady or an offer
        // comes back.
        if(isCaller){
            socketBinder.connectTo(target);
        }else{
            socketBinder.videoReady(target);
        }
    }

    public void onOffer( JSONObject data ){
        Log.d( "RTC", "收到远程 Offer" );
        // The message's type string is mapped to a session description type by its canonical name,
        // and description carries the SDP text.
        SessionDescription offer = new SessionDescription(SessionDescription.Type.fromCanonicalForm( data.getString("type") ),data.getString("description"));
        mPeerConnection.setRemoteDescription(new AnswerObserver(),offer);
    }

    /**
     * One instance drives the answer path: onSetSuccess after setRemoteDescription calls
     * createAnswer with this same object, its onCreateSuccess sets the answer locally, and the
     * inner observer's onSetSuccess sends it.
     */
    class AnswerObserver implements SdpObserver {

        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
            Log.d( "RTC", "收到远程 "+target+" Offer Create Answer 成功" );
            // A separate observer is used here because passing this would rerun onSetSuccess and
            // create a second answer.
            mPeerConnection.setLocalDescription(new SdpObserver() {

                @Override
                public void onSetSuccess() {
                    Log.d( "RTC", "收到远程 "+target+" Offer 设置本地 LocalDescription 成功， 发送 Answer 到 对方" );
                    // Sends the description the connection now holds, read back after the set
                    // succeeded.
                    socketBinder.sendAnswer( mPeerConnection.getLocalDescription() , target );
                }

                @Override
                public void onSetFailure(String error) {
                    Log.d( "RTC", "收到远程 Offer 设置本地 LocalDescription 失败 " + error );
                }

                @Override public void onCreateSuccess(SessionDescription sessionDescription) { }
                @Override public void onCreateFailure(String s) { }
            }, sessionDescription);
        }

        @Override
        public void onSetSuccess() {
            Log.d( "RTC", "收到远程 "+target+" Offer setRemoteDescription 成功" );
            // The caller sets the callee's answer through onAnswer too, and has nothing to answer.
            if(!isCaller){
                mPeerConnection.createAnswer(this,pcConstraints);
            }
        }

        @Override
        public void onSetFailure(String s) {
            Log.d( "RTC", "收到远程 Offer setRemoteDescription 失败 " + s );
        }

        @Override public void onCreateFailure(String s) { }
    }


    /**
     * The same instance is passed to createOffer and then to setLocalDescription, so
     * onCreateSuccess stores the offer and onSetSuccess sends it.
     */
    class OfferObserver implements SdpObserver {

        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
            Log.d("RTC", "1.创建Offer成功,设置本地 SessionDescription\n" + sessionDescription.toString());
            mPeerConnection.setLocalDescription(this,sessionDescription);
        }

        @Override
        public void onSetSuccess() {
            Log.d("RTC", "2.设置本地 SessionDescription 成功， 发送Offer给 "+target);
            // The offer goes out only after it is set locally, so its content is final.
            socketBinder.sendOffer(mPeerConnection.getLocalDescription(), target);
        }

        @Override
        public void onCreateFailure(String s) {
            Log.d("RTC", "1.1 创建本地SessionDescription失败 " + s);
        }

        @Override
        public void onSetFailure(String s) {
            Log.d("RTC", "1.1 设置本地SessionDescription失败 " + s);
        }
    }




    public void onAnswer( JSONObject data ){
        SessionDescription answer = new SessionDescription(SessionDescription.Type.fromCanonicalForm( data.getString("type") ),data.getString("description"));
        // Reuses AnswerObserver; on the caller its onSetSuccess only logs, so no answer is created
        // here.
        mPeerConnection.setRemoteDescription(new AnswerObserver(),answer);
    }

    public void onIceInfo( JSONObject data ){
        // Reads id as sdpMid, label as the m-line index and candidate as the SDP line, matching
        // the constructor order (mid, index, sdp).
        IceCandidate candidate = new  IceCandidate( data.getString("id"), data.getIntValue("label"), data.getString("candidate")) ;
        mPeerConnection.addIceCandidate(candidate);

    }


    @Override
    public void onClick(View v) {
        // Only btnEndCall is handled; any other view is ignored.
        if(v.getId() == R.id.btnEndCall){
            endCall();
        }
    }

    /**
     * Runs once. Renderers, EGL, the capturer and its texture helper are released on the calling
     * thread. Sending the end signal and disposing the peer connection and the factory happen on a
     * background thread, in that order, so the other side is told before the connection goes away.
     */
    private void endCall(){
        if(callEnded){
            return;
        }
        callEnded = true;
        if(mEglBase!= null){
            mEglBase.release();
        }
        if(localView != null){
            this.localView.release();
        }
        if(remoteView != null){
            this.remoteView.release();
        }
        if(mVideoCapture != null){
            mVideoCapture.dispose();
        }
        if(mSurfaceTextureHelper != null){
            mSurfaceTextureHelper.dispose();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    if(socketBinder!= null){
                        socketBinder.sendEnd(target);
                    }
                    if(mPeerConnection !=null){
                        mPeerConnection.dispose();
                    }
                    if(mPeerConnectionFactory!=null){
                        mPeerConnectionFactory.dispose();
                    }

                    ((VideoCallActivity)getActivity()).endCall();

                }catch (Exception e){
                    // A failure here, such as a detached fragment whose getActivity is null, is
                    // only printed; callEnded stays true, so endCall will not run again.
                    e.printStackTrace();
                }
            }
        } ).start();

    }

    private CameraVideoCapturer createVideoCapture(Context context) {
        CameraVideoCapturer videoCapturer;
        // Camera2 is used where the device supports it; otherwise Camera1, with frames captured to
        // a texture.
        if (Camera2Enumerator.isSupported(context)) {
            videoCapturer = createCameraCapture(new Camera2Enumerator(context));
        } else {
            videoCapturer = createCameraCapture(new Camera1Enumerator(true));
        }
        return videoCapturer;
    }

    // Prefers a front-facing camera, then falls back to any other one
    private CameraVideoCapturer createCameraCapture(CameraEnumerator enumerator) {
        String[] devicesNames = enumerator.getDeviceNames();
        for (String deviceName : devicesNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                // No camera events handler is attached; a null capturer moves the loop on to the
                // next device.
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        for (String deviceName : devicesNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        // Reached when no device yields a capturer, for example when the device list is empty.
        return null;
    }

    /**
     * WebRTC calls these on its own signalling thread, which is why every UI change below is
     * posted with runOnUiThread.
     */
    class MyPeerObserver implements PeerConnection.Observer {


        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            Log.d("RTC", "onSignalingChange " + signalingState.name());
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            Log.d("RTC", "onIceConnectionChange " + iceConnectionState.name());

            Log.d("onIceConnectionChange", "onIceConnectionChange " + iceConnectionState.name());
            if (iceConnectionState == PeerConnection.IceConnectionState.CLOSED)
            {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                } );

            }

            // Once media flows, the full-size local preview is shrunk into a corner so the remote
            // view shows behind it.
            if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED)
            {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE) ;
                        Point size = new Point()  ;
                        wm.getDefaultDisplay().getSize(size);
                        int nWidth = size.x;

                        // Sizes come from the screen width: at 1080 px the preview is 324 by 432
                        // with a 54 px margin.
                        int w = (int)(nWidth * 0.3F);
                        int h = (int)(nWidth*0.4F);

                        int margin = (int)(nWidth * 0.05F);

                        RelativeLayout.LayoutParams params =
                                new RelativeLayout.LayoutParams(w,h);

                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                        // The margin is applied to the top and right only, matching the
                        // right-aligned rule.
                        params.setMargins(0,margin,margin,0);

                        localView.setLayoutParams(params);

                        Toast.makeText(getContext(),"Connected", Toast.LENGTH_SHORT).show();

                    }
                } );

            }

            // DISCONNECTED and FAILED both end the call; callEnded makes the second of any
            // repeated calls do nothing.
            if (iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED)
            {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        endCall();
                    }
                } );

            }

            if (iceConnectionState == PeerConnection.IceConnectionState.FAILED)
            {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        endCall();
                    }
                } );

            }


        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {
            Log.d( "RTC", "onIceConnectionReceivingChange " + b );
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            Log.d( "RTC", "onIceGatheringChange " + iceGatheringState.name() );
        }

        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {
            Log.d( "RTC", "onIceCandidate " + iceCandidate.sdp );

            // Each candidate is sent as soon as it is found, with its m-line index, mid and SDP,
            // to the same target.
            socketBinder.sendIceInfo(  iceCandidate.sdpMLineIndex , iceCandidate.sdpMid , iceCandidate.sdp, target );
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
            Log.d( "xxx", "onIceCandidatesRemoved " );
        }

        @Override
        public void onAddStream(MediaStream mediaStream) {
            Log.d( "xxx", "onAddStream" );
            // Only the first video track is drawn into remoteView; a stream with no video track is
            // just logged.
            if(mediaStream.videoTracks.size() > 0){
                VideoTrack remoteVideoTrack = mediaStream.videoTracks.get(0);
                remoteVideoTrack.setEnabled(true);
                remoteVideoTrack.addSink(remoteView);
            }else{
                Log.e("tag","no videotrack");
            }

        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            Log.d( "xxx", "onRemoveStream " );
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
            Log.d( "xxx", "onDataChannel " );
        }

        @Override
        public void onRenegotiationNeeded() {
            Log.d( "xxx", "onRenegotiationNeeded " );
        }

        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            Log.d( "xxx", "onAddTrack " );
        }
    }

}
