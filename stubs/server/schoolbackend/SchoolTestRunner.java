/*
 * Part of the stand-in school backend: the Robolectric runner for the app's job tests. It starts
 * the stand-in backend before the app class is loaded (so DemoApplication's server setting points
 * at it) and shares that one server with the tests, which Robolectric would otherwise load again
 * in its own class loader.
 */
package schoolbackend;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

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
}
