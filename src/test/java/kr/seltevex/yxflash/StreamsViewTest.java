/*
 * Drives the streams tab through its add and delete buttons and the entry dialog, and checks which
 * URLs end up as rows. Each test clears the list first, so the rows are compared against an exact
 * list.
 */
package kr.seltevex.yxflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StreamsViewTest extends AppHarness {
    /**
     * Opens the add dialog, types the URL and presses OK. The dialog must close even when the URL
     * is rejected, so callers can tell whether it was accepted only from the rows.
     */
    static void addUrl(StreamsView streams, String url) {
        streams.findViewById(R.id.addButton1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.entry)).setText(url);
        dialog.findViewById(R.id.ok2).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void urlsAreAddedOnlyWithAKnownSchemeAndDeleted() {
        startApp();
        StreamsView streams = tab(STREAMS);
        streams.findViewById(R.id.delButton1).performClick();
        // A cleared list reads back as one empty string, not as an empty list.
        assertEquals(Arrays.asList(""), rows(streams));

        addUrl(streams, "http://127.0.0.1:8080/live");
        addUrl(streams, "www.example.org/radio");
        addUrl(streams, "RTSP://127.0.0.1/cam");
        // The bare host without a scheme is dropped, while the upper-case RTSP scheme is kept, so
        // the scheme check ignores case.
        assertEquals(Arrays.asList("http://127.0.0.1:8080/live", "RTSP://127.0.0.1/cam"), rows(streams));

        tapRow(streams, "http://127.0.0.1:8080/live");
        // The neutral button of the row's dialog removes only that row.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Arrays.asList("RTSP://127.0.0.1/cam"), rows(streams));

        streams.findViewById(R.id.delButton1).performClick();
        assertEquals(Arrays.asList(""), rows(streams));
    }

    @Test
    public void cancelAddsNothing() {
        startApp();
        StreamsView streams = tab(STREAMS);
        streams.findViewById(R.id.delButton1).performClick();
        streams.findViewById(R.id.addButton1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.entry)).setText("http://127.0.0.1/x");
        dialog.findViewById(R.id.cancel2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(""), rows(streams));
    }
}
