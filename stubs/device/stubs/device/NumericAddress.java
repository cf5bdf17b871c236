/*
 * Host setting, part of the device stand-in: on a phone, android.net.InetAddresses.isNumericAddress
 * (libcore's InetAddressUtils) accepts only an IPv4 or IPv6 literal. Robolectric's host resolves any
 * name there, so "localhost" counts as numeric and the Aliyun OSS client then treats the backend
 * stand-in's host as an IP endpoint (and sends no Host header). This shadow parses literals only.
 * Named in src/test/resources/robolectric.properties.
 */
package stubs.device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class NumericAddress {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !address.matches("[0-9]{1,3}(\\.[0-9]{1,3}){3}|\\[?[0-9a-fA-F]*:[0-9a-fA-F:.]*]?")) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
