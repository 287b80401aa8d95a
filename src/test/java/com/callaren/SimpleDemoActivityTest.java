package com.callaren;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.PrireZa.CallaRenJni;
import com.jjyip.libvideophone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The intercom demo against a second phone of the engine stand-in (the peer) on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleDemoActivityTest {
	/**
	 * Used both as the peer's own address and as the text typed into the peerAddress box for
	 * dialling.
	 */
	static final String PEER = "127.0.0.12";
	/**
	 * Three NAL units (SPS, PPS, IDR), each behind a 4-byte start code, 18 bytes in all; sent as a
	 * live frame and written as the master video file.
	 */
	static final byte[] SPS_PPS_IDR = {0, 0, 0, 1, 0x67, 1, 0, 0, 0, 1, 0x68, 2, 0, 0, 0, 1, 0x65, 3};
	@Rule
	public TemporaryFolder mRoot = new TemporaryFolder();
	ActivityController<SimpleDemoActivity> mController;
	SimpleDemoActivity mActivity;
	CallaRenJni mPeer;
	/**
	 * Copy-on-write because the peer's callback adds to this list while the test thread streams
	 * over it.
	 */
	final List<String> mPeerEvents = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() {
		// Files the phones write land under this folder; tests look for them as mRoot plus
		// "/sdcard/0bear/...".
		System.setProperty("callaren.root", mRoot.getRoot().getPath());
		System.setProperty("callaren.address", PEER);
		mPeer = new CallaRenJni(new CallaRenJni.ICallBack() {
			public void onRecvAudioFrame(byte[] adata) {
			}

			public void onRecvVideoFrame(byte[] vdata) {
			}

			public void onPhoneEvent(String msg) {
				mPeerEvents.add(msg);
			}
		}, "port=8554\r\n");
		System.setProperty("callaren.address", "127.0.0.11");
	}

	@After
	public void tearDown() {
		// start_stop toggles the phone: with a phone it releases it, with none it would create
		// one. Checking for null first avoids leaving a live phone behind.
		if (mActivity != null && mActivity.mPhone != null) {
			click(R.id.start_stop);
		}
		mPeer.release();
	}

	void open() {
		mController = Robolectric.buildActivity(SimpleDemoActivity.class).setup();
		mActivity = mController.get();
	}

	/**
	 * Waits up to 5 seconds. Each pass idles the main looper so posted callbacks run, then sleeps
	 * 20 ms so work on other threads can progress; fails with "timed out" once the deadline passes
	 * with the condition still false.
	 */
	static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	boolean peerHeard(String event) {
		// Matches the key and value up to the CRLF, so "EVT_Start" would not match a line
		// "event=EVT_StartStream".
		return mPeerEvents.stream().anyMatch(e -> e.contains("event=" + event + "\r\n"));
	}

	String text(int id) {
		return ((TextView) mActivity.findViewById(id)).getText().toString();
	}

	void click(int id) {
		mActivity.findViewById(id).performClick();
	}

	/**
	 * Dials PEER and waits until the peer reports ringing. The peer then accepts with audio and
	 * video, and the call counts as up once the activity's phone is talking.
	 */
	void callPeer() {
		open();
		((EditText) mActivity.findViewById(R.id.peerAddress)).setText(PEER);
		click(R.id.call_accept);
		await(() -> peerHeard("EVT_Ringing"));
		mPeer.acceptRing("SendAudio=1\r\nSendVideo=1\r\n");
		await(() -> mActivity.mPhone.isTalking());
	}

	void peerSendsVideo() {
		ByteBuffer frame = ByteBuffer.allocateDirect(SPS_PPS_IDR.length).put(SPS_PPS_IDR);
		// flip sets position 0 and limit 18, so the peer reads the whole frame.
		frame.flip();
		mPeer.inputVideoFrame(frame, SPS_PPS_IDR.length, 0);
	}

	@Test
	public void opensWithPhoneP2PInfoAndSavedSettings() {
		// commit writes synchronously, so the values are stored before open() reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("cfg", Context.MODE_PRIVATE).edit()
				.putString("peerAddress", PEER).putBoolean("requestA", false).commit();
		open();
		assertTrue(mActivity.mPhone != null);
		assertEquals("stop", text(R.id.start_stop));
		assertEquals("call", text(R.id.call_accept));
		assertEquals(PEER, text(R.id.peerAddress));
		assertFalse(((CheckBox) mActivity.findViewById(R.id.requestA)).isChecked());
		assertTrue(text(R.id.info).startsWith("本机IP = "));
		// The info text gains its p2p part later than the IP, so this awaits it instead of
		// asserting at once.
		await(() -> text(R.id.info).endsWith("p2p uid=YOUR_P2P_UID,p2pOnline=false"));
		// each event is broadcast to this app alone
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertFalse(sent.isEmpty());
		for (Intent intent : sent) {
			assertEquals(mActivity.getPackageName(), intent.getPackage());
		}
	}

	@Test
	public void startStopReleasesAndCreatesThePhone() {
		open();
		click(R.id.start_stop);
		assertNull(mActivity.mPhone);
		assertEquals("start", text(R.id.start_stop));
		// Pressing call with no phone must be harmless: the next start_stop click still builds a
		// new phone and the label returns to "stop".
		click(R.id.call_accept);
		click(R.id.start_stop);
		assertTrue(mActivity.mPhone != null);
		assertEquals("stop", text(R.id.start_stop));
	}

	@Test
	public void callConnectsStreamsAndHangsUp() {
		callPeer();
		assertTrue(mActivity.mPhone.isStreamRunning());
		assertEquals("stopStream", text(R.id.start_stop_stream));
		// Once talking, the remote frame holds exactly one child view.
		assertEquals(1, ((FrameLayout) mActivity.findViewById(R.id.remoteFrame)).getChildCount());
		await(() -> peerHeard("EVT_StartStream"));
		ViewGroup local = (ViewGroup) mActivity.findViewById(R.id.localVideo);
		assertEquals(1, local.getChildCount());
		// Pausing removes the local preview view and resuming adds one back, so the preview
		// follows the activity lifecycle.
		mController.pause();
		assertEquals(0, local.getChildCount());
		mController.resume();
		assertEquals(1, local.getChildCount());

		click(R.id.start_stop_stream);
		assertFalse(mActivity.mPhone.isStreamRunning());
		await(() -> peerHeard("EVT_StopStream"));

		click(R.id.hangup);
		await(() -> peerHeard("EVT_HangUp"));
		// The remote view is removed asynchronously after the hang-up, so this is awaited rather
		// than asserted.
		await(() -> ((FrameLayout) mActivity.findViewById(R.id.remoteFrame)).getChildCount() == 0);
		assertFalse(mActivity.mPhone.isTalking());
	}

	@Test
	public void ringingCallIsAcceptedWithTheCheckboxProfileOrByItself() {
		open();
		// After this click an incoming call waits with the button labelled "accept", and the peer
		// hears no EVT_Connected until that button is pressed.
		click(R.id.autoAccept);
		mPeer.call("127.0.0.11:8554", "SendAudio=1\r\nSendVideo=1\r\n");
		await(() -> "accept".equals(text(R.id.call_accept)));
		assertFalse(peerHeard("EVT_Connected"));
		click(R.id.call_accept);
		await(() -> peerHeard("EVT_Connected"));
		await(() -> mActivity.mPhone.isTalking());

		mPeer.hangUp();
		await(() -> !mActivity.mPhone.isTalking() && !mActivity.mPhone.isStreamRunning());
		// Clearing the events keeps the first call's EVT_Connected from satisfying the wait for
		// the second call.
		mPeerEvents.clear();
		// A second click brings back automatic accept: the audio-only call connects without a
		// press.
		click(R.id.autoAccept);
		mPeer.call("127.0.0.11:8554", "SendAudio=1\r\n");
		await(() -> peerHeard("EVT_Connected"));
	}

	@Test
	public void customDataRequestsAndSnapshotReachTheOtherSide() throws Exception {
		callPeer();
		click(R.id.snapshot);
		// Before any video has arrived the snapshot fails with this toast; after peerSendsVideo
		// the toast names the file instead.
		await(() -> "抓图失败".equals(ShadowToast.getTextOfLatestToast()));

		click(R.id.sendCustomData);
		await(() -> peerHeard("EVT_RECV_CUSTOM_DATA"));
		String data = mPeerEvents.stream().filter(e -> e.contains("EVT_RECV_CUSTOM_DATA")).findFirst().get();
		// The peer gets the payload Base64-encoded under the data key; the expected text is three
		// CRLF-separated lines.
		assertTrue(data.contains("data=" + Base64.getEncoder().encodeToString("hello\r\nfrom\r\nandroid".getBytes()) + "\r\n"));
		// The peer prints the requests it receives to standard output, so output is captured into
		// a buffer; finally restores System.out even when an await times out.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			click(R.id.localDoorUnlock);
			click(R.id.startReadCard);
			await(() -> printed.toString().contains("request from 127.0.0.11: cmd=StartReadCardService, device=/dev/ttyS2"));
			assertTrue(printed.toString().contains("request from 127.0.0.11: cmd=DoorUnlock"));
		} finally {
			System.setOut(out);
		}
		mPeer.sendCustomData("door open");
		// Custom data sent by the peer shows up in the log with exactly this text.
		await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("android UI:recv custom data=door open")));

		peerSendsVideo();
		// The snapshot is clicked on every poll because the peer's frame may not have arrived yet;
		// the wait ends when the toast names the file.
		await(() -> {
			click(R.id.snapshot);
			return "抓图成功,file=/sdcard/0bear/snap.jpg".equals(ShadowToast.getTextOfLatestToast());
		});
		// The saved file is exactly as long as the 18 bytes the peer sent.
		assertTrue(Files.readAllBytes(new File(mRoot.getRoot(), "/sdcard/0bear/snap.jpg").toPath()).length == SPS_PPS_IDR.length);
	}

	@Test
	public void monitorsAPeerAndHangsUpAMonitorComingIn() {
		open();
		((EditText) mActivity.findViewById(R.id.peerAddress)).setText(PEER);
		click(R.id.monitor);
		// Monitoring shows the remote view without putting the phone into the talking state.
		await(() -> ((FrameLayout) mActivity.findViewById(R.id.remoteFrame)).getChildCount() == 1);
		assertFalse(mActivity.mPhone.isTalking());
		click(R.id.hangup);
		await(() -> peerHeard("EVT_HangUp"));

		mPeerEvents.clear();
		// Second half: the peer now monitors the activity's phone, and hangupMonitorIn must end
		// that incoming session.
		mPeer.monitor("127.0.0.11:8554", "");
		await(() -> peerHeard("EVT_MonitorConnected"));
		click(R.id.hangupMonitorIn);
		await(() -> peerHeard("EVT_HangUp"));
	}

	@Test
	public void peerPlaysItsMasterVideoThenTheCallEnds() throws Exception {
		File master = new File(mRoot.getRoot(), "master.h264");
		Files.write(master.toPath(), SPS_PPS_IDR);
		// The path is taken relative to the callaren.root folder, where master.h264 was just
		// written.
		mPeer.setMasterVideoFile("/master.h264");
		callPeer();
		click(R.id.requestMasterVideo);
		// After playing the file the peer hangs up, and the log must show that its play-finish
		// event was seen.
		await(() -> peerHeard("EVT_HangUp"));
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("event=EVT_MasterVideoFilePlayFinish")));
	}

	@Test
	public void reverseCallMakesThePeerCallBack() {
		open();
		((EditText) mActivity.findViewById(R.id.reverseCallInfo)).setText(PEER + ":8554");
		// The reverse call asks the peer at PEER:8554 to call back; the test waits until the peer
		// is connected and the local phone is talking.
		click(R.id.reverseCall);
		await(() -> peerHeard("EVT_Connected"));
		await(() -> mActivity.mPhone.isTalking());
	}

	@Test
	public void recordsLocalAudioAndVideo() {
		open();
		click(R.id.startRecordLocalAudio);
		assertTrue(mActivity.mPhone.isRecordingLocalAudio());
		click(R.id.stopRecordLocalAudio);
		assertFalse(mActivity.mPhone.isRecordingLocalAudio());
		// 44 bytes is the size of a standard WAV header, so the file holds a header and no
		// samples.
		assertEquals(44, new File(mRoot.getRoot(), "/sdcard/0bear/record.wav").length());
		click(R.id.startLocalRecord);
		assertTrue(mActivity.mPhone.isRecordingLocal());
		click(R.id.startRecord);
		assertTrue(mActivity.mPhone.isRecording());
	}

	@Test
	public void settingsAreSavedOnKeystrokeClickAndPause() {
		open();
		android.content.SharedPreferences p = mActivity.getSharedPreferences("cfg", Context.MODE_PRIVATE);
		((EditText) mActivity.findViewById(R.id.peerAddress)).setText("10.1.2.3");
		// peerAddress is saved on each text change, without waiting for a pause.
		assertEquals("10.1.2.3", p.getString("peerAddress", ""));
		click(R.id.requestV);
		// The default of true passed to getBoolean means a false result proves a write happened on
		// click.
		assertFalse(p.getBoolean("requestV", true));
		((CheckBox) mActivity.findViewById(R.id.sendA)).setChecked(false);
		// sendA was changed by setChecked, not by a click, and is expected in the preferences once
		// the activity pauses.
		mController.pause();
		assertFalse(p.getBoolean("sendA", true));
	}

	@Test
	public void autoTestPressesButtonsWhileChecked() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("cfg", Context.MODE_PRIVATE).edit()
				.putBoolean("autoTest", true).commit();
		open();
		assertTrue(((CheckBox) mActivity.findViewById(R.id.autoTest)).isChecked());
		// The auto test's first log line starting with "v=" shows its timer has run.
		await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("v=")));
		// Unchecking stops and nulls the timer. Rechecking and then destroying must leave it null
		// again, while the saved autoTest flag stays true.
		click(R.id.autoTest);
		assertNull(mActivity.mTestTimer);
		click(R.id.autoTest);
		mController.pause().stop().destroy();
		assertNull(mActivity.mTestTimer);
		assertTrue(mActivity.getSharedPreferences("cfg", Context.MODE_PRIVATE).getBoolean("autoTest", false));
	}
}
