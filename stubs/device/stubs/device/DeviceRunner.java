/*
 * Part of the device stand-in: the Robolectric runner for the device and the tests. Before any of
 * the app's classes load, it starts the backend stand-in in-process and points the app at it
 * (-Dapp.backend), unless a running one is named.
 */
package stubs.device;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

public class DeviceRunner extends RobolectricTestRunner {

    public DeviceRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            Device.backend();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }
}
