package kr.seltevex.yxflash.host;

import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host set-up: LocalActivityManager asks whether a tab's intent is an SDK sandbox activity, and
 * the real check needs a system context that Robolectric leaves null. None of the app's are.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class SdkSandboxActivityAuthorityShadow {
    /**
     * Always false, so LocalActivityManager starts every tab intent as an ordinary activity and
     * never touches the null system context.
     */
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
