package kr.seltevex.yxflash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipFile;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppHarness {
    static String[] tabLabels(yxflash home) {
        TabWidget tabs = home.findViewById(android.R.id.tabs);
        String[] labels = new String[tabs.getTabCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((TextView) ((ViewGroup) tabs.getChildTabViewAt(i)).findViewById(android.R.id.title)).getText().toString();
        }
        return labels;
    }

    @Test
    public void startLoadsTheLibraryFromTheApkAndOpensRegisterOnTopOfFiveTabs() throws Exception {
        home = Robolectric.buildActivity(yxflash.class).setup().get();
        try (ZipFile apk = new ZipFile("/data/app/kr.seltevex.yxflash.apk");
             InputStream lib = apk.getInputStream(apk.getEntry("assets/yxflash2.so"))) {
            assertArrayEquals(lib.readAllBytes(), Files.readAllBytes(Paths.get("/data/data/kr.seltevex.yxflash/yxflash2-1.3.1.so")));
        }
        assertEquals(0, yxflash.mMediaPlayer.isregistered());
        assertEquals("kr.seltevex.yxflash.RegisterView", nextStarted().getAction());
        assertArrayEquals(new String[] {"Files", "Streams", "Playlist", "Settings", "About"}, tabLabels(home));
    }

    /** Each language takes every label from its own string set: lang 1 to 10 use these suffixes. */
    @Test
    public void everyLanguageTakesAllItsLabelsFromItsOwnSet() throws Exception {
        home = startApp();
        String[] suffix = {"", "2", "6", "3", "10", "5", "4", "7", "8", "9", "12"};
        String[] fields = {"remember_lastfile", "Lang", "Files", "Streams", "Playlist", "Settings", "About", "Add_All", "SDCard",
            "Delete_All", "Add", "Delete", "Enable_sub", "Enable_neon", "Enable_mp4", "msg_sub", "msg_neon", "Cancel", "Play",
            "Add_to_pl", "Input_Key", "are_you_sure", "choose", "Yes", "No", "unreg_copy", "Trial", "Register", "Buy"};
        for (int lang = 0; lang < suffix.length; lang++) {
            yxflash.lang = lang;
            home.setLang();
            for (String field : fields) {
                String name = (field.equals("remember_lastfile") ? "remember_last" : field) + suffix[lang];
                int id = R.string.class.getField(name).getInt(null);
                assertEquals("lang " + lang + " " + field, home.getString(id), yxflash.class.getField(field).get(null));
            }
        }
    }
}
