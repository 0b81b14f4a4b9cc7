package com.dradevel.sdk.milusdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dradevel.sdk.milusdk.net.DataUtil;

/**
 * Shows a web page: the given address, or else the platform's page of the given activity.
 */
public class AdWebViewActivity extends Activity {

    /**
     * The flag is passed on by callers but not read by this page.
     */
    public static void startAction(Context context, int id, String url, String title, boolean flag) {
        Intent intent = new Intent(context, AdWebViewActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // An absent or empty url falls back to the platform page of the activity. id is 0 when
        // none was passed. Example: id 3 gives base + "activity/view?id=3".
        if (TextUtils.isEmpty(url)) {
            url = DataUtil.getGeneral(this).getUrl() + "activity/view?id=" + getIntent().getIntExtra("id", 0);
        }
        String title = getIntent().getStringExtra("title");
        // With no title, the activity keeps its default label.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webView.loadUrl(url);
    }
}
