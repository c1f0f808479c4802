/**
 * Stand-in for the MobileIMSDK Android client core (the IM maker's SDK, not served on Maven Central):
 * a small real TCP client. It holds the app's event listeners; the link itself lives in core.IMConnection,
 * sending in core.LocalDataSender. All listener callbacks run on the Android main thread.
 *
 * WIRE PROTOCOL (also in ../PROTOCOL.md; the IM server stand-in follows it)
 * Plain TCP to ConfigEntity.serverIP:serverPort. One JSON object per line, UTF-8, '\n'-terminated.
 *   type 1 LOGIN              C->S {"type":1,"uid":"..","token":".."}
 *   type 2 LOGIN_RESPONSE     S->C {"type":2,"code":0}            0 = accepted, else refused
 *   type 3 HEARTBEAT          C->S {"type":3}
 *   type 4 HEARTBEAT_RESPONSE S->C {"type":4}
 *   type 5 DATA               both {"type":5,"fp":"<uuid>","from":"uid","to":"uid","qos":true,"typeu":3,"data":"..."}
 *   type 6 ACK                both {"type":6,"fp":"<fp of the DATA acknowledged>","from":"uid","to":"uid"}
 *   type 7 KICKOUT            S->C {"type":7,"code":1,"reason":".."} 1 = logged in elsewhere, 2 = admin
 *   type 8 LOGOUT             C->S {"type":8}
 *   type 9 ERROR              S->C {"type":9,"code":..,"reason":".."}
 * "to":"0" / "from":"0" is the server itself. When relaying DATA the server sets "from" to the sender's
 * session uid and keeps fp, typeu and data.
 * Sequence:
 *  - connect, send LOGIN; LOGIN_RESPONSE -> ChatBaseEvent.onLoginResponse(code). A refusal closes the link.
 *  - logged in: HEARTBEAT every N s (ConfigEntity.setSenseMode, app: 5 s), server answers each one;
 *    no line from the server for 3*N s = link dead.
 *  - DATA with qos: the server ACKs it (same fp) once it has taken it (relayed/stored/handled) ->
 *    MessageQoSEvent.messagesBeReceived(fp). No ACK: resent (same fp) every 3 s twice, then
 *    MessageQoSEvent.messagesLost([packet]) about 9 s after the first send.
 *  - DATA from the server -> ChatMessageEvent.onRecieveMessage(fp, from, data, typeu), each fp once;
 *    with qos the client ACKs it (also for duplicates).
 *  - KICKOUT -> ChatBaseEvent.onKickout(PKickoutInfo); the server closes, no re-login.
 *  - ERROR -> ChatMessageEvent.onErrorResponse(code, reason).
 *  - LOGOUT: client sends it and closes. Dropped link -> ChatBaseEvent.onLinkClose(code) (-1 I/O,
 *    -2 heartbeat timeout), then reconnect + LOGIN every 3 s with the same uid/token.
 */
package net.x52im.mobileimsdk.android;

import android.content.Context;

import net.x52im.mobileimsdk.android.core.IMConnection;
import net.x52im.mobileimsdk.android.event.ChatBaseEvent;
import net.x52im.mobileimsdk.android.event.ChatMessageEvent;
import net.x52im.mobileimsdk.android.event.MessageQoSEvent;

public class ClientCoreSDK {
    /** Verbose logging of every line sent and received. */
    public static boolean DEBUG = true;

    private static final ClientCoreSDK INSTANCE = new ClientCoreSDK();

    private volatile Context context;
    private volatile boolean initialized = false;
    private volatile ChatBaseEvent chatBaseEvent;
    private volatile ChatMessageEvent chatMessageEvent;
    private volatile MessageQoSEvent messageQoSEvent;

    private ClientCoreSDK() {}

    public static ClientCoreSDK getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK's timer (heartbeat, QoS, reconnect). Repeated calls do nothing until release(). */
    public synchronized void init(Context ctx) {
        if (initialized)
            return;
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        IMConnection.getInstance().start();
        initialized = true;
    }

    /** Closes the link without events, forgets the session and pending QoS packets, stops the timer. */
    public synchronized void release() {
        IMConnection.getInstance().stop();
        initialized = false;
    }

    public boolean isInitialized() { return initialized; }

    /** True while a TCP link is up and the server has accepted its login. */
    public boolean isConnectedToServer() {
        return IMConnection.getInstance().isLoggedIn();
    }

    /** The uid of the last login sent, or null. */
    public String getCurrentLoginUserId() {
        return IMConnection.getInstance().getCurrentUid();
    }

    public Context getContext() { return context; }

    public ChatBaseEvent getChatBaseEvent() { return chatBaseEvent; }
    public void setChatBaseEvent(ChatBaseEvent e) { chatBaseEvent = e; }
    public ChatMessageEvent getChatMessageEvent() { return chatMessageEvent; }
    public void setChatMessageEvent(ChatMessageEvent e) { chatMessageEvent = e; }
    public MessageQoSEvent getMessageQoSEvent() { return messageQoSEvent; }
    public void setMessageQoSEvent(MessageQoSEvent e) { messageQoSEvent = e; }
}
