/*
 * Builds the name dialogs for kinds, sub-kinds and items from one inflated layout holding a name
 * field and an icon view. Each static show method constructs a KindDialog, wraps its view in an
 * AlertDialog and attaches save and cancel listeners. Those listeners receive the KindDialog, its
 * name field, the context and the caller's callback, so results travel back through Callback. Only
 * showKind displays the icon; tapping it opens an IconPickerHolder bound to this KindDialog, which
 * builds its dialog from this context.
 */
package app.extras;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lib.valneria.R;

import cycle.ui.CwSpinnerAdapter;
import valneria.helper.database.DBMethod;
import valneria.model.DataKind;

import java.util.List;

/**
 * The name dialogs that add or edit a kind (with its icon), add a sub-kind under a kind, or add
 * an item. The save buttons are KindSaveListener, SubKindSaveListener and ItemSaveListener.
 */
public class KindDialog {

    /** Told the outcome of a dialog. */
    public interface Callback {
    }

    /**
     * Callback declares no methods, so a listener must test for this subtype before reporting;
     * KindCancelListener calls onCancel only on it.
     */
    public interface ListCallback extends Callback {
        void onEmptyInput();

        /** The list after the save: DataKind, DataSubKind or DataItem rows. */
        void onListUpdated(List<?> list);

        void onCancel();
    }

    /**
     * Reaches showKind as a plain Callback; KindCancelListener does nothing for it on cancel.
     */
    public interface RefreshCallback extends Callback {
        void onRefresh();
    }

    /** Icon name of a new kind until another is picked. */
    public static final String DEFAULT_ICON = "i1";

    public final Context context;
    public final EditText nameInput;
    public final ImageView iconView;
    /**
     * Root of the inflated layout, handed to setView by each show method.
     */
    private final View view;
    /**
     * Name passed to CwSpinnerAdapter.iconOf; null for the sub-kind and item dialogs, which hide
     * the icon.
     */
    public String icon;

    private KindDialog(Context context, boolean withIcon, String name, String icon) {
        this.context = context;
        // Inflated with no parent, because the AlertDialog attaches it later through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_kind, null);
        nameInput = view.findViewById(R.id.kind_name);
        iconView = view.findViewById(R.id.kind_icon);
        if (name != null)
            nameInput.setText(name);
        this.icon = icon;
        if (withIcon) {
            int res = CwSpinnerAdapter.iconOf(context, icon);
            // A 0 result leaves iconView with whatever image the layout gives it.
            if (res != 0)
                iconView.setImageResource(res);
            // Each tap builds a fresh IconPickerHolder and dialog, so no picker state carries over
            // between taps.
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new IconPickerHolder(KindDialog.this).show();
                }
            });
        } else {
            iconView.setVisibility(View.GONE);
        }
        this.view = view;
    }

    /** Adds a kind when kind is null, otherwise renames it and changes its icon. */
    public static KindDialog showKind(Context context, DBMethod.EKindMode mode, DataKind kind, Callback callback) {
        // A null kind means add: the dialog starts with an empty name and DEFAULT_ICON and saves
        // into a new DataKind. An existing kind whose Icon is null also opens with i1.
        boolean isNew = kind == null;
        KindDialog dlg = new KindDialog(context, true, isNew ? null : kind.Title,
                isNew || kind.Icon == null ? DEFAULT_ICON : kind.Icon);
        // When editing, the caller's own row is the save target handed to KindSaveListener.
        DataKind target = isNew ? new DataKind() : kind;
        new AlertDialog.Builder(context)
                .setTitle(isNew ? R.string.kind_dlg_add : R.string.kind_dlg_edit)
                .setView(dlg.view)
                .setPositiveButton(R.string.btn_dlg_save, new KindSaveListener(dlg, dlg.nameInput, context, callback, target, mode, isNew))
                .setNegativeButton(R.string.btn_dlg_cancel, new KindCancelListener(dlg, callback))
                .show();
        // Returned after show(), so the caller holds the live dialog's fields.
        return dlg;
    }

    /** Adds a sub-kind under parentKind. */
    public static KindDialog showSubKind(Context context, DBMethod.EKindMode mode, DataKind parentKind, ListCallback callback) {
        // withIcon false hides the icon view and leaves icon null.
        KindDialog dlg = new KindDialog(context, false, null, null);
        // Cancel here goes to DialogDismissListener, not the KindCancelListener that showKind
        // uses.
        new AlertDialog.Builder(context)
                .setTitle(R.string.subkind_dlg_add)
                .setView(dlg.view)
                .setPositiveButton(R.string.btn_dlg_save, new SubKindSaveListener(dlg, dlg.nameInput, context, callback, mode, parentKind))
                .setNegativeButton(R.string.btn_dlg_cancel, new DialogDismissListener(dlg, callback))
                .show();
        return dlg;
    }

    /** Adds an item (project). */
    public static KindDialog showItem(Context context, ListCallback callback) {
        KindDialog dlg = new KindDialog(context, false, null, null);
        new AlertDialog.Builder(context)
                .setTitle(R.string.item_dlg_add)
                .setView(dlg.view)
                .setPositiveButton(R.string.btn_dlg_save, new ItemSaveListener(dlg, dlg.nameInput, context, callback))
                .setNegativeButton(R.string.btn_dlg_cancel, new DialogDismissListener(dlg, callback))
                .show();
        return dlg;
    }
}
