/*
 * Starts the browser activity with no intent and checks the first URL that its web view loads.
 */
package kr.seltevex.yxflash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class WebBrowserTest extends AppHarness {
    @Test
    public void loadsTheVendorPage() {
        WebBrowser browser = start(WebBrowser.class, null);
        assertEquals("http://www.appvendor.example", shadowOf(browser.browse).getLastLoadedUrl());
    }
}
