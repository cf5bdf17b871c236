/*
 * Part of the device stand-in: the Robolectric runner for the device and the tests. Before any of
 * the app's classes load, it starts the backend stand-in in-process and points the app at it
 * (-Dapp.backend), unless a running one is named; before each test it puts that backend back to its seed.
 */
package stubs.device;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;
import java.net.URI;

import stubs.server.BackendServer;

public class DeviceRunner extends RobolectricTestRunner {

    public DeviceRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            Device.backend();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    /** Each test starts, like the app, from the seed: the in-process backend drops what earlier tests wrote. */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        BackendServer.reseed(URI.create(System.getProperty("app.backend")).getPort());
    }

    /** When a test ends its screens close, as the app's process ends (their listeners go with them). */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Method shutdown = bootstrappedMethod.getDeclaringClass().getClassLoader()
                    .loadClass(Device.class.getName()).getDeclaredMethod("shutdown");
            shutdown.setAccessible(true);
            shutdown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    /** The backend stand-in's classes stay outside the sandbox: tests reach the running server's store. */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.server").build();
    }
}
