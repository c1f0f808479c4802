/** Stand-in for MobileIMSDK's incoming-data event interface (not on Maven Central). Called on the main thread. */
package net.x52im.mobileimsdk.android.event;

public interface ChatMessageEvent {
    /** A DATA packet arrived (duplicates of the same fingerprint are delivered once). */
    void onRecieveMessage(String fingerPrintOfProtocal, String userid, String dataContent, int typeu);

    /** The server sent an ERROR packet. */
    void onErrorResponse(int errorCode, String errorMsg);
}
