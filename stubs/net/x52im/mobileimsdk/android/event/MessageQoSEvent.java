/** Stand-in for MobileIMSDK's delivery (QoS) event interface (not on Maven Central). Called on the main thread. */
package net.x52im.mobileimsdk.android.event;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;

public interface MessageQoSEvent {
    /** These QoS packets got no ACK after all retries. */
    void messagesLost(ArrayList<Protocal> lostMessages);

    /** The server acknowledged the QoS packet with this fingerprint. */
    void messagesBeReceived(String theFingerPrint);
}
