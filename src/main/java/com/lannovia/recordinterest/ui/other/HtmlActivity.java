/*
 * Loads one URL into a web view with scripts and DOM storage enabled and wide pages fitted to the
 * screen. initView sets up the view and its two clients, and the load in initPresenter needs
 * webView to be set up first. A progress bar follows page loading and the title bar follows the
 * page title. Back moves through the page history only when the caller asks for it.
 */
package com.lannovia.recordinterest.ui.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页：首页 banner、成长工具等 H5 页面。用 X5 WebView（MyApplication 初始化 X5 内核）显示 url，
 * 标题取网页标题。
 */
public class HtmlActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    private String url;
    /**
     * true：返回键先在网页内后退（工具页是单页应用，页面间跳转都在网页历史里），退到第一页再关闭
     */
    private boolean goBackInPage;

    /**
     * Opens without in-page back, so back closes the screen.
     */
    public static void Start(Context context, String url) {
        startHtmlActivity(context, url, false);
    }

    public static void startHtmlActivity(Context context, String url, boolean goBackInPage) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("goBackInPage", goBackInPage);
        context.startActivity(intent);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_html;
    }

    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        goBackInPage = getIntent().getBooleanExtra("goBackInPage", false);
        // Starts empty; onReceivedTitle replaces it with the page's own title.
        showTitle("");

        progressBar = findViewById(R.id.progress_html);
        webView = findViewById(R.id.webview_html);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // 页面内的链接在本页打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this view
                // rather than passing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100; any lower value, such as a new page starting, shows it again.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                showTitle(title);
            }
        });
    }

    @Override
    public void initPresenter() {
        // A missing url leaves the page blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // With goBackInPage false, or no history left, back closes the activity.
        if (goBackInPage && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Frees the web view before the activity finishes its own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
