/** Stand-in for the uni-MP SDK's UniMPReleaseConfiguration (DCloud's SDK is not published on Maven Central): a mini-program package (.wgt) to unpack. */
package io.dcloud.feature.unimp.config;

public class UniMPReleaseConfiguration {
    public String wgtPath;
    public String password;
}
