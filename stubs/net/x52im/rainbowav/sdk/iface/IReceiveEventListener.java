/** Stand-in for the RainbowAV SDK's event listener (not on Maven Central): P2P call events (event id, peer account, detail bytes). */
package net.x52im.rainbowav.sdk.iface;

public interface IReceiveEventListener {
    void onReceiveEvent(int eventId, long fromAccount, byte[] detail);
}
