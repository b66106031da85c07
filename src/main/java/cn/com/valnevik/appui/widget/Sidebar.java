/*
 * Draws a vertical A–Z and "#" strip and jumps the attached ListView to the matching section while
 * it is pressed or dragged. onTouchEvent maps the touch's Y position to a letter. scrollTo unwraps
 * any HeaderViewListAdapter, finds that letter among the SectionIndexer's sections and selects its
 * first row. While touched, the strip gets a translucent background.
 */
package cn.com.valnevik.appui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 通讯录右侧 A-Z 字母栏：按住某个字母，列表跳到该字母分组（列表的适配器须实现 SectionIndexer，
 * 分组名为首字母，如 "A"、"#"）。
 */
public class Sidebar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size is 12 in scaled pixels, so it follows the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each of the 27 letters gets an equal slice of the height. The baseline sits a quarter
        // slice above the slice's bottom edge.
        float height = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1) - height / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // For example, with height 540 and y = 100: 100 / 540 × 27 = 5.0, which gives "F".
            // Touches above or below the strip are clamped to "A" or "#".
            int i = (int) (event.getY() / getHeight() * LETTERS.length);
            scrollTo(LETTERS[Math.max(0, Math.min(LETTERS.length - 1, i))]);
            setBackgroundColor(0x22000000);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        // Always consumes the event so that the MOVE and UP events of the same gesture keep
        // arriving here.
        return true;
    }

    private void scrollTo(String letter) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        int headers = 0;
        if (adapter instanceof HeaderViewListAdapter) {
            headers = ((HeaderViewListAdapter) adapter).getHeadersCount();
            // getPositionForSection counts rows of the wrapped adapter, while setSelection counts
            // header rows too. The header count is therefore added back below.
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof SectionIndexer)) {
            return;
        }
        SectionIndexer indexer = (SectionIndexer) adapter;
        Object[] sections = indexer.getSections();
        if (sections == null) {
            return;
        }
        // A letter with no matching section leaves the list where it is.
        for (int s = 0; s < sections.length; s++) {
            if (letter.equals(String.valueOf(sections[s]))) {
                listView.setSelection(indexer.getPositionForSection(s) + headers);
                return;
            }
        }
    }
}
