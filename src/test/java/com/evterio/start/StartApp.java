package com.evterio.start;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import backend.Backend;

/**
 * The start command (README): {@code mvn -B -o test -Dtest=StartApp}. With the backend
 * replacement listening on 127.0.0.1:18080 (OnAirConsts.HOST), it runs StartRun under Robolectric,
 * which starts the app from its launcher activity and reports each screen. Screenshots need
 * Robolectric's native graphics, which load only where the native runtime ships for this machine
 * (Linux x86_64, macOS, Windows); elsewhere the run reports texts only.
 *
 * Not a test: the normal test run leaves it out (its name matches no test pattern).
 */
public class StartApp {

    @Test
    public void start() {
        boolean nativeGraphics = nativeRuntimeAvailable();
        System.setProperty("robolectric.graphicsMode", nativeGraphics ? "NATIVE" : "LEGACY");
        System.setProperty("start.screenshots", String.valueOf(nativeGraphics));
        Backend backend = Backend.start(18080);
        try {
            Result result = new JUnitCore().run(StartRun.class);
            for (Failure failure : result.getFailures()) {
                System.out.println(failure.getTrace());
            }
            assertTrue("the app did not run through", result.wasSuccessful());
        } finally {
            backend.stop();
        }
    }

    private static boolean nativeRuntimeAvailable() {
        String os = System.getProperty("os.name").toLowerCase();
        String arch = System.getProperty("os.arch").toLowerCase().replace("amd64", "x86_64").replace("arm64", "aarch64");
        String lib = os.contains("linux") ? "native/linux/" + arch + "/librobolectric-nativeruntime.so"
                : os.contains("mac") ? "native/mac/" + arch + "/librobolectric-nativeruntime.dylib"
                : "native/windows/" + arch + "/robolectric-nativeruntime.dll";
        return StartApp.class.getClassLoader().getResource(lib) != null;
    }
}
