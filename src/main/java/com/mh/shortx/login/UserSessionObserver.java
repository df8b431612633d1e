/*
 * Turns UserSession's Event broadcasts into calls on a UserSessionListener view. The constructor
 * registers the instance with the singleton straight away, and detach unregisters it, so each
 * observer should be detached when its view is done.
 */
package com.mh.shortx.login;

import com.mh.shortx.module.bean.user.UserInfoBean;

import java.util.Observable;

import smo.edian.libs.base.mvp.Event;
import smo.edian.libs.base.mvp.presenter.DataViewAdapter;

/**
 * User Session event Observer
 */
public class UserSessionObserver<T extends UserSessionListener> extends DataViewAdapter<T> {

    /**
     * Default constructor
     *
     * @param userSessionListener user session listener
     */
    public UserSessionObserver(T userSessionListener) {
        super(userSessionListener);
        UserSession.getInstance().addObserver(this);
    }

    @Override
    public void detach() {
        UserSession.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object obj) {
        // Non-Event payloads are ignored, and so are calls that arrive once the view is null.
        // Event types outside 1 to 4 fall through the switch with no effect.
        if (obj == null || !(obj instanceof Event) || view == null) return;
        Event event;
        try {
            event = (Event) obj;
        } catch (Exception e) {
            return;
        }
        switch (event.getType()) {
            case 1: // 登陆成功
                view.onLoginSuccess((UserInfoBean) event.getData());
                break;
            case 2: // 登出
                view.onLogout();
                break;
            case 3: // 用户信息刷新
                view.onUserRefreshed((UserInfoBean) event.getData());
                break;
            case 4: // 强制登出
                view.onForceLogout();
                break;
        }
    }
}
