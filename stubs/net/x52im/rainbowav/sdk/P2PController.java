/**
 * Stand-in for the RainbowAV SDK's P2P call controller (not on Maven Central; the real one talks to the
 * AV server and carries media). This one keeps the call state and the registered event listeners but has
 * no AV server: call set-up and hang-up reach the peer over the IM link (typeu 14-20);
 * where the real SDK tells the caller of a video call through its AV server that the call was answered,
 * receiveAction sends that answer (typeu 19, "accepted", data = the answering uid) over the IM link. For a
 * voice call the real SDK raises the engine event 2 ("voice call answered") at the caller; here receiveAction
 * sends it as an engine packet on the IM link (typeu ENGINE_TYPEU, data = the event id), which the IM client
 * stand-in hands to onEngineData on the caller's side, and that raises it to the registered listeners.
 * One shared instance (getInstance), also meant for VVP2PProvider.getP2PController().
 */
package net.x52im.rainbowav.sdk;

import net.x52im.mobileimsdk.android.core.LocalDataSender;
import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class P2PController {
    private static final P2PController INSTANCE = new P2PController();
    private final CopyOnWriteArrayList<IReceiveEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile long peerAccount;
    private volatile int chatType;

    /** typeu of the engine's own packets on the IM link (no app message uses it). */
    public static final int ENGINE_TYPEU = 9001;
    /** Engine event: the peer answered a voice call. */
    public static final int EVENT_VOICE_ANSWERED = 2;

    public static P2PController getInstance() { return INSTANCE; }

    /** Starts a call to toAccount (chatType 1 voice, 2 video); 0 = accepted locally, -1 = bad account. */
    public int requestAction(long myAccount, long toAccount, String apn, int chatType) {
        return open(myAccount, toAccount, chatType);
    }

    /** Answers a call from fromAccount; same result codes as requestAction. */
    public int receiveAction(long myAccount, long fromAccount, String apn, int chatType, int reserved) {
        int code = open(myAccount, fromAccount, chatType);
        if (code == 0 && chatType == 2 && LocalDataSender.getInstance().sendCommonData(String.valueOf(myAccount), String.valueOf(fromAccount), true, null, 19) != 0)
            return -2; // the caller could not be told
        if (code == 0 && chatType == 1 && LocalDataSender.getInstance().sendCommonData(String.valueOf(EVENT_VOICE_ANSWERED), String.valueOf(fromAccount), true, null, ENGINE_TYPEU) != 0)
            return -2;
        return code;
    }

    private int open(long myAccount, long peer, int type) {
        if (myAccount == 0 || peer == 0 || myAccount == peer)
            return -1;
        peerAccount = peer;
        chatType = type;
        return 0;
    }

    public void closeAction(long myAccount, long toAccount, int chatType) {
        if (toAccount == peerAccount) {
            peerAccount = 0;
            this.chatType = 0;
        }
    }

    /** The peer of the current call, or 0. */
    public long getPeerAccount() { return peerAccount; }
    public int getChatType() { return chatType; }

    public void registryRequestEventListener(IReceiveEventListener l) {
        if (l != null) listeners.addIfAbsent(l);
    }

    public void unRegistryRequestEventListener(IReceiveEventListener l) {
        listeners.remove(l);
    }

    /** An engine packet from fromUid on the IM link: raises its event (data = the event id) to the listeners. */
    public void onEngineData(String fromUid, String data) {
        int eventId = Integer.parseInt(data.trim());
        long from = Long.parseLong(fromUid);
        for (IReceiveEventListener l : listeners)
            l.onReceiveEvent(eventId, from, null);
    }
}
