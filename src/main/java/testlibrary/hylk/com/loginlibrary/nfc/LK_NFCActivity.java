/*
 * Activity base that receives NFC card taps while in the foreground and hands the card id, as hex
 * text, to the subclass. onResume enables foreground dispatch with a pending intent that reopens
 * this same activity as single-top, so each tap arrives in onNewIntent; onPause disables it again.
 * The three static methods hold the whole logic so other activities can call them at the same
 * lifecycle points.
 */
package testlibrary.hylk.com.loginlibrary.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

/**
 * 刷卡页基类：页面在前台时接收所有 NFC 卡（前台分发），读到卡号后调用 getNFCCardNo(卡号)。
 * 卡号为卡片 id 各字节按顺序写成的大写十六进制，不带分隔符，如 "04A2B3C4"。
 * 设备没有 NFC 时什么也不做。不能继承本类的刷卡页用下面的静态方法做同样的事。
 */
public abstract class LK_NFCActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        enableForegroundDispatch(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        disableForegroundDispatch(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() pointing at the latest tap rather than the
        // launch intent.
        setIntent(intent);
        String cardNo = readCardNo(intent);
        if (cardNo != null) {
            getNFCCardNo(cardNo);
        }
    }

    public abstract void getNFCCardNo(String cardNo);

    /** 在 onResume 中调用：页面在前台时所有 NFC 卡都以 onNewIntent 交给它 */
    public static void enableForegroundDispatch(Activity activity) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        if (nfcAdapter != null) {
            // 系统要往 intent 里放卡片数据，Android 12 起须为可变的 PendingIntent
            int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0,
                    new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flags);
            // Null filters and tech lists mean every discovered tag is routed to this activity.
            nfcAdapter.enableForegroundDispatch(activity, pendingIntent, null, null);
        }
    }

    /** 在 onPause 中调用 */
    public static void disableForegroundDispatch(Activity activity) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(activity);
        }
    }

    /** 刷卡 intent 里的卡号；不是发现卡片的 intent 或没有卡片 id 时为 null */
    public static String readCardNo(Intent intent) {
        String action = intent.getAction();
        // Any other action, such as an ordinary relaunch intent, yields null so no card number is
        // reported.
        if (!NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                && !NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                && !NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            return null;
        }
        byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        if (id == null) {
            // Falls back to the id of the Tag object when the id extra is absent.
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            id = tag == null ? null : tag.getId();
        }
        if (id == null || id.length == 0) {
            return null;
        }
        StringBuilder cardNo = new StringBuilder();
        for (byte b : id) {
            // Masking with 0xff makes the signed byte unsigned, so -1 prints as FF; each byte
            // always gives two digits, so bytes 0x04 and 0xA2 give "04A2".
            cardNo.append(String.format("%02X", b & 0xff));
        }
        return cardNo.toString();
    }
}
