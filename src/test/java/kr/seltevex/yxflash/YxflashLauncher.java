package kr.seltevex.yxflash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way its host does: Robolectric launches the manifest's launcher activity
 * from the built APK, then the activity that it starts on top, and this prints what is on screen.
 * Run with: mvn -q test -Dtest=YxflashLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class YxflashLauncher {
    @Test
    public void launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // setPackage keeps resolution to this app's launcher.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // With no launcher in the manifest this is null, and the next line fails.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the activity can start its successor.
        Activity home = Robolectric.buildActivity(cls, main).setup().get();
        Activity top = home;
        // This takes the first queued intent. Only one hop is followed.
        Intent started = shadowOf(home).getNextStartedActivity();
        if (started != null) {
            ResolveInfo next = app.getPackageManager().resolveActivity(started, 0);
            top = Robolectric.buildActivity(Class.forName(next.activityInfo.name).asSubclass(Activity.class), started).setup().get();
        }
        System.out.println("On top: " + top.getClass().getSimpleName());
        // Tabs are read from the launcher activity. Without a TabWidget only "Tabs:" prints.
        TabWidget tabs = home.findViewById(android.R.id.tabs);
        StringBuilder labels = new StringBuilder("Tabs:");
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            // Each indicator must be a ViewGroup holding android.R.id.title.
            TextView title = ((ViewGroup) tabs.getChildTabViewAt(i)).findViewById(android.R.id.title);
            labels.append(' ').append(title.getText());
        }
        System.out.println(labels);
    }
}
