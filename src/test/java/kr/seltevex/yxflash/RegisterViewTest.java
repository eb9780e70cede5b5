package kr.seltevex.yxflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RegisterViewTest extends AppHarness {
    RegisterView openRegister() {
        Robolectric.buildActivity(yxflash.class).setup();
        return start(RegisterView.class, nextStarted());
    }

    @Test
    public void aKeyIsRefusedAndTheScreenStays() {
        RegisterView register = openRegister();
        assertEquals("Enter your registration key", ((TextView) register.findViewById(R.id.info)).getText().toString());
        int[] fields = {R.id.inputField1, R.id.inputField2, R.id.inputField3, R.id.inputField4};
        for (int id : fields) {
            ((EditText) register.findViewById(id)).setText("ABCD");
        }
        register.findViewById(R.id.regButton).performClick();
        assertEquals("Register Failed!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, yxflash.mMediaPlayer.isregistered());
        assertFalse(register.isFinishing());
    }

    @Test
    public void trialLeavesTheScreen() {
        RegisterView register = openRegister();
        register.findViewById(R.id.tryButton).performClick();
        assertTrue(register.isFinishing());
    }

    @Test
    public void buyOpensTheVendorPage() {
        RegisterView register = openRegister();
        register.findViewById(R.id.buyButton).performClick();
        Intent buy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("http://www.appvendor.example/android.html", buy.getDataString());
    }
}
