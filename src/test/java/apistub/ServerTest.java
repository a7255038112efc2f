package apistub;

import app.home.helpers.NetworkClient;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Tests that talk to the API server stand-in: one server for the class, the app pointed at it.
 */
public abstract class ServerTest {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(0, "stubs/server/data.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(NetworkClient.ORIGIN_PROPERTY);
    }

    @Before
    public void pointAtServer() {
        System.setProperty(NetworkClient.ORIGIN_PROPERTY, server.origin());
    }

    /** Lets the main thread and its clock run until the condition holds (the server answers on other threads). */
    protected static void await(BooleanSupplier until) throws InterruptedException {
        for (int i = 0; i < 400 && !until.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(until.getAsBoolean());
    }
}
