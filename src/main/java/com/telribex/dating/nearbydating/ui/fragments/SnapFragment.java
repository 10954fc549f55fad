/*
 * Shows a remote web page in a WebView and sends the user's email as an extra request header on
 * the first load. JavaScript is on and caching is off. The WebViewClient takes over the page's own
 * navigations, and load errors and console messages are only written to the log.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.base.BaseFragment;
import com.telribex.dating.nearbydating.pro.R;

import java.util.HashMap;
import java.util.Map;

public class SnapFragment extends BaseFragment
{
    @BindView(R.id.snapWebView)
    WebView snapWebView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_snap, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Map<String,String> additionalHttpHeaders = new HashMap<>();
        // The header value is the signed-in user's email, taken from App.
        additionalHttpHeaders.put("email", App.getUserEmail());
        snapWebView.loadUrl("https://snapfeed.example/snap",additionalHttpHeaders);
        snapWebView.getSettings().setAppCacheEnabled(false);
        // LOAD_NO_CACHE fetches every resource from the network and ignores any cached copy.
        snapWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        snapWebView.getSettings().setJavaScriptEnabled(true);

        snapWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                super.onReceivedError(view, request, error);
                Log.d("xxx onReceivedError",error.toString());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("xxx onReceivedError",description.toString());
                Log.d("xxx onReceivedError",failingUrl.toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Log.d("xxx should",url);
                // Links containing "outeropen" open outside the app; all others are loaded inside
                // this same WebView.
                if(url.contains("outeropen"))
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    // Returning true tells WebView that the app has handled the URL, so WebView
                    // does not load it itself.
                    return true;
                }
                else
                {
                    // Loaded here through loadUrl; returning true keeps WebView from loading the
                    // same URL a second time.
                    snapWebView.loadUrl(url);
                    return true;
                }
            }
        });

        snapWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage)
            {
                // The source, line and text of each console message are logged, and super's return
                // value decides whether WebView logs it as well.
                Log.d("xxx sourceId",""+consoleMessage.sourceId());
                Log.d("xxx lineNumber",""+consoleMessage.lineNumber());
                Log.d("xxx message",consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }
}
