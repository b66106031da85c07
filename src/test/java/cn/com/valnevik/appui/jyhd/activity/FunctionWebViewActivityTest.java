/*
 * A test checks what the back key does on FunctionWebViewActivity: a page opened with IF_INTRODUCE
 * 1 or isClassRoom true steps back through the WebView's history, and a page opened with neither
 * flag closes the screen.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.http.Connector;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class FunctionWebViewActivityTest {

    /** Opens a page, follows a link on it and presses back. */
    private static FunctionWebViewActivity backAfterALink(Intent intent) {
        // Every case opens the same news page with the same title. Only the extras already on the
        // intent differ.
        FunctionWebViewActivity web = Robolectric.buildActivity(FunctionWebViewActivity.class,
                intent.putExtra("URL", Connector.URL + "/MobileSite/GardenNews?Kgid=101").putExtra("TITLE", "园所资讯")).setup().get();
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.web_function));
        // Two history entries give the WebView a page to go back to, so back has a choice between
        // going back and finishing.
        page.pushEntryToHistory(Connector.URL + "/MobileSite/GardenNews?Kgid=101");
        page.pushEntryToHistory(Connector.URL + "/MobileSite/GardenNews/2");
        web.onBackPressed();
        return web;
    }

    @Test
    public void siteAndClassroomPagesGoBackPageByPageOthersClose() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionWebViewActivity.class);
        FunctionWebViewActivity site = backAfterALink(new Intent(intent).putExtra("IF_INTRODUCE", 1));
        assertFalse(site.isFinishing());
        // goBack was called exactly once, for the one back press.
        assertEquals(1, shadowOf((WebView) site.findViewById(R.id.web_function)).getGoBackInvocations());
        assertFalse(backAfterALink(new Intent(intent).putExtra("isClassRoom", true)).isFinishing());
        assertTrue(backAfterALink(new Intent(intent)).isFinishing());
    }
}
