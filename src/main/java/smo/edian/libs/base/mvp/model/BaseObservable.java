/*
 * notifyEvent marks the object changed before notifying, because notifyObservers does nothing
 * unless the changed flag is set.
 */
package smo.edian.libs.base.mvp.model;

import java.util.Observable;

/**
 * An Observable whose events reach every observer, each time it is sent.
 */
public class BaseObservable extends Observable {

    public void notifyEvent(Object event) {
        setChanged();
        notifyObservers(event);
    }
}
