package kr.seltevex.yxflash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import org.junit.Test;

public class SettingsViewTest extends AppHarness {
    @Test
    public void eachBoxSetsItsSettingAndMp4ShowsOnlyWhileNeonIsOn() {
        startApp();
        SettingsView settings = tab(SETTINGS);
        CheckBox neon = settings.findViewById(R.id.checkbox);
        CheckBox mp4 = settings.findViewById(R.id.checkbox2);
        CheckBox sub = settings.findViewById(R.id.checkbox3);
        CheckBox remember = settings.findViewById(R.id.checkbox4);
        assertEquals("Enable NEON", neon.getText().toString());
        assertTrue(sub.isChecked());
        assertEquals(View.GONE, mp4.getVisibility());

        neon.performClick();
        assertEquals(1, yxflash.neon);
        assertEquals(View.VISIBLE, mp4.getVisibility());
        mp4.performClick();
        assertEquals(1, yxflash.bEnableMp4);
        neon.performClick();
        assertEquals(0, yxflash.neon);
        assertEquals(0, yxflash.bEnableMp4);
        assertFalse(mp4.isChecked());
        assertEquals(View.GONE, mp4.getVisibility());

        sub.performClick();
        assertEquals(0, yxflash.sub);
        remember.performClick();
        assertEquals(1, yxflash.enable_remember_lastfile);
        remember.performClick();
        assertEquals(0, yxflash.enable_remember_lastfile);
        sub.performClick();
        assertEquals(1, yxflash.sub);
    }

    @Test
    public void aNewSettingsScreenShowsTheMp4BoxAsSet() {
        startApp();
        SettingsView settings = tab(SETTINGS);
        settings.findViewById(R.id.checkbox).performClick();
        settings.findViewById(R.id.checkbox2).performClick();
        startApp();
        settings = tab(SETTINGS);
        CheckBox mp4 = settings.findViewById(R.id.checkbox2);
        assertEquals(View.VISIBLE, mp4.getVisibility());
        assertTrue(mp4.isChecked());
        settings.findViewById(R.id.checkbox).performClick();
    }

    @Test
    public void pickingALanguageRelaunchesWithItsLabels() {
        startApp();
        Spinner languages = ((SettingsView) tab(SETTINGS)).s;
        assertEquals(11, languages.getAdapter().getCount());
        assertEquals("Deutsch", languages.getAdapter().getItem(4).toString());
        languages.setSelection(4);
        idle();
        Intent relaunch = nextStarted();
        assertEquals("kr.seltevex.yxflash.yxflash", relaunch.getAction());
        startApp(relaunch);
        assertArrayEquals(new String[] {"Dateien", "Streams", "Wiedergabeliste", "Einstellungen", "Info"}, StartTest.tabLabels(home));
        assertEquals("Alle hinzufügen", ((android.widget.Button) tab(FILES).findViewById(R.id.addButton)).getText().toString());
    }
}
