/*
 * Receives the result of the add dialogs a form spinner opens and, when something was added, asks
 * the owning fragment to reload that spinner; an empty name or a cancel leaves the form as it was.
 */
package app.ui.fragment;

import java.util.List;

import app.extras.KindDialog;
import valneria.view.CWSpinner;

/**
 * Outcome of the kind, sub-kind or item dialog opened from a form spinner's "add" entry, or of
 * the kind dialog opened by a long press on the kind spinner.
 */
public class SpinnerAddCallback implements KindDialog.ListCallback {
    public final CwFragment fragment;
    public final CWSpinner spinner;
    /**
     * Passed unchanged to reloadAfterAdd together with the spinner.
     */
    public final int countBefore;

    public SpinnerAddCallback(CwFragment fragment, CWSpinner spinner, int countBefore) {
        this.fragment = fragment;
        this.spinner = spinner;
        this.countBefore = countBefore;
    }

    @Override
    public void onEmptyInput() {
        // The save listener has already shown the empty-name alert; the form stays as it was.
    }

    @Override
    public void onListUpdated(List<?> list) {
        // The dialog can outlive the fragment's view; with no view there is no spinner on screen
        // to reload, so the update is dropped.
        if (fragment.getView() != null)
            fragment.reloadAfterAdd(spinner, countBefore);
    }

    @Override
    public void onCancel() {
        // Nothing was added; the form stays as it was.
    }
}
