/*
 * Runs the whole start path once as a smoke test, covering the application class, the start with
 * 北京 picked and the text the main screen shows.
 */
package com.sankuai.hotel;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The start: does the host's part and no more (Ui.start). Robolectric creates AiHotelApplication
 * from the manifest, the launcher activity Welcome starts and hands on to MainActivity by the
 * intent it sends; on a first start that opens the city list, where a city is picked, and what
 * MainActivity shows is printed. The back end is the stand-in in stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void startsAndShowsMainActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AiHotelApplication);
        MainActivity main = Ui.start("北京");
        String shown = Ui.texts(main.getWindow().getDecorView());
        // The gathered texts are printed and also used as the assertion message, so a failure
        // shows what the screen held.
        System.out.println("MainActivity shows: " + shown);
        assertTrue(shown, shown.contains("北京"));
    }
}
