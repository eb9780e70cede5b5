package kr.seltevex.yxflash.host;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Host set-up: lets the real TabHost.TabSpec keep its indicator and content. */
@Implements(TabHost.TabSpec.class)
public class TabSpecShadow {
}
