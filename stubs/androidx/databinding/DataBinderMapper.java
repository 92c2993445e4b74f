// Stand-in for androidx.databinding.DataBinderMapper (databinding runtime, not served): turns an
// inflated layout into its binding class. The app's mapper extends it.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /**
     * The library class also declares a multi-view getDataBinder and getLayoutId; this stub lacks
     * both.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
