package kr.seltevex.yxflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesViewTest extends AppHarness {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    File media(String name) throws IOException {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[32000]);
        return f;
    }

    List<String> playlistRows() {
        return rows(tab(PLAYLIST_TAB));
    }

    @Test
    public void aFolderListsMediaAndSubfoldersWithTheirIcons() throws Exception {
        media("a.mp3");
        media("b.mkv");
        media("notes.txt");
        media("sub/c.wma");
        startApp();
        FilesView files = openFolder(tmp.getRoot());
        assertEquals(new HashSet<>(Arrays.asList("a.mp3", "b.mkv", "sub")), new HashSet<>(rows(files)));
        int[] icons = {R.drawable.mp3, R.drawable.mkv, R.drawable.folder};
        String[] names = {"a.mp3", "b.mkv", "sub"};
        for (int i = 0; i < names.length; i++) {
            int pos = rows(files).indexOf(names[i]);
            assertEquals(icons[i], ((Map<?, ?>) files.getListAdapter().getItem(pos)).get("ICON"));
            View row = files.getListAdapter().getView(pos, null, files.getListView());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        }
        assertEquals("Add All", ((Button) files.findViewById(R.id.addButton)).getText().toString());
    }

    @Test
    public void aTapOnAFolderOpensItAndBackGoesUp() throws Exception {
        media("a.mp3");
        media("sub/c.wma");
        startApp();
        FilesView files = openFolder(tmp.getRoot());
        tapRow(files, "sub");
        assertEquals(Arrays.asList("c.wma"), rows(files));
        back(files);
        assertEquals(new HashSet<>(Arrays.asList("a.mp3", "sub")), new HashSet<>(rows(files)));
    }

    @Test
    public void backWhereTheParentCannotBeListedLeavesTheScreen() throws Exception {
        File c = media("sub/deep/c.wma");
        startApp();
        FilesView files = openFolder(c.getParentFile());
        assertTrue(c.delete() && c.getParentFile().delete() && c.getParentFile().getParentFile().delete());
        back(files);
        assertTrue(files.isFinishing());
    }

    @Test
    public void addToPlaylistAndAddAllSkipFolders() throws Exception {
        File a = media("a.mp3");
        File b = media("b.avi");
        media("sub/c.wma");
        startApp();
        tab(PLAYLIST_TAB).findViewById(R.id.delButton).performClick();
        FilesView files = openFolder(tmp.getRoot());
        tapRow(files, "a.mp3");
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Arrays.asList(a.getPath()), playlistRows());

        tab(PLAYLIST_TAB).findViewById(R.id.delButton).performClick();
        tab(FILES).findViewById(R.id.addButton).performClick();
        assertEquals(new HashSet<>(Arrays.asList(a.getPath(), b.getPath())), new HashSet<>(playlistRows()));
        assertEquals(2, Files.readAllLines(PLAYLIST.toPath()).size());
    }

    @Test
    public void aFolderThatCannotBeListedLeavesTheShownOneForAddAll() throws Exception {
        File a = media("a.mp3");
        startApp();
        tab(PLAYLIST_TAB).findViewById(R.id.delButton).performClick();
        FilesView files = openFolder(tmp.getRoot());
        files.findViewById(R.id.homeButton).performClick();
        files.findViewById(R.id.addButton).performClick();
        assertEquals(Arrays.asList("a.mp3"), rows(files));
        assertEquals(Arrays.asList(a.getPath()), playlistRows());
    }

    @Test
    public void deleteAskedYesRemovesTheFileAndRelists() throws Exception {
        File a = media("a.mp3");
        media("b.avi");
        startApp();
        FilesView files = openFolder(tmp.getRoot());
        tapRow(files, "a.mp3");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Are you sure?", shadowOf(press(DialogInterface.BUTTON_NEGATIVE)).getTitle().toString());
        assertEquals(2, rows(files).size());
        tapRow(files, "a.mp3");
        press(DialogInterface.BUTTON_NEGATIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals(Arrays.asList("b.avi"), rows(files));
    }

    @Test
    public void playOpensThePlayerButMp4GoesToAViewerWhileTheMp4BoxIsOff() throws Exception {
        File a = media("a.mp3");
        File v = media("v.mp4");
        startApp();
        FilesView files = openFolder(tmp.getRoot());
        tapRow(files, "a.mp3");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("kr.seltevex.yxflash.PLAYER", nextStarted().getAction());
        assertEquals("a.mp3", yxflash.mCurrentFile);
        assertEquals(a.getPath(), yxflash.mMediaPlayer.get_current_url());

        tapRow(files, "v.mp4");
        press(DialogInterface.BUTTON_POSITIVE);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(v), view.getData());
        assertEquals("video/mp4", view.getType());

        yxflash.bEnableMp4 = 1;
        tapRow(files, "v.mp4");
        press(DialogInterface.BUTTON_POSITIVE);
        yxflash.bEnableMp4 = 0;
        assertEquals("kr.seltevex.yxflash.PLAYER", nextStarted().getAction());
        assertEquals(v.getPath(), yxflash.mMediaPlayer.get_current_url());
    }
}
