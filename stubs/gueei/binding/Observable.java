/*
 * Stand-in for Android-Binding's Observable (not served here): a typed value holder that
 * Binder reads when it binds a layout attribute to a model field.
 */
package gueei.binding;

public class Observable<T> {
    private T value;

    public Observable(Class<T> type) {
    }

    public void set(T newValue) {
        value = newValue;
    }

    public T get() {
        return value;
    }
}
