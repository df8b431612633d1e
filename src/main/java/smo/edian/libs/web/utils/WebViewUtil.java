/*
 * Runs JavaScript in the current page through javascript: URLs, with matching overload pairs for
 * the platform WebView and the SDK WebView. loadJs wraps the script in a self-invoking function
 * with try/catch, so its errors are swallowed and its variables stay local. loadCss and
 * loadJsByUrl build scripts that add a style element or a script element to the page.
 */
package smo.edian.libs.web.utils;

import android.webkit.WebView;

public class WebViewUtil {


    /**
     * The page decodes base64 with window.atob and uses the result as the text of a new style
     * element appended to head. The input sits inside single quotes, which is harmless because
     * base64 text never contains a quote.
     */
    public static void loadCss(WebView webView, String base64){
        StringBuilder sb = new StringBuilder();
        sb.append("var parent = document.getElementsByTagName('head').item(0);");
        sb.append("var style = document.createElement('style');");
        sb.append("style.type = 'text/css';");
        sb.append("style.innerHTML = window.atob('").append(base64).append("');");
        sb.append("parent.appendChild(style)");
        loadJs(webView, sb.toString());
    }

    /**
     * script is spliced in as is; loadUrl with a javascript: URL runs it in the loaded page
     * instead of navigating.
     */
    public static void loadJs(WebView webView, String script){
        webView.loadUrl("javascript:(function(){try {" + script + "} catch(err) {}})()");
    }

    /**
     * Inserts the new script element before the page's first script, so the page must already
     * contain one script. There is no try/catch wrapper here, and url goes inside double quotes
     * without escaping.
     */
    public static void loadJsByUrl(WebView webView, String url){
        String js = "var newscript = document.createElement(\"script\");";
        js += "newscript.src=\"" + url + "\";";
        js += "document.scripts[0].parentNode.insertBefore(newscript,document.scripts[0]);";
        webView.loadUrl("javascript:" + js);
    }

    /**
     * Same as the platform overload, for the SDK view type that BaseJsCmdManager passes in.
     */
    public static void loadJs(com.tencent.smtt.sdk.WebView webView, String script){
        webView.loadUrl("javascript:(function(){try {" + script + "} catch(err) {}})()");
    }

    public static void loadCss(com.tencent.smtt.sdk.WebView webView, String base64){
        StringBuilder sb = new StringBuilder();
        sb.append("var parent = document.getElementsByTagName('head').item(0);");
        sb.append("var style = document.createElement('style');");
        sb.append("style.type = 'text/css';");
        sb.append("style.innerHTML = window.atob('").append(base64).append("');");
        sb.append("parent.appendChild(style)");
        loadJs(webView, sb.toString());
    }

    public static void loadJsByUrl(com.tencent.smtt.sdk.WebView webView, String url){
        String js = "var newscript = document.createElement(\"script\");";
        js += "newscript.src=\"" + url + "\";";
        js += "document.scripts[0].parentNode.insertBefore(newscript,document.scripts[0]);";
        webView.loadUrl("javascript:" + js);
    }
}
