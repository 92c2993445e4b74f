/*
 * Holds the three views of a warning layout as final references: a retry button, the root
 * constraint layout and the warning text. A concrete binding passes them in once, after mapping
 * them from the root view.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractWarningBinding extends ViewDataBinding {

    public final Button retryButton;
    public final ConstraintLayout rootLayout;
    public final TextView warningText;
    public AbstractWarningBinding(Object bindingComponent, View root, int localFieldCount
        , final Button retryButton
        , final ConstraintLayout rootLayout
        , final TextView warningText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.retryButton = retryButton;
        this.rootLayout = rootLayout;
        this.warningText = warningText;
    }
}
