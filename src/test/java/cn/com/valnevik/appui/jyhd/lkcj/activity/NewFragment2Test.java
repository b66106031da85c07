/*
 * Checks the record tab of NewActivity. One child of class 0 is checked, and the record list must
 * then show that child with name and class, with bt_noupload visible. Tapping the row must open
 * DetailJiLuActivity, whose list shows the temperature, symptom text and handling text of the
 * single record. Each screen is built from the intent the previous one started. Lists that are
 * filled asynchronously are awaited before they are read.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.await;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.children;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.pickClass;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import cn.com.valnevik.appui.R;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class NewFragment2Test {

    @Test
    public void theRecordTabListsCheckedChildrenAndOpensAChildsRecords() {
        CheckSession.teacher();
        ActivityController<NewActivity> controller = Robolectric.buildActivity(NewActivity.class).setup();
        NewActivity activity = controller.get();
        pickClass(activity, 0);
        activity.findViewById(R.id.bt_right_complete).performClick();
        // Waiting for the one-name list confirms that the check went through before the record tab
        // is opened.
        await(() -> children(activity).equals(Collections.singletonList("李小红")));

        activity.findViewById(R.id.bt_jilu).performClick();
        ListView records = activity.findViewById(R.id.lv_jilu);
        // The record adapter is filled asynchronously, so its count is polled until the checked
        // child appears.
        await(() -> records.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_noupload).getVisibility());
        // getView with a null convertView inflates a fresh row, so its text can be read without
        // laying out the ListView.
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("张小明", text(row, R.id.tv_name));
        assertEquals("小一班", text(row, R.id.tv_class));

        // performItemClick runs the list's item click listener, which starts the detail screen
        // captured on the next line.
        shadowOf(records).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        DetailJiLuActivity detailActivity = Robolectric.buildActivity(DetailJiLuActivity.class, detail).setup().get();
        assertEquals("张小明", text(detailActivity, R.id.user_name));
        RecyclerView list = detailActivity.findViewById(R.id.jz_tj_list);
        // The detail list gets its adapter only after its data arrives, so the test waits for it
        // before counting items.
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        // Creating and binding a holder by hand gives a filled row without a RecyclerView layout
        // pass; view type 0 is used for the single row.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals("36.5℃", text(holder.itemView, R.id.tv_temperature));
        assertEquals("无症状", text(holder.itemView, R.id.tv_symptom));
        assertEquals("正常入园", text(holder.itemView, R.id.tv_chuli));
        controller.pause().stop().destroy();
    }
}
