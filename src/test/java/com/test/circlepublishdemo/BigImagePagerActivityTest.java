/*
 * Opens the full-screen image pager the way the feed does for a post's second picture, then checks
 * the starting page, the one-based "n/total" indicator, paging and that tapping a picture closes
 * the pager.
 */
package com.test.circlepublishdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class BigImagePagerActivityTest {

    @Test
    public void opensAtTheTappedPictureAndPagesThroughThePost() {
        SchoolSession.login("laoshi", "ls123456");
        String base = SchoolServer.start().base();
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // as the feed does when the second picture of a post is tapped
        BigImagePagerActivity.startImagePagerActivity(feed, Arrays.asList(base + "/images/circle/p2a.png",
                base + "/images/circle/p2b.png", base + "/images/circle/p2c.png"), 1);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        BigImagePagerActivity pager = Robolectric.buildActivity(BigImagePagerActivity.class, intent).setup().get();
        ViewPager images = pager.findViewById(R.id.pager);
        TextView indicator = pager.findViewById(R.id.indicator);
        assertEquals(1, images.getCurrentItem());
        assertEquals("2/3", indicator.getText().toString());

        // The indicator follows setCurrentItem right away, with no looper run needed.
        images.setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
        images.getChildAt(images.getChildCount() - 1).performClick();
        assertTrue(pager.isFinishing());
    }
}
