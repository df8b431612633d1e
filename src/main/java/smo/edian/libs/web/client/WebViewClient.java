/*
 * After each page finishes loading, has the view's command manager inject its script, so the
 * handlers are added to the freshly loaded page.
 */
package smo.edian.libs.web.client;

import com.tencent.smtt.sdk.WebView;

import smo.edian.libs.web.manage.BaseJsCmdManager;

public class WebViewClient extends com.tencent.smtt.sdk.WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Injection needs JavaScript enabled and the library's own WebView subclass, because only
        // that subclass supplies a command manager.
        if(view.getSettings().getJavaScriptEnabled() && view instanceof smo.edian.libs.web.WebView){
            BaseJsCmdManager jsCmdManager = ((smo.edian.libs.web.WebView) view).getJsCmdManager();
            if(null != jsCmdManager){
                jsCmdManager.inject(view);
            }
        }
    }
}
