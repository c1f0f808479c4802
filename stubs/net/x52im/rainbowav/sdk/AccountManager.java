/** Stand-in for the RainbowAV SDK's account holder (the IM maker's AV SDK, not on Maven Central): the local user's numeric id. */
package net.x52im.rainbowav.sdk;

public class AccountManager {
    /** Set when logging in to the AV service (VVP2PProvider.login); 0 = not logged in. */
    public static long myAccount = 0;
}
