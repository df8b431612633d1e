/*
 * Links page JavaScript and native code. inject adds a click handler to every img that calls
 * window.native.run('openImage', src, list). runCmd matches such command names without regard to
 * case and routes openImage to openImages, the hook that subclasses override. getResultString
 * builds the JSON reply envelope a handler can return.
 */
package smo.edian.libs.web.manage;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import smo.edian.libs.web.utils.WebViewUtil;

public class BaseJsCmdManager{

    /**
     * Each put is wrapped on its own, so a failure on one key still leaves the others in place.
     * org.json drops a key whose value is null, so getResultString(0, "ok", null) yields
     * {"code":0,"msg":"ok"} with no data field.
     */
    protected String getResultString(int code, String msg, JSONObject data){
        JSONObject result = new JSONObject();

        try {
            result.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            result.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            result.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result.toString();
    }

    public void inject(WebView view){
        // For each image, data-src is used only when it starts with "http" (indexOf is 0);
        // otherwise the resolved src is used. All these URLs are joined with commas into
        // window.imgsStr. Each click handler picks its own URL the same way and sends it along
        // with the whole list.
        String style = "var imgs = window.document.getElementsByTagName('img');var imgsStr = '';" +
                       "for(var i=0;i<imgs.length;i++){" +
                       "    var src = imgs[i].getAttribute('data-src');" +
                       "    if(!src || 0 != src.indexOf('http')){" +
                       "        src = imgs[i].src;" +
                       "    }" +
                       "    if(imgsStr.length > 0){" +
                       "        imgsStr = imgsStr+','+src;" +
                       "    }else{" +
                       "        imgsStr = src;" +
                       "    }" +
                       "    imgs[i].onclick=function(){" +
                       "        var src = this.getAttribute('data-src');" +
                       "        if(!src || 0 != src.indexOf('http')){" +
                       "            src = this.src;" +
                       "        }" +
                       "        window.native.run('openImage', src, window.imgsStr);" +
                       "    }" +
                       "}" +
                       "window.imgsStr = imgsStr;";
        WebViewUtil.loadJs(view, style);
    }

    public String runCmd(WebView webView, String cmd, String currentItem, String list){
        String result = null;

        // cmd must be non-null. Lower-casing lets the script's 'openImage' match; unknown commands
        // fall through and return null.
        switch (cmd.toLowerCase()){
            case "openimage":{
                // The comma-joined string built by the script is split back into an array; a null
                // list is passed on as null instead of being split.
                result = openImages(webView, null == list ? null:list.split(","), currentItem);
                break;
            }
            default:{
                break;
            }
        }

        return result;
    }

    /**
     * Returns null here; an overriding class decides how to show the images and what string runCmd
     * returns to its caller.
     */
    public String openImages(WebView webView, String[] list, String item){
        return null;
    }
}
