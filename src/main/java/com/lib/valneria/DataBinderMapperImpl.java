/*
 * Maps layout resource ids to binding class names and builds the binding for a root view by
 * reflection, after checking that the view's tag matches the requested layout.
 */
package com.lib.valneria;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.InvocationTargetException;

/**
 * The app's layout-to-binding table, which DataBindingUtil loads by name. A layout's root must
 * carry the tag "layout/<name>_0". Bindings are created by class name, so a binding class that is
 * not built yet only fails when its layout is bound.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keyed by layout id; each value must name a class with a public (DataBindingComponent, View)
     * constructor.
     */
    private static final SparseArray<String> BINDINGS = new SparseArray<>();
    static {
        BINDINGS.put(R.layout.activity_home, "app.databinding.MainDrawerBindingImpl");
        BINDINGS.put(R.layout.view_navigationbar, "app.databinding.NavigationBarBinding");
        BINDINGS.put(R.layout.activity_in_app_desc, "app.databinding.VipBuyBinding");
        BINDINGS.put(R.layout.activity_family_book, "app.databinding.WebPageBindingImpl");
        BINDINGS.put(R.layout.activity_account, "app.databinding.AccountEditBindingImpl");
        BINDINGS.put(R.layout.view_account_form, "app.databinding.AccountFormBinding");
        BINDINGS.put(R.layout.view_warning, "app.databinding.WarningBinding");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        String bindingClass = BINDINGS.get(layoutId);
        if (bindingClass == null) {
            // null tells the data binding runtime that this mapper has no binding for the layout.
            return null;
        }
        // Example: for activity_home the root must be tagged "layout/activity_home_0"; any other
        // tag, including none, throws.
        String name = view.getResources().getResourceEntryName(layoutId);
        Object tag = view.getTag();
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        try {
            return (ViewDataBinding) Class.forName(bindingClass)
                    .getConstructor(DataBindingComponent.class, View.class).newInstance(bindingComponent, view);
        } catch (InvocationTargetException e) {
            // Unwraps the constructor's own exception, so the binding's failure is reported
            // instead of the reflection wrapper. This catch must come before
            // ReflectiveOperationException, because InvocationTargetException is its subclass.
            throw new IllegalStateException(bindingClass, e.getCause());
        } catch (ReflectiveOperationException e) {
            // A missing class or constructor, or a constructor that can't be called, ends up here.
            throw new IllegalStateException(bindingClass, e);
        }
    }
}
