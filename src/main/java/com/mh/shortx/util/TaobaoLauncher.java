/*
 * Opens links in the Taobao or Tmall app when installed, with a generic view intent as the
 * fallback. openTaobaoLink picks an explicit activity from the URL prefix and reports whether an
 * app was launched. openLink calls it first and only hands the URL to the system when it returns
 * false. Install checks use the application context.
 */
package com.mh.shortx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import smo.edian.libs.base.util.AppLauncher;

public class TaobaoLauncher {

    public static boolean openTaobaoLink(final Context context,boolean openTmall,String url){
        // A null or empty URL returns false without trying either app.
        if(url==null||url.isEmpty()){
            return false;
        }
        Intent intent ;
        try {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);

            url = url.toLowerCase();
            boolean tmall = url.startsWith("https://detail.m.tmall.com")||url.startsWith("http://detail.m.tmall.com");
            // Taobao is tried first: item and Tmall detail pages go to its detail screen, and
            // every other URL goes to its in-app browser.
            if(isTaobaoInstalled(context)){
                if(tmall||url.startsWith("https://item.taobao.com")||url.startsWith("http://item.taobao.com")){
                    //淘宝详情
                    intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                }else{
                    //淘宝web
                    intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                }
                // Starting an activity from a non-Activity context requires NEW_TASK.
                if(!(context instanceof Activity)){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return  true;
            }else if(openTmall||tmall){
                if(!isTmallInstalled(context)){
                    return false;
                }
                intent.setClassName("com.tmall.wireless",
                        "com.tmall.wireless.splash.TMSplashActivity");
                if(!(context instanceof Activity)){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            // A launch failure shows a toast and returns false, so openLink still tries the plain
            // view intent.
            Toast.makeText(context, "未检测到客户端,或版本不支持！", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 跳转淘宝、天猫、网页
     */
    public static boolean openLink(final Context context,boolean openTmall,String url){
        if(openTaobaoLink(context, openTmall, url)){
            return true;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);

            if(!(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isTmallInstalled(Context context){
        return AppLauncher.isInstalled(context.getApplicationContext(),"com.tmall.wireless");
    }

    public static boolean isTaobaoInstalled(Context context){
        return AppLauncher.isInstalled(context.getApplicationContext(),"com.taobao.taobao");
    }

    /**
     * This is a plain substring test, so a URL that only mentions taobao.com in its query also
     * counts.
     */
    public static boolean isTaobaoUrl(String url){
        if(url==null){
            return false;
        }
        if(url.contains("taobao.com")){
            return true;
        }else if(url.contains("tmall.com")){
            return true;
        }
        return false;
    }
}
