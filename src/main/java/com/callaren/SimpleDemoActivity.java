/*
 * A demo screen that drives a video-phone object (mPhone) from buttons, checkboxes and SDK
 * callbacks. onCreate restores saved settings, wires every button to one click listener, and
 * clicks start at once so the phone is created right away. The phone reports back through
 * onPhoneEvent as key=value text, which shows or hides the remote video, starts or stops streaming
 * and refreshes labels. The remote SurfaceView's holder is handed to the phone both when the
 * surface appears and when the phone is created, whichever comes second. Checkbox and address
 * settings go to the "cfg" preferences on clicks, on text edits and in onPause and onDestroy.
 */
package com.callaren;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PrireZa.CallaRen;
import com.PrireZa.CallaRenJni;
import com.jjyip.libvideophone.BuildConfig;
import com.jjyip.libvideophone.R;
import com.tool.Base64;
import com.tool.NetTool;
import com.tool.TextProtocol;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SimpleDemoActivity extends Activity implements SurfaceHolder.Callback, CallaRenJni.ICallBack {

	/**
	 * Created lazily by showRemoteVideo and cleared by hideRemoteVideo; a non-null value means the
	 * remote view is in the container.
	 */
	SurfaceView mSurfaceRemote;
	FrameLayout mRemoteFrameContainer;
	private static String TAG = "Bear/SimpleDemoActivity";
	/**
	 * Latest holder from the surface callbacks, or null once the surface is destroyed; the start
	 * handler reads it to attach a surface that already existed before the phone was created.
	 */
	SurfaceHolder  mRemoteSurfaceHolder;

	/**
	 * Null while the phone is stopped; most handlers check it before use, and the click listener
	 * drops every button except start while it is null.
	 */
	CallaRen mPhone;

	final int ID_AUTO_TEST = 1;
	Timer mTestTimer;
    /**
     * The no-arg Handler binds to the thread building the activity, so timer ticks from the Timer
     * thread run autoTest on the UI thread, where touching views is allowed.
     */
    final Handler mTimerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) 
        {
            if(msg.what == ID_AUTO_TEST){
            	autoTest();
            }
        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "onCreate");
		Log.w(TAG, "callaren sdk version=" + CallaRen.getVersion());
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.simple_demo);

        // 请求悬浮窗权限 (android.permission.SYSTEM_ALERT_WINDOW)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, without overlay permission the system settings screen is opened
            // so the user can grant it; the result for request code 1 is not read here.
            if(!Settings.canDrawOverlays(this)) {
                //若没有权限，提示获取.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 1);
            }
        }
        
		mRemoteFrameContainer = ((FrameLayout) findViewById(R.id.remoteFrame));

		// updateInfo runs before any phone exists, so it shows the IP with an empty P2P uid and
		// offline status.
		updateInfo();
		
		// load config
		loadConfig();

		int button_list[] = {
			R.id.start_stop,
			R.id.start_stop_stream,
			R.id.call_accept,
			R.id.hangup,
			R.id.monitor,
			R.id.hangupMonitorIn,
			R.id.requestA,
			R.id.requestV,
			R.id.sendA,
			R.id.sendV,
			R.id.autoAccept,
			R.id.startRecord,
			R.id.stopRecord,
			R.id.startLocalRecord,
			R.id.stopLocalRecord,
			R.id.snapshot,
			R.id.sendCustomData,
			R.id.startRecordLocalAudio,
			R.id.stopRecordLocalAudio,
			R.id.requestMasterAudio,
			R.id.requestMasterVideo,
			R.id.reverseCall,
			R.id.startDoorKey,
			R.id.stopDoorKey,
			R.id.localDoorUnlock,
			R.id.startReadCard,
			R.id.stopReadCard,
			R.id.enableReportBytes,
			R.id.disableReportBytes,
			R.id.configAVMsg,
			R.id.startAVMsg,
			R.id.stopAVMsg,
		};

		// Ids missing from the current layout give null and are skipped, so the layout may leave
		// out any of these buttons.
		for (int id:button_list) {
			Button b = (Button)findViewById(id);
			if(b == null) {
				continue;
			}
			b.setOnClickListener(mClickListener);
		}

		((Button)findViewById(R.id.start_stop)).performClick();
		// Sets the button labels from the new phone's ringing and stream state.
		updateUI();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (BuildConfig.DEBUG) {
			Log.v(TAG, "onResume:");
		}
		
		if(mPhone != null) {
			mPhone.onActivityResume();
		}
	}
	
	@Override
	public void onPause() {

		if (BuildConfig.DEBUG) {
			Log.v(TAG, "onPause:");
		}
		
		// Settings are stored before the phone is paused, so they survive even if the process is
		// killed while in the background.
		saveConfig();

		if(mPhone != null) {
			mPhone.onActivityPause();
		}
		
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");

		saveConfig();
		// Cancelling the timer here stops ticks from calling autoTest on a finished activity.
		if(mTestTimer != null) {
			mTestTimer.cancel();
			mTestTimer = null;
		}

		super.onDestroy();

		if(mPhone != null) {
			mPhone.onActivityDestroy();
		}
	}

	Random mRandom = new Random();

	/**
	 * Each timer tick first makes sure a phone exists, then clicks one random button. The value is
	 * in 0..7: for example nextInt() = -13 gives -13 % 8 = -5, abs gives 5, which clicks
	 * stopRecordLocalAudio. Values 6 and 7 leave id at -1, so no click happens on that tick.
	 */
	void autoTest() {
		if(mPhone == null) {
			((Button)findViewById(R.id.start_stop)).performClick();
		}

		// The start click could have failed to create the phone; without one there is nothing to
		// test.
		if(mPhone == null) {
			return;
		}
		
		int id = -1;
		int v = Math.abs(mRandom.nextInt() % 8);

		switch(v) {
		case 0:
			id = R.id.start_stop;
			break;
		case 1:
			id = R.id.start_stop_stream;
			break;
		case 2:
			id = R.id.call_accept;
			break;
		case 3:
			id = R.id.hangup;
			break;
		case 4:
			id = R.id.startRecordLocalAudio;
			break;
		case 5:
			id = R.id.stopRecordLocalAudio;
			break;
		default:
			break;
		}

		Log.v(TAG, "v=" + v + ",id=" + id);

		if(id != -1) {
			Button b = (Button)findViewById(id);
			if(b == null) {
				return;
			}
			b.performClick();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.w(TAG, "surfaceCreated");
		mRemoteSurfaceHolder = holder;
		Log.v(TAG, "mRemoteSurfaceHolder=" + mRemoteSurfaceHolder.toString());

		// If the phone does not exist yet, the start handler attaches this holder later.
		if(mPhone != null) {
			mPhone.setRemoteSurfaceHolder(mRemoteSurfaceHolder, "surfaceCreated");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
		Log.w(TAG, "surfaceChanged");
		mRemoteSurfaceHolder = holder;
		Log.v(TAG, "mRemoteSurfaceHolder=" + mRemoteSurfaceHolder.toString());
		
		if(mPhone != null) {
			mPhone.setRemoteSurfaceHolder(mRemoteSurfaceHolder, "surfaceChanged");
		}
	}

	/**
	 * Interface callback; raw frames delivered here are ignored by this screen.
	 */
	@Override
	public void onRecvVideoFrame(byte []data) {
	}

	@Override
	public void onRecvAudioFrame(byte[] data) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared first, so a later phone creation does not attach a surface that is gone.
		mRemoteSurfaceHolder = null;

		Log.w(TAG, "surfaceDestroyed");
		
		if(mPhone != null) {
			mPhone.setRemoteSurfaceHolder(null, "surfaceDestroyed");
		}
	}

	/**
	 * P2P uid and online status from the phone's events, shown by updateInfo.
	 */
	Boolean mP2POnline = false;
	String mP2PUid = "";

	/**
	 * Parses the event text with TextProtocol and dispatches on its "event" key. Branches such as
	 * Ringing, Connected and HangUp show or hide the remote video and refresh the buttons.
	 * StartStream and StopStream start or stop streaming. P2P events update the info text, and
	 * SnapAck reports the snapshot result in a toast.
	 */
	@Override
	public void onPhoneEvent(String msg) {
		TextProtocol protocol = new TextProtocol();
		protocol.parse(msg);
		String event = protocol.getString("event");
		Log.v(TAG, "event=" + event);

		if(event.equals("EVT_Ringing")) {
			updateUI();
			// The caller is asked for video while the call is still ringing, and the view is shown
			// so video can appear before the call is accepted.
			mPhone.requestCallerSendVideo();
			showRemoteVideo();
			if(isChecked(R.id.autoAccept)) {
				((Button)findViewById(R.id.call_accept)).performClick();
			}
		}else if(event.equals("EVT_Connected")) {
			// Starts streaming only if it is not already running, so a stream started earlier is
			// not restarted.
			if(!mPhone.isStreamRunning()) {
				startStream("EVT_Connected");
			}

			showRemoteVideo();
			updateUI();
		}else if(event.equals("EVT_StartStream")) {
			startStream("EVT_StartStream");
		}else if(event.equals("EVT_StopStream")) {
			mPhone.stopStream();
		}else if(event.equals("EVT_MonitorConnected")) {
			if(!mPhone.isStreamRunning()) {
			}

			showRemoteVideo();
			updateUI();
		}else if(event.equals("EVT_HangUp")) {
			hideRemoteVideo();
			if(mPhone != null) {
				mPhone.stopStream();
			}
			
			updateUI();
		}else if(event.equals("EVT_RECV_CUSTOM_DATA")){
			String userData = protocol.getString("data");
			// The custom data arrives Base64-encoded in the "data" field and is decoded only for
			// logging.
			Log.v(TAG, "android UI:recv custom data=" + Base64.decode(userData));
		}else if(event.equals("EVT_P2PStarted")) {
			String uid = protocol.getString("uid");
			Log.v(TAG, "uid=" + uid);
		
			mP2PUid = uid;
			updateInfo();
		}else if(event.equals("EVT_P2POnlineStatusChanged")) {
			mP2POnline = protocol.getBool("online");
			updateInfo();
		}else if(event.equals("EVT_SnapAck")) {
			int error = protocol.getInt("error");
			String filePath = protocol.getString("filePath");
			// An error of 0 means the snapshot was written to filePath.
			if(error == 0) {
				Toast.makeText(getApplicationContext(), "抓图成功,file=" + filePath, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getApplicationContext(), "抓图失败", Toast.LENGTH_SHORT).show();
			}
		}else if(event.equals("EVT_StartPlayMasterVideo")) {
			showRemoteVideo();
		}else if(event.equals("EVT_MasterVideoFilePlayFinish") || event.equals("EVT_MasterAudioFilePlayFinish") ) {
			// When the peer finishes playing a requested file, the call is ended from this side.
			mPhone.hangUp();
		}
	}

	/**
	 * Shared by every button. The start button toggles the phone; every other id is ignored while
	 * there is no phone. After any handled click except start, the settings are saved.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			if(id == R.id.start_stop) {
				if(mPhone == null) {
					// The port in this config, 8554, is the same port appended to peer addresses
					// for call and monitor, so both sides are assumed to listen on it.
					mPhone = new CallaRen(SimpleDemoActivity.this, SimpleDemoActivity.this, "port=8554\r\ndevModel=2.0\r\n");

					mPhone.setMasterAudioFile("/sdcard/0bear/record.wav");
					mPhone.setMasterVideoFile("/sdcard/0bear/record.mp4");

					mPhone.configP2P("YOUR_P2P_UID,YOUR_P2P_KEY");

					((Button)findViewById(R.id.configAVMsg)).performClick();
					
					// If the surface was created before the phone, surfaceCreated found no phone
					// to give it to, so it is attached here.
					if(mRemoteSurfaceHolder != null) {
						mPhone.setRemoteSurfaceHolder(mRemoteSurfaceHolder, "mRemoteSurfaceHolder!=null");
					}
					
					ViewGroup vg = (ViewGroup)SimpleDemoActivity.this.findViewById(R.id.localVideo);
					mPhone.setLocalVideoContainer(vg);
				}else{
					// Stops streaming before release, then drops the reference so the next click
					// creates a fresh phone.
					mPhone.stopStream();
					mPhone.release();
					mPhone = null;
				}
				
				updateUI();

				// Returns before saveConfig; the nested configAVMsg click has already saved.
				return;
			}

			if(mPhone == null) {
				return;
			}
			if(id == R.id.start_stop_stream) {
				if(mPhone != null) {
					if(mPhone.isStreamRunning()) {
						mPhone.stopStream();
					}else{
						startStream("R.id.startStream");
					}
				}

				updateUI();
			}else if(id == R.id.call_accept) {
				if(mPhone != null) {
					// The same button answers a ringing call or places an outgoing one. The accept
					// config comes from the four checkboxes: for example, with only requestA and
					// sendA checked it starts
					// "RequestAudio=1\r\nRequestVideo=0\r\nSendAudio=1\r\nSendVideo=0\r\n".
					if(mPhone.isRinging()) {
						String config = String.format("RequestAudio=%d\r\nRequestVideo=%d\r\nSendAudio=%d\r\nSendVideo=%d\r\nUserData=%s\r\n",
								isChecked(R.id.requestA)?1:0,
								isChecked(R.id.requestV)?1:0,
								isChecked(R.id.sendA)?1:0,
								isChecked(R.id.sendV)?1:0,
								"user text");
						
						mPhone.acceptRing(config);
					}else{
						//call
						String s = ((EditText)findViewById(R.id.peerAddress)).getText().toString();
						// The address field holds only the host, so text "host" becomes
						// "host:8554".
						s += ":8554";
						
						String config = "SendAudio=1\r\nSendVideo=1\r\nRequestAudio=1\r\nRequestVideo=1\r\nUserData=" + "" + "\r\n";

						mPhone.call(s, config);
					}
					updateUI();
				}
			}else if(id == R.id.hangup) {
				if(mPhone != null) {
					mPhone.hangUp();
				}
				
				updateUI();
			}else if(id == R.id.monitor) {
				if(mPhone != null) {
					String s = ((EditText)findViewById(R.id.peerAddress)).getText().toString();
					
					s += ":8554";
					
					String config = "SendAudio=1\r\nSendVideo=1\r\nRequestAudio=1\r\nRequestVideo=1\r\nUserData=" + "" + "\r\n";

					// Monitor uses the same address and all-on media config as an outgoing call.
					mPhone.monitor(s, config);
				}
			}else if(id == R.id.startRecord) {
				if(mPhone != null) {
					mPhone.startRecord("");
				}
			}else if(id == R.id.stopRecord){
				if(mPhone != null) {
					mPhone.stopRecord();
				}
			}else if(id == R.id.startLocalRecord){
				if(mPhone != null) {
					mPhone.startRecordLocal("/sdcard/0bear/record.mp4");
				}
			}else if(id == R.id.stopLocalRecord){
				if(mPhone != null) {
					mPhone.stopRecordLocal();
				}
			}else if(id == R.id.startRecordLocalAudio){
				if(mPhone != null) {
					mPhone.startRecordLocalAudio("/sdcard/0bear/record.wav");
				}
			}else if(id == R.id.stopRecordLocalAudio){
				if(mPhone != null) {
					mPhone.stopRecordLocalAudio();
				}
			}else if(id == R.id.snapshot){
				if(mPhone != null) {
					mPhone.snap("/sdcard/0bear/snap.jpg");
				}
			}else if(id == R.id.sendCustomData) {
				if(mPhone != null) {
					mPhone.sendCustomData("hello\r\nfrom\r\nandroid");
				}
			}else if(id == R.id.requestMasterAudio) {
				if(mPhone != null) {
					mPhone.requestPeerPlayMasterAudioFile();
				}
			}else if(id == R.id.requestMasterVideo) {
				if(mPhone != null) {
					mPhone.requestPeerPlayMasterVideoFile();
				}
			}else if(id == R.id.reverseCall) {
				if(mPhone != null) {
					String peerAddress = ((EditText)findViewById(R.id.reverseCallInfo)).getText().toString();
					mPhone.reverseCall(peerAddress);
				}
			}else if(id == R.id.startReadCard) {
				if(mPhone != null) {
					// Requests use the same key=value lines ending in \r\n as the phone's config
					// strings, with cmd selecting the action.
					mPhone.submitRequest("cmd=StartReadCardService\r\ndevice=/dev/ttyS2\r\n");
				}
			}else if(id == R.id.stopReadCard) {
				if(mPhone != null) {
					mPhone.submitRequest("cmd=StopReadCardService\r\n");
				}
			}else if(id == R.id.startDoorKey) {
				if(mPhone != null) {
					mPhone.submitRequest("cmd=StartDoorKeyService\r\ndevice=/dev/ttyS2\r\n");
				}
			}else if(id == R.id.stopDoorKey) {
				if(mPhone != null) {
					mPhone.submitRequest("cmd=StopDoorKeyService\r\n");
				}
			}else if(id == R.id.localDoorUnlock) {
				if(mPhone != null) {
					mPhone.submitRequest("cmd=DoorUnlock\r\n");
				}
			}else if(id == R.id.enableReportBytes) {
				if(mPhone != null) {
					mPhone.submitRequest("cmd=EnableReportBytes\r\ninterval=1\r\n");
				}
			}else if(id == R.id.disableReportBytes) {
				if(mPhone != null) {
					mPhone.submitRequest("cmd=DisableReportBytes\r\n");
				}
			}else if(id == R.id.hangupMonitorIn) {
				if(mPhone != null) {
					mPhone.submitRequest("cmd=HangupMonitorIn\r\n");
				}
			}else if(id == R.id.configAVMsg) {
					mPhone.submitRequest("cmd=ConfigAVMsg\r\nenable=1\r\nfolder=/sdcard/0bear/\r\n");
			}else if(id == R.id.startAVMsg) {
					mPhone.submitRequest("cmd=StartAVMsg\r\n");
			}else if(id == R.id.stopAVMsg) {
					mPhone.submitRequest("cmd=StopAVMsg\r\n");
			}

			saveConfig();
		}
	};
	
	/**
	 * A missing checkbox reads as unchecked, so saved flags fall back to false.
	 */
	boolean isChecked(int id) {
		CheckBox cb = (CheckBox)findViewById(id);
		if(cb == null) {
			return false;
		}
		
		return cb.isChecked();
	}

	/**
	 * A missing checkbox is skipped rather than causing a crash.
	 */
	void checkButton(int id, boolean check) {
		CheckBox cb = (CheckBox)findViewById(id);
		if(cb == null) {
			return;
		}
		
		cb.setChecked(check);
	}

	/**
	 * Reads the "cfg" preferences, where the four media flags and autoAccept default to true,
	 * autoTest to false, and addresses to empty. Each address field saves the whole configuration
	 * on every keystroke, through its watcher.
	 */
	void loadConfig() {
		SharedPreferences p = getSharedPreferences("cfg", MODE_PRIVATE);
		
		checkButton(R.id.requestA, p.getBoolean("requestA", true));
		checkButton(R.id.requestV, p.getBoolean("requestV", true));
		checkButton(R.id.sendA, p.getBoolean("sendA", true));
		checkButton(R.id.sendV, p.getBoolean("sendV", true));
		checkButton(R.id.autoAccept, p.getBoolean("autoAccept", true));
		((CheckBox)findViewById(R.id.autoTest)).setOnCheckedChangeListener(mAutoTestListener);
		checkButton(R.id.autoTest, p.getBoolean("autoTest", false));
		
		EditText peerAddress = (EditText)findViewById(R.id.peerAddress);
		peerAddress.setText(p.getString("peerAddress", ""));
		peerAddress.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				saveConfig();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		EditText reverseCallInfo = (EditText)findViewById(R.id.reverseCallInfo);
		reverseCallInfo.setText(p.getString("reverseCallInfo", ""));
		reverseCallInfo.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				saveConfig();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * While autoTest is checked, also when loadConfig restores it checked, the timer posts
	 * ID_AUTO_TEST every 2 s; clearing the box or destroying the screen stops it.
	 */
	CompoundButton.OnCheckedChangeListener mAutoTestListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Any running timer is cancelled first, so repeated checks never leave two timers
			// posting ticks.
			if(mTestTimer != null) {
				mTestTimer.cancel();
				mTestTimer = null;
			}
			if(isChecked) {
				mTestTimer = new Timer();
				mTestTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						mTimerHandler.sendEmptyMessage(ID_AUTO_TEST);
					}
				}, 2000, 2000);
			}
		}
	};
	
	/**
	 * Writes every checkbox flag and both address fields together. apply() stores them
	 * asynchronously, so calling this on each keystroke does not block the UI thread.
	 */
	void saveConfig() {
		SharedPreferences.Editor p = getSharedPreferences("cfg", MODE_PRIVATE).edit();
		
		p.putBoolean("requestA",  isChecked(R.id.requestA));
		p.putBoolean("requestV", isChecked(R.id.requestV));
		p.putBoolean("sendA", isChecked(R.id.sendA));
		p.putBoolean("sendV", isChecked(R.id.sendV));
		p.putBoolean("autoAccept", isChecked(R.id.autoAccept));
		p.putBoolean("autoTest", isChecked(R.id.autoTest));
		
		p.putString("peerAddress", ((EditText)findViewById(R.id.peerAddress)).getText().toString());
		p.putString("reverseCallInfo", ((EditText)findViewById(R.id.reverseCallInfo)).getText().toString());
		
		p.apply();
	}

	void showRemoteVideo() {
		Log.w(TAG, "showRemoteVideo");
		// Only one remote view is kept; later calls return early while it exists.
		if(mSurfaceRemote != null) {
			return;
		}

		Log.w(TAG, "show");

		mSurfaceRemote = new SurfaceView(this, null);
		SurfaceHolder holder = mSurfaceRemote.getHolder();
		// This activity receives the new surface's callbacks, and surfaceCreated passes the holder
		// to the phone.
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mSurfaceRemote.setId(View.generateViewId());
		mSurfaceRemote.setLayoutParams(param);
		mRemoteFrameContainer.addView(mSurfaceRemote);
	}

	void hideRemoteVideo() {
		Log.w(TAG, "hideRemoteVideo");
		if(mSurfaceRemote != null) {
			Log.w(TAG, "hide");
			// Removing the view lets its surface be destroyed, which reaches surfaceDestroyed and
			// detaches the holder from the phone.
			mRemoteFrameContainer.removeView(mSurfaceRemote);
			mSurfaceRemote = null;
		}
	}
	
	/**
	 * With a phone, the call button reads "accept" while ringing and "call" otherwise, and the
	 * stream button reflects isStreamRunning. Without a phone, only the start label changes.
	 */
	void updateUI() {
		if(mPhone != null) {
			Button b = (Button)findViewById(R.id.call_accept);
			b.setText(mPhone.isRinging() ? "accept" : "call");
			b = (Button)findViewById(R.id.start_stop);
			b.setText("stop");
			boolean streamRunning = mPhone.isStreamRunning();
			b = (Button)findViewById(R.id.start_stop_stream);
			b.setText(streamRunning ? "stopStream" : "startStream");
			b.setEnabled(true);
		}else{
			((Button)findViewById(R.id.start_stop)).setText("start");
		}
	}

	void updateInfo() {
		TextView tv = (TextView)findViewById(R.id.info);
		String info = "本机IP = " + NetTool.getIPAddress() + "\r\n";
		info += "p2p uid=" + mP2PUid + ",p2pOnline=" + (mP2POnline ? "true" : "false");
		tv.setText(info);
	}
	
	/**
	 * Sets the video parameters just before each start: 640x480 at 30 fps and 1572864 bps, which
	 * is 1.5 × 1024 × 1024.
	 */
	void startStream(String reason) {
		Log.v(TAG, "startStream,reason=" + reason);
		if(mPhone != null) {
			mPhone.setVideoSize(640, 480);
			mPhone.setBps(1572864.0);
			mPhone.setFps(30);
			mPhone.startStream();
		}
	}

	/**
	 * Reads the ro.build.devModel system property through BuildProperties; any exception is logged
	 * and an empty string is returned.
	 */
	public static String getDevModel() {
		String rv = "";

		try {
			BuildProperties prop = new BuildProperties();
			String s = prop.getProperty("ro.build.devModel", "");
			Log.w(TAG, "devModel=" + s);
			rv = s;
		}catch(Exception e) {
			Log.w(TAG, "fail to read devModel");
			e.printStackTrace();
		}

		return rv;
	}

}
