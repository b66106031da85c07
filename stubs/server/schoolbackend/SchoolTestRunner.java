/*
 * Part of the stand-in school backend: the Robolectric runner for the app's job tests. It starts
 * the stand-in backend before the app class is loaded (so DemoApplication's server setting points
 * at it) and shares that one server with the tests, which Robolectric would otherwise load again
 * in its own class loader. Around each test it does what Robolectric's fresh state per test needs:
 * before, it empties FileProvider's cache of shared folders (the app keeps it in a static field, while
 * Robolectric gives every test a new data folder); after, it waits for the app's HTTP requests still
 * under way, so that their replies reach the test that sent them and not the next one.
 */
package schoolbackend;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

public class SchoolTestRunner extends RobolectricTestRunner {

    public SchoolTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        SchoolServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("schoolbackend")
                .build();
    }

    private Sandbox sandbox;

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        this.sandbox = sandbox;
        super.beforeTest(sandbox, method, bootstrappedMethod);
        Field cache = sandbox.getRobolectricClassLoader().loadClass("android.support.v4.content.FileProvider")
                .getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        awaitRequests(sandbox.getRobolectricClassLoader());
        super.afterTest(method, bootstrappedMethod);
    }

    /**
     * Waits (at most 10 s) until the app's HTTP requests under way, those of LK_OkHttpUtil as loaded by
     * the class loader, have been answered; their replies then wait on the main looper.
     */
    public static void awaitRequests(ClassLoader app) {
        try {
            Field util = app.loadClass("testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil").getDeclaredField("okHttpUtil");
            util.setAccessible(true);
            Object instance = util.get(null);
            if (instance != null) {
                Field client = instance.getClass().getDeclaredField("client");
                client.setAccessible(true);
                Object dispatcher = client.get(instance).getClass().getMethod("dispatcher").invoke(client.get(instance));
                Method running = dispatcher.getClass().getMethod("runningCallsCount");
                long end = System.currentTimeMillis() + 10000;
                while ((int) running.invoke(dispatcher) > 0 && System.currentTimeMillis() < end) {
                    Thread.sleep(10);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
