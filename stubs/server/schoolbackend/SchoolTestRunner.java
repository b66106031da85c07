/*
 * Part of the stand-in school backend: the Robolectric runner for the app's job tests. It starts
 * the stand-in backend before the app class is loaded (so DemoApplication's server setting points
 * at it) and shares that one server with the tests, which Robolectric would otherwise load again
 * in its own class loader. Before each test it empties FileProvider's cache of shared folders: the
 * app keeps it in a static field, while Robolectric gives every test a new data folder.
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

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        Field cache = sandbox.getRobolectricClassLoader().loadClass("android.support.v4.content.FileProvider")
                .getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
