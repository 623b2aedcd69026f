/*
 * Binding with empty or false-returning hooks only, so nothing is ever bound or marked pending;
 * its sole work is linking itself to the root view.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** view_weather_day: a layout with no variables; its views are read by id (WeatherRow). */
public class ViewWeatherDayBindingImpl extends ViewDataBinding {
    /**
     * Scans the root for a single slot and attaches this binding to the root; no child view is
     * stored.
     */
    public ViewWeatherDayBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null);
        setRootTag(root);
    }

    /**
     * Every variable id is rejected because this binding has no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
