/**
 * Part of the MobileIMSDK client stand-in (not on Maven Central): the TCP link. It owns the socket and its
 * reader thread, the once-a-second timer (heartbeat, dead-link check, QoS resend/loss, reconnect + re-login),
 * and hands events to the app's listeners on the main thread. Protocol: see ClientCoreSDK / PROTOCOL.md.
 */
package net.x52im.mobileimsdk.android.core;

import android.os.Looper;
import android.util.Log;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.conf.ConfigEntity;
import net.x52im.mobileimsdk.android.event.ChatBaseEvent;
import net.x52im.mobileimsdk.android.event.ChatMessageEvent;
import net.x52im.mobileimsdk.android.event.MessageQoSEvent;
import net.x52im.mobileimsdk.android.utils.MBThreadPoolExecutor;
import net.x52im.mobileimsdk.server.protocal.Protocal;
import net.x52im.mobileimsdk.server.protocal.c.PLoginInfo;
import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class IMConnection {
    private static final String TAG = "IMCORE-TCP";
    static final int CONNECT_TIMEOUT_MS = 5000, RECONNECT_MS = 3000, QOS_RESEND_MS = 3000, QOS_MAX_RETRIES = 2;
    private static final IMConnection INSTANCE = new IMConnection();

    /** One TCP connection; a new one is made for every (re)connect. */
    private static final class Link {
        final Socket socket;
        final Writer out;
        boolean closed;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }
    }

    private static final class Pending {
        final Protocal p;
        long sentAt;

        Pending(Protocal p, long sentAt) { this.p = p; this.sentAt = sentAt; }
    }

    private final Object connectLock = new Object();
    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> daemon(r, "mbsdk-writer"));
    private final Map<String, Pending> pending = new LinkedHashMap<>();
    private final Map<String, Boolean> recentlyReceived = new LinkedHashMap<String, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> e) { return size() > 1000; }
    };
    private ScheduledExecutorService ticker;
    private volatile Link link;
    private volatile PLoginInfo loginInfo;   // kept for automatic re-login; null = no session
    private volatile String currentUid;
    private volatile boolean loggedIn;
    private volatile long lastReceived, lastHeartbeat, lastReconnectTry;
    private volatile boolean holdLoginResponse; // set while a SendLoginDataAsync has not run fireAfterSendLogin
    private Integer heldLoginCode;              // main thread only

    public static IMConnection getInstance() { return INSTANCE; }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public synchronized void start() {
        if (ticker == null) {
            ticker = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "mbsdk-timer"));
            ticker.scheduleWithFixedDelay(this::tick, 1, 1, TimeUnit.SECONDS);
        }
    }

    public synchronized void stop() {
        loginInfo = null;
        if (ticker != null) {
            ticker.shutdownNow();
            ticker = null;
        }
        closeLink(link, 0, false);
        synchronized (pending) { pending.clear(); }
        synchronized (recentlyReceived) { recentlyReceived.clear(); }
        holdLoginResponse = false;
    }

    public boolean isLoggedIn() { return link != null && loggedIn; }

    public String getCurrentUid() { return currentUid; }

    /** Blocking: (re)opens the link and sends LOGIN. 0 when sent; the answer comes as onLoginResponse. */
    int connectAndLogin(PLoginInfo info) {
        if (!ClientCoreSDK.getInstance().isInitialized())
            return LocalDataSender.CODE_NOT_INITIALIZED;
        loginInfo = info;
        currentUid = info.getLoginUserId();
        closeLink(link, 0, false);
        int code = openLinkAndLogin();
        if (code != 0)
            loginInfo = null; // the app is told and may try again; no automatic retry for a first login
        return code;
    }

    private int openLinkAndLogin() {
        synchronized (connectLock) {
            PLoginInfo info = loginInfo;
            if (info == null)
                return LocalDataSender.CODE_NOT_LOGGED_IN;
            if (link != null)
                return 0;
            Socket s = new Socket();
            Link l;
            try {
                s.connect(new InetSocketAddress(ConfigEntity.serverIP, ConfigEntity.serverPort), CONNECT_TIMEOUT_MS);
                s.setTcpNoDelay(true);
                l = new Link(s);
            } catch (IOException e) {
                Log.w(TAG, "connect to " + ConfigEntity.serverIP + ":" + ConfigEntity.serverPort + " failed: " + e);
                try { s.close(); } catch (IOException ignored) { }
                return LocalDataSender.CODE_CONNECT_FAILED;
            }
            loggedIn = false;
            lastReceived = System.currentTimeMillis();
            link = l;
            daemon(() -> readLoop(l), "mbsdk-reader").start();
            try {
                String line = new JSONObject().put("type", Protocal.TYPE_LOGIN)
                        .put("uid", info.getLoginUserId()).put("token", info.getLoginToken()).toString();
                return writeLine(l, line) ? 0 : LocalDataSender.CODE_IO_ERROR;
            } catch (org.json.JSONException e) {
                return LocalDataSender.CODE_IO_ERROR;
            }
        }
    }

    /** Sends a DATA packet; a QoS one waits for its ACK (see checkQoS). */
    int sendData(Protocal p) {
        Link l = link;
        if (l == null || !loggedIn)
            return LocalDataSender.CODE_NOT_LOGGED_IN;
        if (p.isQoS())
            synchronized (pending) { pending.put(p.getFp(), new Pending(p, System.currentTimeMillis())); }
        if (writeLine(l, p.toJSON()))
            return 0;
        synchronized (pending) { pending.remove(p.getFp()); }
        return LocalDataSender.CODE_IO_ERROR;
    }

    /** Sends LOGOUT and closes the link; no re-login afterwards. */
    int sendLogout() {
        loginInfo = null;
        synchronized (pending) { pending.clear(); }
        final Link l = link;
        if (l == null)
            return LocalDataSender.CODE_NOT_LOGGED_IN;
        final String line = "{\"type\":" + Protocal.TYPE_LOGOUT + "}";
        if (Looper.myLooper() == Looper.getMainLooper()) { // no network on the main thread
            writer.execute(() -> { write(l, line); closeLink(l, 0, false); });
            return 0;
        }
        boolean ok = write(l, line);
        closeLink(l, 0, false);
        return ok ? 0 : LocalDataSender.CODE_IO_ERROR;
    }

    private boolean writeLine(final Link l, final String line) {
        if (l == null || l.closed)
            return false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            writer.execute(() -> { if (!write(l, line)) closeLink(l, -1, true); });
            return true;
        }
        if (write(l, line))
            return true;
        closeLink(l, -1, true);
        return false;
    }

    private boolean write(Link l, String line) {
        synchronized (l.out) {
            try {
                l.out.write(line);
                l.out.write('\n');
                l.out.flush();
                if (ClientCoreSDK.DEBUG) Log.d(TAG, ">> " + line);
                return true;
            } catch (IOException e) {
                Log.w(TAG, "write failed: " + e);
                return false;
            }
        }
    }

    private void closeLink(Link l, final int code, boolean notify) {
        if (l == null)
            return;
        synchronized (l) {
            if (l.closed)
                return;
            l.closed = true;
        }
        try { l.socket.close(); } catch (IOException ignored) { }
        if (link == l) {
            boolean wasLoggedIn = loggedIn;
            link = null;
            loggedIn = false;
            lastReconnectTry = System.currentTimeMillis();
            if (notify && wasLoggedIn)
                onMain(() -> { ChatBaseEvent e = ClientCoreSDK.getInstance().getChatBaseEvent(); if (e != null) e.onLinkClose(code); });
        }
    }

    private void readLoop(Link l) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(l.socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                lastReceived = System.currentTimeMillis();
                if (ClientCoreSDK.DEBUG) Log.d(TAG, "<< " + line);
                if (!line.trim().isEmpty())
                    handleLine(l, line);
            }
        } catch (Exception e) {
            if (!l.closed) Log.w(TAG, "link read failed: " + e);
        }
        closeLink(l, -1, true);
    }

    private void handleLine(Link l, String line) {
        final JSONObject o;
        try {
            o = new JSONObject(line);
        } catch (org.json.JSONException e) {
            Log.w(TAG, "not a JSON line, ignored: " + line);
            return;
        }
        final int type = o.optInt("type", -1);
        final ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        switch (type) {
            case Protocal.TYPE_LOGIN_RESPONSE: {
                final int code = o.optInt("code", -1);
                if (code == 0) {
                    loggedIn = true;
                    lastHeartbeat = System.currentTimeMillis();
                } else {
                    loginInfo = null; // refused: no automatic re-login
                    closeLink(l, code, false);
                }
                onMain(() -> {
                    if (holdLoginResponse) heldLoginCode = code;
                    else deliverLoginResponse(code);
                });
                break;
            }
            case Protocal.TYPE_HEARTBEAT_RESPONSE:
                break;
            case Protocal.TYPE_DATA: {
                final Protocal p = Protocal.fromJSON(o);
                if (p.isQoS() && p.getFp() != null)
                    writeLine(l, new Protocal(Protocal.TYPE_ACK, p.getFp(), currentUid, p.getFrom(), false, -1, null).toJSON());
                if (p.getFp() != null)
                    synchronized (recentlyReceived) {
                        if (recentlyReceived.put(p.getFp(), Boolean.TRUE) != null)
                            return; // duplicate (a resend whose ACK got lost)
                    }
                if (p.getTypeu() == net.x52im.rainbowav.sdk.P2PController.ENGINE_TYPEU) { // the AV engine stand-in's own packet
                    onMain(() -> net.x52im.rainbowav.sdk.P2PController.getInstance().onEngineData(p.getFrom(), p.getDataContent()));
                    break;
                }
                onMain(() -> {
                    ChatMessageEvent e = sdk.getChatMessageEvent();
                    if (e != null) e.onRecieveMessage(p.getFp(), p.getFrom(), p.getDataContent(), p.getTypeu());
                });
                break;
            }
            case Protocal.TYPE_ACK: {
                final String fp = o.optString("fp", null);
                Pending removed;
                synchronized (pending) { removed = fp == null ? null : pending.remove(fp); }
                if (removed != null)
                    onMain(() -> { MessageQoSEvent e = sdk.getMessageQoSEvent(); if (e != null) e.messagesBeReceived(fp); });
                break;
            }
            case Protocal.TYPE_KICKOUT: {
                final PKickoutInfo info = new PKickoutInfo(o.optInt("code", 0), o.optString("reason", ""));
                loginInfo = null;
                closeLink(l, 0, false);
                onMain(() -> { ChatBaseEvent e = sdk.getChatBaseEvent(); if (e != null) e.onKickout(info); });
                break;
            }
            case Protocal.TYPE_ERROR: {
                final int code = o.optInt("code", -1);
                final String reason = o.optString("reason", "");
                onMain(() -> { ChatMessageEvent e = sdk.getChatMessageEvent(); if (e != null) e.onErrorResponse(code, reason); });
                break;
            }
            default:
                Log.w(TAG, "unknown packet type " + type + ", ignored");
        }
    }

    /** Called by SendLoginDataAsync: holds the login answer until fireAfterSendLogin has run. */
    void holdLoginResponse() { holdLoginResponse = true; }

    /** Main thread: ends the hold and delivers a held login answer. */
    void releaseLoginResponse() {
        holdLoginResponse = false;
        Integer code = heldLoginCode;
        heldLoginCode = null;
        if (code != null)
            deliverLoginResponse(code);
    }

    private void deliverLoginResponse(int code) {
        ChatBaseEvent e = ClientCoreSDK.getInstance().getChatBaseEvent();
        if (e != null) e.onLoginResponse(code);
    }

    private static void onMain(Runnable r) {
        MBThreadPoolExecutor.runOnMainThread(r);
    }

    /** Once a second: heartbeat, dead-link check, reconnect, QoS. */
    private void tick() {
        try {
            long now = System.currentTimeMillis();
            long hb = ConfigEntity.getHeartbeatSeconds() * 1000L;
            Link l = link;
            if (l != null) {
                if (loggedIn && now - lastHeartbeat >= hb) {
                    lastHeartbeat = now;
                    writeLine(l, "{\"type\":" + Protocal.TYPE_HEARTBEAT + "}");
                }
                if (now - lastReceived > 3 * hb) {
                    Log.w(TAG, "no line from the server for " + (now - lastReceived) + " ms, dropping the link");
                    closeLink(l, -2, true);
                }
            } else if (loginInfo != null && now - lastReconnectTry >= RECONNECT_MS) {
                lastReconnectTry = now;
                Log.i(TAG, "reconnecting and logging in again...");
                openLinkAndLogin();
                lastReconnectTry = System.currentTimeMillis();
            }
            checkQoS(now);
        } catch (Throwable t) {
            Log.w(TAG, "timer error", t);
        }
    }

    private void checkQoS(long now) {
        ArrayList<Protocal> resend = new ArrayList<>();
        final ArrayList<Protocal> lost = new ArrayList<>();
        synchronized (pending) {
            for (Iterator<Pending> it = pending.values().iterator(); it.hasNext(); ) {
                Pending pd = it.next();
                if (now - pd.sentAt < QOS_RESEND_MS)
                    continue;
                if (pd.p.getRetryCount() >= QOS_MAX_RETRIES) {
                    it.remove();
                    lost.add(pd.p);
                } else {
                    pd.p.increaseRetryCount();
                    pd.sentAt = now;
                    resend.add(pd.p);
                }
            }
        }
        Link l = link;
        if (l != null && loggedIn)
            for (Protocal p : resend)
                writeLine(l, p.toJSON());
        if (!lost.isEmpty())
            onMain(() -> { MessageQoSEvent e = ClientCoreSDK.getInstance().getMessageQoSEvent(); if (e != null) e.messagesLost(lost); });
    }
}
