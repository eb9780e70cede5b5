package kr.seltevex.yxflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A class of its own, so that its JVM has not loaded the native library before this start. */
public class MissingLibraryStartTest extends AppHarness {
    @Test
    public void aStartThatCannotLoadTheLibraryEndsAndTheNextStartLoadsIt() {
        File apk = new File("/data/app/kr.seltevex.yxflash.apk");
        File elsewhere = new File("/data/app/kr.seltevex.yxflash-moved.apk");
        assertTrue(apk.renameTo(elsewhere));
        try {
            assertTrue(Robolectric.buildActivity(yxflash.class).setup().get().isFinishing());
            assertNull(yxflash.mMediaPlayer);
        } finally {
            elsewhere.renameTo(apk);
        }
        startApp();
        assertEquals(5, home.getTabWidget().getTabCount());
    }
}
