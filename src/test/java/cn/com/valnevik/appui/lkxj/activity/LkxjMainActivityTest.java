/*
 * Checks the inspection main screen. A user sees their categories grouped by classification, a
 * category opens its object list with its ids, and an object opens the checklist; for the
 * director, "新增" opens the object choice. Each step clicks a shown text, takes the started intent
 * through Screens.started, and builds the next activity from it, so the extras pass from screen to
 * screen as they would in use.
 */
package cn.com.valnevik.appui.lkxj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class LkxjMainActivityTest {

    @Test
    public void theUsersCategoriesAreListedByClassificationAndACategoryLeadsToItsObjects() {
        SchoolSession.login("laoshi", "ls123456");
        LkxjMainActivity main = Robolectric.buildActivity(LkxjMainActivity.class).setup().get();
        // Screens.await lays the screen out on each poll, so headers and categories that load
        // later can be found by their text.
        Screens.await(main, "卫生检查");
        Screens.find(main.getWindow().getDecorView(), "安全检查");
        Screens.await(main, "厨房安全");

        Screens.find(main.getWindow().getDecorView(), "教室卫生").performClick();
        Intent typeList = Screens.started(main);
        assertEquals(TypeList.class.getName(), typeList.getComponent().getClassName());
        assertEquals(1, typeList.getIntExtra("KEY_CHECKCATEGORYID", 0));
        assertEquals(1, typeList.getIntExtra("KEY_CHECKOBJECTCATEGORY", 0));

        // the category's objects: the two classrooms of 阳光幼儿园, not its kitchen or playground
        TypeList objects = Robolectric.buildActivity(TypeList.class, typeList).setup().get();
        Screens.await(objects, "中一班教室");
        // The kindergarten's kitchen is listed under another object category, so it must be absent
        // here.
        assertNull(Screens.find(objects.getWindow().getDecorView(), "厨房"));
        // Object rows sit in a ListView, so the tap goes through the list's item click rather than
        // through the text view.
        Screens.tapRow(Screens.find(objects.getWindow().getDecorView(), "小一班教室"));
        Intent detail = Screens.started(objects);
        assertEquals(XJ_DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("小一班教室", detail.getStringExtra("KEY_NAME"));
        assertEquals(1, detail.getIntExtra("KEY_CHECKCATEGORYID", 0));
        assertEquals(1, detail.getIntExtra("KEY_CHECKCONCLUSIONID", 0));
        assertEquals(101, detail.getIntExtra("KGID", 0));
    }

    @Test
    public void newOpensTheObjectChoiceWithWhetherObjectsMayBePickedByHand() {
        SchoolSession.login("yuanzhang", "yz123456");
        LkxjMainActivity main = Robolectric.buildActivity(LkxjMainActivity.class).setup().get();
        Screens.await(main, "户外设施");
        Screens.find(main.getWindow().getDecorView(), "新增").performClick();
        Intent select = Screens.started(main);
        assertEquals(SelectActivity.class.getName(), select.getComponent().getClassName());
        // The manual-choice flag travels as the string "1", not as an int.
        assertEquals("1", select.getStringExtra("KEY_MANUALCHOOSEOBJECT"));
    }
}
