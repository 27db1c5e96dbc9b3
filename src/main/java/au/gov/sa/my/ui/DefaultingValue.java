/*
 * Holds a value that reverts to the constructor's default whenever null is set; only setValue, not
 * construction, reports the value through onValueChanged.
 */
package au.gov.sa.my.ui;

public abstract class DefaultingValue<T> {

    private T defaultValue;
    protected T value;

    public DefaultingValue(T defaultValue) {
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public final void setValue(T newValue) {
        value = newValue != null ? newValue : defaultValue;
        onValueChanged(value);
    }

    protected abstract void onValueChanged(T value);

}
