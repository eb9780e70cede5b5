package kr.seltevex.yxflash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AboutViewTest extends AppHarness {
    /** Gives every activity's telephony service this phone's ids, before the activity reads them. */
    static void phoneIds(String imei, String imsi) {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityPreCreated(Activity a, Bundle b) {
                TelephonyManager phone = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
                shadowOf(phone).setDeviceId(imei);
                shadowOf(phone).setSubscriberId(imsi);
            }
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    static String text(AboutView about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePhoneIdsAndTheUnregisteredNotice() {
        phoneIds("356938035643809", "450051234567890");
        startApp();
        AboutView about = tab(ABOUT);
        assertEquals("yxflash v1.3.2", text(about, R.id.app));
        assertEquals("IMEI: 356938035643809", text(about, R.id.imei));
        assertEquals("IMSI: 450051234567890", text(about, R.id.imsi));
        assertEquals("Unregistered copy", text(about, R.id.contact));
    }
}
