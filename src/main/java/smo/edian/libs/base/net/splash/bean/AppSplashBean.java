package smo.edian.libs.base.net.splash.bean;

import smo.edian.libs.base.bean.common.ImageBean;

/**
 * A splash image from core/splash/app.
 */
public class AppSplashBean extends ImageBean {
}
