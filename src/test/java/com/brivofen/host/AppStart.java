package com.brivofen.host;

import com.brivofen.backend.Backend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): starts the app as Android does, inside Robolectric, with the
 * backend replacement running, then prints the texts on screen and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Backend.startFromProperties();
        Host.start();
        Host.settle(1500);
        System.out.println("== on screen: " + Host.top().getClass().getName());
        for (String text : Host.texts()) System.out.println(text);
        File png = Host.png("start");
        System.out.println("== saved " + png.getAbsolutePath());
    }
}
