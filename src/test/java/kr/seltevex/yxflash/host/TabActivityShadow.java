package kr.seltevex.yxflash.host;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host set-up: lets the real TabActivity run, so that the tabs start their activities. */
@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowActivity {
}
