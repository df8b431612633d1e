/*
 * Immutable value pairing an int type code with a typed payload, both fixed by the constructor and
 * only read afterwards.
 */
package smo.edian.libs.base.mvp;

/**
 * An event sent to observers: a type code and the data it carries.
 */
public class Event<T> {

    private final int type;
    private final T data;

    public Event(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
