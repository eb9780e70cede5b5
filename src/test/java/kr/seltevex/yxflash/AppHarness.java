package kr.seltevex.yxflash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as its launcher does and taps through it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    static final File PLAYLIST = new File("/data/data/kr.seltevex.yxflash/playlist.txt");
    static final int FILES = 0, STREAMS = 1, PLAYLIST_TAB = 2, SETTINGS = 3, ABOUT = 4;

    yxflash home;

    @Before
    public void clearAppData() {
        PLAYLIST.delete();
        yxflash.lang = 0;
    }

    /** Launches yxflash; the register screen it opens on top is left with Trial. */
    yxflash startApp(Intent intent) {
        home = Robolectric.buildActivity(yxflash.class, intent).setup().get();
        Intent register = nextStarted();
        if (register != null && "kr.seltevex.yxflash.RegisterView".equals(register.getAction())) {
            RegisterView r = start(RegisterView.class, register);
            r.findViewById(R.id.tryButton).performClick();
        }
        return home;
    }

    yxflash startApp() {
        return startApp(null);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T tab(int index) {
        home.getTabHost().setCurrentTab(index);
        idle();
        return (T) home.getLocalActivityManager().getCurrentActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting real time pass, until the condition holds or 10 s are over. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }

    static void back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Presses a button of the dialog shown last. */
    static AlertDialog press(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        idle();
        return dialog;
    }

    static List<String> rows(ListActivity a) {
        ListAdapter adapter = a.getListAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            rows.add(item instanceof Map ? (String) ((Map<?, ?>) item).get("LABEL") : item.toString());
        }
        return rows;
    }

    static void tapRow(ListActivity a, String title) {
        int pos = rows(a).indexOf(title);
        a.getListView().performItemClick(null, pos, pos);
        idle();
    }

    /** Opens dir in the Files tab by tapping each folder from the root down. */
    FilesView openFolder(File dir) {
        FilesView files = tab(FILES);
        for (String part : dir.getAbsolutePath().substring(1).split("/")) {
            tapRow(files, part);
        }
        return files;
    }
}
