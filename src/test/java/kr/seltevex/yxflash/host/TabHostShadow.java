package kr.seltevex.yxflash.host;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host set-up: lets the real TabHost run, so that each tab's activity is created. */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {
}
