/*
 * Feeds intents to an NFC-reading activity subclass and checks that only a tag-discovered intent
 * reaches getNFCCardNo, with the tag id turned into text.
 */
package testlibrary.hylk.com.loginlibrary.nfc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.nfc.NfcAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LK_NFCActivityTest {

    public static class CardScreen extends LK_NFCActivity {
        final List<String> cards = new ArrayList<>();

        @Override
        public void getNFCCardNo(String cardNo) {
            cards.add(cardNo);
        }
    }

    @Test
    public void aDiscoveredTagIsPassedOnAsUpperCaseHexOfItsIdAndOtherIntentsAreIgnored() {
        ActivityController<CardScreen> controller = Robolectric.buildActivity(CardScreen.class).setup();

        // Each id byte becomes two upper-case hex digits: 0x04 keeps its leading zero, and the
        // negative byte 0xFF gives FF rather than a sign-extended value, so the four bytes read
        // 04A20BFF.
        controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_ID, new byte[]{0x04, (byte) 0xA2, 0x0B, (byte) 0xFF}));
        // This intent carries the same id extra under a different action, so it must not add a
        // card.
        controller.newIntent(new Intent(Intent.ACTION_VIEW)
                .putExtra(NfcAdapter.EXTRA_ID, new byte[]{0x01}));

        assertEquals(1, controller.get().cards.size());
        assertEquals("04A20BFF", controller.get().cards.get(0));
    }
}
