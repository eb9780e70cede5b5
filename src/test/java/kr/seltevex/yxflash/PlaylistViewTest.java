package kr.seltevex.yxflash;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;

public class PlaylistViewTest extends AppHarness {
    @Test
    public void theSavedListShowsAgainAfterANewStart() throws Exception {
        Files.write(PLAYLIST.toPath(), Arrays.asList("/media/one.mp3", "/media/two.avi"));
        startApp();
        assertEquals(Arrays.asList("/media/one.mp3", "/media/two.avi"), rows(tab(PLAYLIST_TAB)));
        startApp();
        assertEquals(Arrays.asList("/media/one.mp3", "/media/two.avi"), rows(tab(PLAYLIST_TAB)));
    }

    @Test
    public void deleteRemovesOneAndDeleteAllEmptiesTheSavedList() throws Exception {
        Files.write(PLAYLIST.toPath(), Arrays.asList("/media/one.mp3", "/media/two.avi"));
        startApp();
        PlaylistView playlist = tab(PLAYLIST_TAB);
        tapRow(playlist, "/media/one.mp3");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows(playlist).size());
        tapRow(playlist, "/media/one.mp3");
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Arrays.asList("/media/two.avi"), rows(playlist));
        assertEquals(Arrays.asList("/media/two.avi"), Files.readAllLines(PLAYLIST.toPath()));

        playlist.findViewById(R.id.delButton).performClick();
        assertEquals(Arrays.asList(""), rows(playlist));
        startApp();
        assertEquals(Arrays.asList(""), rows(tab(PLAYLIST_TAB)));
    }

    @Test
    public void playSendsAnMp4EntryToAViewerAsAFile() throws Exception {
        Files.write(PLAYLIST.toPath(), Arrays.asList("/media/clip.mp4"));
        startApp();
        tapRow(tab(PLAYLIST_TAB), "/media/clip.mp4");
        press(DialogInterface.BUTTON_POSITIVE);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("file:///media/clip.mp4", view.getDataString());
    }
}
