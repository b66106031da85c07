/*
 * Lets the inspection tests work by visible text. find searches a view tree, await lays out the
 * screen and polls until a text shows, tapRow turns a view into a list item click, and started
 * waits for and consumes the next started intent. await and started poll through
 * SchoolSession.await and return only once their condition holds.
 */
package cn.com.valnevik.appui.lkxj.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valnevik.appui.SchoolSession;

/** Finding what the inspection screens show, for their job tests. */
final class Screens {

    private Screens() {
    }

    /** The first view under root whose text is the text, or null. */
    static TextView find(View root, String text) {
        // Only an exact match of the whole text counts; a longer text that contains it is passed
        // over.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // The search runs depth first in child order, so when a text appears twice the earlier
            // one in the tree is returned.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows the text and returns its view. */
    static TextView await(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        SchoolSession.await(() -> {
            // The tree is laid out again on every poll so rows added after a load get created; the
            // 20000-pixel height lets long lists create all their rows.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 20000);
            return find(root, text) != null;
        });
        return find(root, text);
    }

    /** Taps the list row that holds the view, as a finger on the list does. */
    static void tapRow(View view) {
        View row = view;
        // The view must sit inside a ListView. The climb stops at the row, which is the list's
        // direct child.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // performItemClick reaches the list's item listener, which a click on the row view alone
        // would not trigger.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The screen the activity started last, waiting for it. */
    static Intent started(Activity activity) {
        SchoolSession.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek only looks at the intent, while get removes it, so the next call waits for a newly
        // started screen.
        return shadowOf(activity).getNextStartedActivity();
    }
}
