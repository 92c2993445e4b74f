// Stand-in for androidx.databinding.DataBindingComponent (generated per app by the data-binding
// compiler, which this build does not run). The app's bindings use no binding-adapter instances,
// so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
