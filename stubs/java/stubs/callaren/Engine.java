/*
 * Stand-in for the native intercom engine behind com.PrireZa.CallaRenJni (libcallaren with
 * corelooper, crypt, http and cloudp2p): a plain engine that lets the project's code run on this
 * machine. It is not the real call/P2P engine.
 *
 * libcallaren (stubs/native/binder.c) calls onLoad() when it loads, which binds every native
 * method of CallaRenJni to this class. Each CallaRenJni object gets one Phone that listens on the
 * config's port at the address of the system property callaren.address (default 127.0.0.1) and
 * talks to other phones over TCP. Events reach the ICallBack given to init, as CRLF key=value
 * text, from the phone's own event thread. File paths are taken under the folder of the system
 * property callaren.root when it is set. Recordings are raw: H.264 Annex-B for video, WAV (8 kHz
 * mono 16-bit) for audio; a master video file is an Annex-B stream, a master audio file a WAV.
 */
package stubs.callaren;

import com.PrireZa.CallaRenJni;
import com.tool.TextProtocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Engine implements InvocationHandler {
    static final String VERSION = "callaren engine stand-in 1.0";
    final Map<Object, Phone> mPhones = Collections.synchronizedMap(new IdentityHashMap<>());

    /** Called by libcallaren when it loads, in the class loader that loaded CallaRenJni. */
    static void onLoad() throws ClassNotFoundException {
        Class<?> jni = Class.forName("com.PrireZa.CallaRenJni", false, Engine.class.getClassLoader());
        stubs.binder.NativeBinder.bind(jni, null, new Engine());
    }

    @Override
    public Object invoke(Object self, Method method, Object[] a) throws Exception {
        String name = method.getName();
        if (self instanceof Class) {
            return VERSION; // getVersion, the only static native
        }
        if (name.equals("init")) {
            Phone phone = new Phone((CallaRenJni.ICallBack) a[0]);
            mPhones.put(self, phone);
            return phone.init((String) a[1]);
        }
        Phone p = mPhones.get(self);
        if (p == null) {
            throw new IllegalStateException(name + " after release");
        }
        switch (name) {
            case "call": return p.connect((String) a[0], "Call", (String) a[1]);
            case "monitor": return p.connect((String) a[0], "Monitor", (String) a[1]);
            case "acceptRing": return p.acceptRing((String) a[0]);
            case "hangUp": p.hangUp(); return null;
            case "reverseCall": p.reverseCall((String) a[0]); return null;
            case "inputVideoFrame": p.inputVideoFrame((ByteBuffer) a[0], (Integer) a[1]); return null;
            case "inputAudioFrame": p.inputAudioFrame((byte[]) a[0]); return null;
            case "sendCustomData": return p.sendCustomData((String) a[0]);
            case "submitRequest": return p.submitRequest((String) a[0]);
            case "snap": p.snap((String) a[0]); return null;
            case "startRecord": // an empty path records into the folder that ConfigAVMsg gave
                return p.mRemote.start(((String) a[0]).isEmpty() ? p.mFolder + "remote-" + System.currentTimeMillis() + ".h264" : (String) a[0]);
            case "stopRecord": p.mRemote.stop(); return null;
            case "isRecording": return p.mRemote.isOn();
            case "startLocalRecord": return p.mLocal.start((String) a[0]);
            case "stopLocalRecord": p.mLocal.stop(); return null;
            case "isRecordingLocal": return p.mLocal.isOn();
            case "startRecordLocalAudio": return p.mLocalAudio.start((String) a[0]);
            case "stopRecordLocalAudio": p.mLocalAudio.stop(); return null;
            case "isRecordingLocalAudio": return p.mLocalAudio.isOn();
            case "startRecordPeerAudio": p.mPeerAudio.start((String) a[0]); return null;
            case "stopRecordPeerAudio": p.mPeerAudio.stop(); return null;
            case "isRecordingPeerAudio": return p.mPeerAudio.isOn();
            case "setMasterAudioFile": p.mMasterAudio = (String) a[0]; return 0;
            case "setMasterVideoFile": p.mMasterVideo = (String) a[0]; return 0;
            case "requestPeerPlayMasterAudioFile": p.sendText("msg=PlayMasterAudio\r\n"); return null;
            case "requestPeerPlayMasterVideoFile": p.sendText("msg=PlayMasterVideo\r\n"); return null;
            case "requestCallerSendVideo": p.sendText("msg=SendVideo\r\n"); return null;
            case "enableLocalSendingVideo": p.mSendVideo = (Boolean) a[0]; return null;
            case "configP2P": p.configP2P((String) a[0]); return null;
            case "test": System.out.println("[engine] test " + a[0]); return 0;
            case "release": mPhones.remove(self); p.release(); return null;
            default: throw new UnsupportedOperationException(name);
        }
    }

    static File file(String path) {
        String root = System.getProperty("callaren.root");
        return root == null ? new File(path) : new File(root, path);
    }

    /** A recording: raw frames appended, or a WAV whose sizes are written when it stops. */
    static class Recorder {
        final boolean mWav;
        RandomAccessFile mOut;

        Recorder(boolean wav) {
            mWav = wav;
        }

        synchronized int start(String path) {
            stop();
            try {
                File f = file(path);
                f.getAbsoluteFile().getParentFile().mkdirs();
                mOut = new RandomAccessFile(f, "rw");
                mOut.setLength(0);
                if (mWav) {
                    mOut.write(new byte[44]);
                }
                return 0;
            } catch (IOException e) {
                System.out.println("[engine] cannot record to " + path + ": " + e);
                mOut = null;
                return -1;
            }
        }

        synchronized void write(byte[] data) {
            try {
                if (mOut != null && data != null) {
                    mOut.write(data);
                }
            } catch (IOException e) {
                stop();
            }
        }

        synchronized void stop() {
            if (mOut == null) {
                return;
            }
            try {
                if (mWav) {
                    int len = (int) mOut.length() - 44;
                    ByteBuffer h = ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                    h.put("RIFF".getBytes()).putInt(36 + len).put("WAVEfmt ".getBytes()).putInt(16)
                            .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                            .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(len);
                    mOut.seek(0);
                    mOut.write(h.array());
                }
                mOut.close();
            } catch (IOException e) {
                System.out.println("[engine] " + e);
            }
            mOut = null;
        }

        synchronized boolean isOn() {
            return mOut != null;
        }
    }

    /** One connection to another phone: frames of a type byte, a length and the bytes. */
    static class Link {
        static final int TEXT = 'T', VIDEO = 'V', AUDIO = 'A';
        final Socket mSocket;
        final DataOutputStream mOut;
        final DataInputStream mIn;
        volatile String mState;

        Link(Socket s, String state) throws IOException {
            mSocket = s;
            mState = state;
            mOut = new DataOutputStream(s.getOutputStream());
            mIn = new DataInputStream(s.getInputStream());
        }

        void send(String text) {
            send(TEXT, text.getBytes(StandardCharsets.UTF_8));
        }

        synchronized void send(int type, byte[] data) {
            try {
                mOut.writeByte(type);
                mOut.writeInt(data.length);
                mOut.write(data);
                mOut.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                mSocket.close();
            } catch (IOException e) {
            }
        }
    }

    static class Phone {
        final CallaRenJni.ICallBack mCB;
        final ExecutorService mEvents = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "callaren-events");
            t.setDaemon(true);
            return t;
        });
        String mAddress;
        int mPort;
        ServerSocket mServer;
        volatile Link mLink;
        volatile boolean mSendVideo = true;
        volatile boolean mEarlyVideo;
        boolean mStreamStarted;
        volatile byte[] mLastVideo;
        String mMasterAudio, mMasterVideo;
        String mFolder = "";
        final Recorder mRemote = new Recorder(false), mLocal = new Recorder(false);
        final Recorder mLocalAudio = new Recorder(true), mPeerAudio = new Recorder(true);

        Phone(CallaRenJni.ICallBack cb) {
            mCB = cb;
        }

        int init(String config) {
            TextProtocol cfg = new TextProtocol();
            cfg.parse(config);
            mPort = cfg.getInt("port");
            mAddress = System.getProperty("callaren.address", "127.0.0.1");
            try {
                mServer = new ServerSocket();
                mServer.setReuseAddress(true);
                mServer.bind(new InetSocketAddress(InetAddress.getByName(mAddress), mPort));
            } catch (IOException e) {
                System.out.println("[engine] cannot listen at " + mAddress + ":" + mPort + ": " + e);
                return -1;
            }
            Thread t = new Thread(() -> {
                while (!mServer.isClosed()) {
                    try {
                        Socket s = mServer.accept();
                        read(new Link(s, "incoming"));
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "callaren-accept");
            t.setDaemon(true);
            t.start();
            return 0;
        }

        void event(String text) {
            if (!mEvents.isShutdown()) {
                mEvents.execute(() -> mCB.onPhoneEvent(text));
            }
        }

        Socket open(String target) throws IOException {
            int colon = target.lastIndexOf(':');
            String host = colon < 0 ? target : target.substring(0, colon);
            int port = colon < 0 ? mPort : Integer.parseInt(target.substring(colon + 1));
            Socket s = new Socket();
            // Bound to this phone's address, so the peer sees where to reach it.
            s.bind(new InetSocketAddress(InetAddress.getByName(mAddress), 0));
            s.connect(new InetSocketAddress(InetAddress.getByName(host), port), 3000);
            return s;
        }

        /** call or monitor: the answer arrives on the link's reader thread. */
        int connect(String target, String what, String profile) {
            if (mLink != null) {
                return -1;
            }
            try {
                Link link = new Link(open(target), what.equals("Call") ? "calling" : "monitoring");
                mLink = link;
                link.send("msg=" + what + "\r\nport=" + mPort + "\r\n" + profile);
                read(link);
                return 0;
            } catch (IOException | RuntimeException e) {
                System.out.println("[engine] cannot reach " + target + ": " + e);
                event("event=EVT_HangUp\r\nreason=unreachable\r\n");
                return -1;
            }
        }

        int acceptRing(String profile) {
            Link link = mLink;
            if (link == null || !link.mState.equals("ringing")) {
                return -1;
            }
            link.mState = "talking";
            link.send("msg=Accept\r\n" + profile);
            event("event=EVT_Connected\r\n");
            return 0;
        }

        void hangUp() {
            Link link = mLink;
            if (link != null) {
                link.send("msg=HangUp\r\n");
                drop(link);
            }
        }

        /** Ends the link once: both ends hear EVT_HangUp, this one from here. */
        void drop(Link link) {
            synchronized (this) {
                if (mLink != link) {
                    return;
                }
                mLink = null;
                mEarlyVideo = false;
            }
            link.close();
            event("event=EVT_HangUp\r\n");
        }

        void reverseCall(String target) {
            try (Socket s = open(target)) {
                new Link(s, "reverse").send("msg=ReverseCall\r\nport=" + mPort + "\r\n");
            } catch (IOException | RuntimeException e) {
                System.out.println("[engine] cannot reach " + target + ": " + e);
            }
        }

        boolean mediaFlows(Link link) {
            return link != null && (!link.mState.equals("calling") && !link.mState.equals("ringing") || mEarlyVideo);
        }

        void inputVideoFrame(ByteBuffer frame, int size) {
            if (frame == null) {
                return;
            }
            byte[] data = new byte[Math.min(size, frame.remaining())];
            frame.duplicate().get(data);
            mLocal.write(data);
            Link link = mLink;
            if (mSendVideo && mediaFlows(link)) {
                link.send(Link.VIDEO, data);
            }
        }

        void inputAudioFrame(byte[] data) {
            if (data == null) {
                return;
            }
            mLocalAudio.write(data);
            Link link = mLink;
            if (mediaFlows(link)) {
                link.send(Link.AUDIO, data);
            }
        }

        int sendText(String text) {
            Link link = mLink;
            if (link == null) {
                return -1;
            }
            link.send(text);
            return 0;
        }

        int sendCustomData(String data) {
            return sendText("msg=CustomData\r\ndata="
                    + Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8)) + "\r\n");
        }

        /**
         * StartStream and StopStream reach the peer as EVT_StartStream and EVT_StopStream when
         * they change this side's stream; HangupMonitorIn ends a monitor coming in; every other
         * request goes to the peer, or stays here without one, and is printed where it lands.
         */
        int submitRequest(String req) {
            TextProtocol p = new TextProtocol();
            p.parse(req);
            String cmd = p.getString("cmd");
            if (cmd.equals("StartStream") || cmd.equals("StopStream")) {
                boolean start = cmd.equals("StartStream");
                synchronized (this) {
                    if (mStreamStarted == start) {
                        return 0;
                    }
                    mStreamStarted = start;
                }
                sendText("msg=Event\r\nevent=EVT_" + cmd + "\r\n");
            } else if (cmd.equals("ConfigAVMsg")) {
                mFolder = p.getString("folder");
                System.out.println("[engine] AV messages " + (p.getBool("enable") ? "on" : "off") + ", folder " + mFolder);
            } else if (cmd.equals("HangupMonitorIn")) {
                Link link = mLink;
                if (link != null && link.mState.equals("monitored")) {
                    hangUp();
                }
            } else if (sendText("msg=Request\r\n" + req) != 0) {
                System.out.println("[engine] request (local): " + req.trim().replace("\r\n", ", "));
            }
            return 0;
        }

        void snap(String path) {
            byte[] frame = mLastVideo;
            int error = -1;
            if (frame != null) {
                try {
                    File f = file(path);
                    f.getAbsoluteFile().getParentFile().mkdirs();
                    Files.write(f.toPath(), frame);
                    error = 0;
                } catch (IOException e) {
                    System.out.println("[engine] snap: " + e);
                }
            }
            event("event=EVT_SnapAck\r\nerror=" + error + "\r\nfilePath=" + path + "\r\n");
        }

        void configP2P(String config) {
            String uid = config.split(",")[0];
            event("event=EVT_P2PStarted\r\nuid=" + uid + "\r\n");
            // There is no P2P server on this machine.
            event("event=EVT_P2POnlineStatusChanged\r\nonline=0\r\n");
        }

        void release() {
            hangUp();
            try {
                if (mServer != null) {
                    mServer.close();
                }
            } catch (IOException e) {
            }
            for (Recorder r : new Recorder[]{mRemote, mLocal, mLocalAudio, mPeerAudio}) {
                r.stop();
            }
            mEvents.shutdown();
        }

        /** Reads one link until it closes, on its own thread. */
        void read(Link link) {
            Thread t = new Thread(() -> {
                try {
                    while (true) {
                        int type = link.mIn.readByte();
                        byte[] data = new byte[link.mIn.readInt()];
                        link.mIn.readFully(data);
                        if (type == Link.TEXT) {
                            onText(link, new String(data, StandardCharsets.UTF_8));
                        } else if (type == Link.VIDEO) {
                            mLastVideo = data;
                            mRemote.write(data);
                            mEvents.execute(() -> mCB.onRecvVideoFrame(data));
                        } else {
                            mPeerAudio.write(data);
                            mEvents.execute(() -> mCB.onRecvAudioFrame(data));
                        }
                    }
                } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                    drop(link);
                }
            }, "callaren-link");
            t.setDaemon(true);
            t.start();
        }

        void onText(Link link, String text) {
            TextProtocol p = new TextProtocol();
            p.parse(text);
            String msg = p.getString("msg");
            String body = text.substring(text.indexOf("\r\n") + 2);
            String from = link.mSocket.getInetAddress().getHostAddress() + (p.getString("port").isEmpty() ? "" : ":" + p.getString("port"));
            switch (msg) {
                case "Call":
                case "Monitor":
                    synchronized (this) {
                        if (mLink != null) {
                            link.send("msg=HangUp\r\nreason=busy\r\n");
                            link.close();
                            return;
                        }
                        mLink = link;
                    }
                    if (msg.equals("Call")) {
                        link.mState = "ringing";
                        event("event=EVT_Ringing\r\npeer=" + from + "\r\n");
                    } else {
                        link.mState = "monitored";
                        link.send("msg=MonitorAccept\r\n");
                        System.out.println("[engine] monitored by " + from);
                    }
                    break;
                case "Accept":
                    link.mState = "talking";
                    event("event=EVT_Connected\r\n");
                    break;
                case "MonitorAccept":
                    event("event=EVT_MonitorConnected\r\n");
                    break;
                case "HangUp":
                    drop(link);
                    break;
                case "ReverseCall":
                    link.close();
                    connect(from, "Call", "SendAudio=1\r\nSendVideo=1\r\nRequestAudio=1\r\nRequestVideo=1\r\n");
                    break;
                case "SendVideo":
                    mEarlyVideo = true;
                    break;
                case "CustomData":
                    event("event=EVT_RECV_CUSTOM_DATA\r\ndata=" + p.getString("data") + "\r\n");
                    break;
                case "Event":
                    event(body);
                    break;
                case "Request":
                    System.out.println("[engine] request from " + from + ": " + body.trim().replace("\r\n", ", "));
                    break;
                case "PlayMasterVideo":
                case "PlayMasterAudio":
                    new Thread(() -> playMaster(link, msg.equals("PlayMasterVideo")), "callaren-master").start();
                    break;
                default:
                    System.out.println("[engine] unknown message: " + text);
            }
        }

        /** Streams the master file over the link, about 30 video frames or 8 kHz audio a second. */
        void playMaster(Link link, boolean video) {
            String path = video ? mMasterVideo : mMasterAudio;
            String finish = video ? "EVT_MasterVideoFilePlayFinish" : "EVT_MasterAudioFilePlayFinish";
            int error = 0;
            try {
                byte[] data = Files.readAllBytes(file(path).toPath());
                if (video) {
                    link.send("msg=Event\r\nevent=EVT_StartPlayMasterVideo\r\n");
                    int start = 0;
                    for (int i = 4; i <= data.length; i++) {
                        if (i == data.length || i + 3 < data.length && data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 0 && data[i + 3] == 1) {
                            link.send(Link.VIDEO, java.util.Arrays.copyOfRange(data, start, i));
                            start = i;
                            Thread.sleep(33);
                        }
                    }
                } else {
                    for (int i = data.length > 44 && new String(data, 0, 4).equals("RIFF") ? 44 : 0; i < data.length; i += 1000) {
                        link.send(Link.AUDIO, java.util.Arrays.copyOfRange(data, i, Math.min(i + 1000, data.length)));
                        Thread.sleep(62);
                    }
                }
            } catch (IOException | RuntimeException | InterruptedException e) {
                System.out.println("[engine] cannot play master file " + path + ": " + e);
                error = -1;
            }
            link.send("msg=Event\r\nevent=" + finish + "\r\nerror=" + error + "\r\n");
        }
    }
}
