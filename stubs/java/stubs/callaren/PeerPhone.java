/*
 * Stand-in part: the intercom at the other end of a call, for trying the demo on this machine. It
 * runs one phone of the engine stand-in headless through com.PrireZa.CallaRenJni and prints every
 * event it gets; the engine prints the requests.
 *
 * Usage: PeerPhone ADDRESS PORT [--answer] [--video FILE] [--audio FILE]
 *   --answer      accept each ringing call by itself
 *   --video FILE  master video file (H.264 Annex-B) streamed when the caller asks for it
 *   --audio FILE  master audio file (WAV, 8 kHz mono 16-bit) likewise
 */
package stubs.callaren;

import com.PrireZa.CallaRenJni;
import com.tool.TextProtocol;

public class PeerPhone implements CallaRenJni.ICallBack {
    CallaRenJni mPhone;
    boolean mAnswer;
    int mVideoFrames, mAudioFrames;

    public static void main(String[] args) throws InterruptedException {
        System.setProperty("callaren.address", args[0]);
        PeerPhone peer = new PeerPhone();
        peer.mAnswer = java.util.Arrays.asList(args).contains("--answer");
        peer.mPhone = new CallaRenJni(peer, "port=" + args[1] + "\r\ndevModel=2.0\r\n");
        for (int i = 2; i < args.length - 1; i++) {
            if (args[i].equals("--video")) {
                peer.mPhone.setMasterVideoFile(args[i + 1]);
            } else if (args[i].equals("--audio")) {
                peer.mPhone.setMasterAudioFile(args[i + 1]);
            }
        }
        System.out.println("peer " + CallaRenJni.getVersion() + " listening at " + args[0] + ":" + args[1]);
        Thread.currentThread().join();
    }

    @Override
    public void onPhoneEvent(String msg) {
        System.out.println("event: " + msg.trim().replace("\r\n", ", "));
        TextProtocol p = new TextProtocol();
        p.parse(msg);
        if (p.getString("event").equals("EVT_Ringing") && mAnswer) {
            mPhone.acceptRing("RequestAudio=1\r\nRequestVideo=1\r\nSendAudio=1\r\nSendVideo=1\r\n");
        } else if (p.getString("event").equals("EVT_RECV_CUSTOM_DATA")) {
            System.out.println("custom data: " + new String(java.util.Base64.getDecoder().decode(p.getString("data"))));
        }
    }

    @Override
    public void onRecvVideoFrame(byte[] vdata) {
        if (mVideoFrames++ % 30 == 0) {
            System.out.println("video frames received: " + mVideoFrames);
        }
    }

    @Override
    public void onRecvAudioFrame(byte[] adata) {
        if (mAudioFrames++ % 50 == 0) {
            System.out.println("audio frames received: " + mAudioFrames);
        }
    }
}
