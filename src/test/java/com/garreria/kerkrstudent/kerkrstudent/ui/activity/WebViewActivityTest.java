/*
 * Builds the web screen from intents that carry a title, a URL and an optional enable_js flag. It
 * then checks the toolbar title, the last URL handed to the WebView as its shadow recorded it, and
 * whether JavaScript was switched on.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewActivityTest {

    @Test
    public void showsTitleAndLoadsUrlWithJavaScriptOnlyWhenAsked() throws Exception {
        // enable_js set to true is what turns JavaScript on for this page.
        Intent withJs = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "作业检查年卡")
                .putExtra("url", "http://share.example/Course/index/channel/app?userId=7")
                .putExtra("enable_js", true);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, withJs).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("作业检查年卡", page.getToolbar().getTitle().toString());
        // The shadow records the URL passed to loadUrl, so the check needs no page to actually
        // load.
        assertEquals("http://share.example/Course/index/channel/app?userId=7", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        Screens.save(page, "webview");

        // The agreement pages send no enable_js: JavaScript stays off.
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "用户协议")
                .putExtra("url", "http://www.app.example/rule.html");
        // Built the same way but without the extra, which shows that a missing flag behaves like
        // false.
        WebViewActivity agreement = Robolectric.buildActivity(WebViewActivity.class, plain).setup().get();
        WebView agreementView = agreement.findViewById(R.id.webView);
        assertEquals("用户协议", agreement.getToolbar().getTitle().toString());
        assertEquals("http://www.app.example/rule.html", shadowOf(agreementView).getLastLoadedUrl());
        assertFalse(agreementView.getSettings().getJavaScriptEnabled());
    }
}
