/*
 * Gives the recording form its shared input tools: a calculator dialog for amounts, a date picker,
 * taking or picking a photo, speech and QR input, and location results. Each tool starts an intent
 * through startForResult with its own request code; onActivityResult matches the code and passes
 * the result to an empty hook that the subclass overrides. The spinners' "add" entries and long
 * presses open dialogs or list screens, and reloadAfterAdd rebuilds the spinners while keeping the
 * choices. The money panel and the pending camera path are the only state kept between calls, and
 * hideInputPanel runs before most actions so that at most one panel is open.
 */
package app.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.lib.valneria.R;

import app.extras.KindDialog;
import app.extras.PermissionHelper;
import app.util.ImageUtil;
import valneria.helper.database.DBMethod;
import valneria.model.DataKind;
import valneria.view.CWSpinner;
import valneria.viewcontroller.AccountActivity;
import valneria.viewcontroller.ItemActivity;
import valneria.viewcontroller.SubKindActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Base of the recording form: the money input panel, the date picker, the photo, voice input,
 * invoice scan and location results, and the "add" entries and long presses of the form's
 * spinners. A subclass overrides the hooks that put the results into its fields.
 */
public class CwFragment extends Fragment implements CWSpinner.OnAddClickListener, View.OnLongClickListener {

    /** Requests started here; 8000 (photo view) and 10005 (map) are started by the subclass. */
    public static final int REQUEST_CAMERA = 8001;
    public static final int REQUEST_GALLERY = 8002;
    public static final int REQUEST_VOICE = 8003;
    public static final int REQUEST_SCAN = 8004;
    public static final int REQUEST_MAP = 10005;
    public static final int REQUEST_ADD_ACCOUNT = 10006;
    /**
     * REQUEST_MANAGE is handled before the result check in onActivityResult, so a list screen
     * rebuilds the spinners whatever result it returns.
     */
    public static final int REQUEST_MANAGE = 10007;

    /** The scanner screen's intent and the extra holding the scanned text. */
    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    /**
     * The action picks the scanner app by intent; when no app handles it, startForResult shows a
     * toast instead.
     */
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    /** Extras of the location result: latitude and longitude (double) and the address text. */
    public static final String EXTRA_LAT = "Bundle_GPS_Lat";
    public static final String EXTRA_LON = "Bundle_GPS_Lon";
    public static final String EXTRA_ADDRESS = "Bundle_GPS_Address";

    /** File path of the form's photo, or null/empty when there is none. */
    public String photoPath;

    /** Where a camera photo is written until the camera returns. */
    private String pendingPhotoPath;
    /**
     * The open calculator dialog, or null; it is kept so that hideInputPanel can close it from any
     * action or from closePage.
     */
    private Dialog moneyPanel;

    // ---------------- Hooks the form overrides ----------------- //

    /** Rebuilds the form's spinners from the database. */
    public void reloadSpinners() {
    }

    /** The money panel's final amount. */
    public void onMoneyChanged(String money) {
    }

    /** Recognised speech, to be appended to the remark. */
    public void appendRemark(String text) {
    }

    /** An account was added through the account spinner's "add" entry. */
    public void onAccountAdded() {
    }

    /** The money panel's text while it is typed. */
    public void setEditTextValue(EditText editText, StringBuilder value) {
        // By default the raw expression is shown as typed, such as "12+3"; a subclass may override
        // this to format it.
        editText.setText(value);
    }

    /** The text read by the invoice scanner. */
    public void onInvoiceScanned(String scanText) {
    }

    /** The photo just picked or taken, to be shown. */
    public void onPhotoBitmap(Bitmap bitmap) {
    }

    /** The location returned by the map screen. */
    public void onLocationSelected(String address, LatLng latLng) {
    }

    // ---------------- Page ----------------- //

    public void closePage() {
        // The dialog is closed first so that it does not stay attached to the window of the
        // finishing activity.
        hideInputPanel();
        if (getActivity() != null)
            getActivity().finish();
    }

    // ---------------- Money input panel ----------------- //

    /**
     * Opens a calculator for the field: digits, ".", + - x /, C, back and =. Each key shows the
     * expression through setEditTextValue; OK works it out (left to right), hands the amount to
     * onMoneyChanged and closes the panel.
     */
    public void showMoneyInput(final EditText editText) {
        // Any panel left open is closed first, so only one calculator exists at a time.
        hideInputPanel();
        Activity activity = getActivity();
        // The panel needs an attached activity and a field; without either, nothing opens.
        if (activity == null || editText == null)
            return;
        final StringBuilder expression = new StringBuilder();
        String current = editText.getText().toString();
        // A field that reads "0" starts an empty expression, so the first digit replaces the zero
        // instead of following it.
        if (!current.equals("0"))
            expression.append(current);

        final Dialog panel = new Dialog(activity);
        panel.setContentView(R.layout.panel_money_input);
        View.OnClickListener keyListener = new View.OnClickListener() {
            @Override
            public void onClick(View key) {
                // A key is known only by its view tag turned to text; views without a tag never
                // get this listener (see bindKeys).
                String k = String.valueOf(key.getTag());
                if (k.equals("OK")) {
                    // An unfinished expression ("5+") keeps the panel open.
                    String result = evaluate(expression.toString());
                    if (result == null)
                        return;
                    // The panel closes before the hook runs, so the hook never sees it open.
                    hideInputPanel();
                    onMoneyChanged(result);
                    return;
                }
                if (k.equals("C")) {
                    expression.setLength(0);
                } else if (k.equals("B")) {
                    if (expression.length() > 0)
                        expression.setLength(expression.length() - 1);
                } else if (k.equals("=")) {
                    // = replaces the expression with its result so that more keys can follow; an
                    // incomplete expression stays as typed.
                    String result = evaluate(expression.toString());
                    if (result != null) {
                        expression.setLength(0);
                        expression.append(result);
                    }
                } else {
                    // Digits, "." and operators are appended unchecked; evaluate rejects malformed
                    // text later, for example "1..2" gives null.
                    expression.append(k);
                }
                setEditTextValue(editText, expression);
            }
        };
        // Keys are found anywhere under money_keys, however deeply nested.
        bindKeys(panel.findViewById(R.id.money_keys), keyListener);
        // The dialog is stored so that hideInputPanel can dismiss it later.
        moneyPanel = panel;
        panel.show();
    }

    /**
     * Walks the view tree depth-first: groups are searched but never made clickable, and only leaf
     * views with a tag become keys.
     */
    private static void bindKeys(View view, View.OnClickListener listener) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                bindKeys(group.getChildAt(i), listener);
        } else if (view != null && view.getTag() != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Works out "12+3.5*2" left to right (31). Returns null when the text is not a complete
     * expression or divides by zero; an empty text is "0".
     */
    public static String evaluate(String text) {
        if (text == null || text.length() == 0)
            return "0";
        // total stays null until the first number is read, which also marks the only place where a
        // leading minus is allowed.
        BigDecimal total = null;
        char op = '+';
        StringBuilder number = new StringBuilder();
        try {
            // One extra step past the end, with c = 0, flushes the last number; that is where "5+"
            // fails on an empty number.
            for (int i = 0; i <= text.length(); i++) {
                char c = i < text.length() ? text.charAt(i) : 0;
                boolean isOp = c == '+' || c == '-' || c == '*' || c == '/';
                if (c != 0 && !isOp) {
                    number.append(c);
                    continue;
                }
                // A minus is a sign only before any number: "-5+3" gives -2, but "5+-3" reaches an
                // empty number and returns null.
                if (isOp && number.length() == 0 && total == null && c == '-') {
                    number.append(c);
                    continue;
                }
                // An empty or malformed number ("" or "1.2.3") throws NumberFormatException, which
                // the catch turns into null.
                BigDecimal value = new BigDecimal(number.toString());
                // Each operator is applied as soon as the next number is complete, so there is no
                // precedence: "2+3*4" gives 20. Division keeps two decimal places, rounded half
                // up, so "10/3" gives 3.33, and dividing by zero throws into the catch.
                if (total == null)
                    total = value;
                else if (op == '+')
                    total = total.add(value);
                else if (op == '-')
                    total = total.subtract(value);
                else if (op == '*')
                    total = total.multiply(value);
                else
                    total = total.divide(value, 2, RoundingMode.HALF_UP);
                op = c;
                number.setLength(0);
            }
        } catch (ArithmeticException | NumberFormatException e) {
            return null;
        }
        // stripTrailingZeros turns 2.50 into 2.5 but turns 10 into 1E+1, which toPlainString
        // writes back as "10"; any zero result comes back as plain "0".
        total = total.stripTrailingZeros();
        return total.signum() == 0 ? "0" : total.toPlainString();
    }

    /** Closes the money panel if it is open. */
    public void hideInputPanel() {
        // Does nothing when no panel is open; the field is cleared even if the dialog was already
        // dismissed another way.
        if (moneyPanel != null) {
            if (moneyPanel.isShowing())
                moneyPanel.dismiss();
            moneyPanel = null;
        }
    }

    // ---------------- Date ----------------- //

    /** Picks a date for the field, starting from its "yyyy/MM/dd" text or today, and writes it back as yyyy/MM/dd. */
    public void showDatePicker(final EditText editText) {
        Calendar c = Calendar.getInstance();
        // A text that does not split into exactly three parts leaves today's date.
        String[] parts = editText.getText().toString().split("/");
        if (parts.length == 3) {
            // Months are zero-based, hence the minus one; Calendar is lenient by default, so an
            // out-of-range month or day rolls over into the following month or year.
            try {
                c.set(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1, Integer.parseInt(parts[2].trim()));
            } catch (NumberFormatException e) {
                // A part that is not a number falls back to today.
                c = Calendar.getInstance();
            }
        }
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // month is zero-based here as well, so one is added; month and day are padded to
                // two digits.
                editText.setText(String.format(Locale.US, "%d/%02d/%02d", year, month + 1, day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    // ---------------- Photo ----------------- //

    /** Offers taking a photo with the camera or choosing one from the gallery. */
    public void pickPhoto() {
        hideInputPanel();
        // Index 0 is take and index 1 is choose, which matches the which check below.
        String[] choices = {getString(R.string.photo_take), getString(R.string.photo_choose)};
        new AlertDialog.Builder(getActivity())
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0)
                            takePhoto();
                        else
                            choosePhoto();
                    }
                })
                .show();
    }

    private void takePhoto() {
        // When the permission helper returns false, nothing is started on this call.
        if (!PermissionHelper.requestCameraPermissions(getActivity()))
            return;
        File file = newPhotoFile();
        // The path is kept in a field because, when EXTRA_OUTPUT is set, the camera's result
        // intent does not carry it.
        pendingPhotoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(getActivity(), "com.lib.valneria.provider", file));
        // This lets the camera app write to that URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(intent, REQUEST_CAMERA);
    }

    private void choosePhoto() {
        // Any image type is accepted; the result is a content URI, which copyPhoto later turns
        // into a file.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startForResult(intent, REQUEST_GALLERY);
    }

    /** A new file for a photo in the app's pictures folder. */
    private File newPhotoFile() {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder is used instead.
        File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null)
            dir = new File(getActivity().getFilesDir(), "Pictures");
        // The return value is ignored, and a folder that already exists is fine.
        dir.mkdirs();
        // The millisecond time keeps the names of successive photos apart.
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
    }

    /** Long-press menu of the photo: view it (onView), choose another, or remove it. */
    public void showPhotoMenu(final ImageView photoView, final Runnable onView) {
        // With no photo, the long press goes straight to the picker.
        if (photoPath == null || photoPath.length() == 0) {
            pickPhoto();
            return;
        }
        String[] choices = {getString(R.string.photo_view), getString(R.string.photo_change), getString(R.string.photo_remove)};
        new AlertDialog.Builder(getActivity())
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            onView.run();
                        } else if (which == 1) {
                            pickPhoto();
                        } else {
                            // Removing only forgets the path and resets the view; the file itself
                            // stays on disk.
                            photoPath = null;
                            photoView.setImageResource(R.drawable.icon_camera);
                            // The placeholder may be absent or the fragment's view gone, hence
                            // both null checks.
                            View placeholder = getView() == null ? null : getView().findViewById(R.id.tPhoto);
                            if (placeholder != null)
                                placeholder.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .show();
    }

    private void setPhoto(File file) {
        try {
            // The path is set only after the decode succeeds, so a failed decode keeps the earlier
            // photo and shows a toast.
            onPhotoBitmap(ImageUtil.decodeSampled(Uri.fromFile(file), 300));
            photoPath = file.getAbsolutePath();
        } catch (java.io.IOException e) {
            Toast.makeText(getActivity(), R.string.photoerror, Toast.LENGTH_SHORT).show();
        }
    }

    /** Copies a picked image into the app's pictures folder, so the form keeps a file path. */
    private File copyPhoto(Uri uri) {
        File file = newPhotoFile();
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return file;
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    // ---------------- Voice and scan ----------------- //

    /** Starts the speech screen; the text comes back to appendRemark. */
    public void startVoiceInput() {
        hideInputPanel();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition uses the device's current language.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toString());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_prompt));
        startForResult(intent, REQUEST_VOICE);
    }

    /** Starts the QR scanner once the camera may be used; the text comes back to onInvoiceScanned. */
    public void startInvoiceScan() {
        if (!PermissionHelper.requestQRCodePermissions(getActivity()))
            return;
        Intent intent = new Intent(ACTION_SCAN);
        // This limits the scanner to QR codes.
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        startForResult(intent, REQUEST_SCAN);
    }

    /**
     * Every intent goes through here, so a missing handler app produces a toast instead of a
     * crash.
     */
    private void startForResult(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.msg_no_app_for_action, Toast.LENGTH_SHORT).show();
        }
    }

    // ---------------- Results ----------------- //

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The item spinner's current row count is passed as countBefore, so a row added on a list
        // screen becomes the selection after the rebuild.
        if (requestCode == REQUEST_MANAGE) {
            CWSpinner item = formSpinner(R.id.spItem);
            if (item != null)
                reloadAfterAdd(item, item.getCount());
            return;
        }
        // Every other request acts only on a confirmed result; cancelling changes nothing.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera wrote the photo only if the file has content; a file that does not
                // exist also has length 0.
                if (pendingPhotoPath != null && new File(pendingPhotoPath).length() > 0)
                    setPhoto(new File(pendingPhotoPath));
                // The path is cleared either way, so a later result cannot reuse an old path.
                pendingPhotoPath = null;
                break;
            case REQUEST_GALLERY:
                if (data != null && data.getData() != null) {
                    // The picked content is copied so that the form keeps a file path, just as it
                    // does for a camera photo.
                    File file = copyPhoto(data.getData());
                    if (file != null)
                        setPhoto(file);
                    else
                        Toast.makeText(getActivity(), R.string.photoerror, Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_VOICE:
                if (data != null) {
                    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first result is the recogniser's best match.
                    if (results != null && !results.isEmpty())
                        appendRemark(results.get(0));
                }
                break;
            case REQUEST_SCAN:
                if (data != null && data.getStringExtra(EXTRA_SCAN_RESULT) != null)
                    onInvoiceScanned(data.getStringExtra(EXTRA_SCAN_RESULT));
                break;
            case REQUEST_MAP:
                // Both coordinates must be present; the address may be null and is passed on as it
                // is.
                if (data != null && data.hasExtra(EXTRA_LAT) && data.hasExtra(EXTRA_LON))
                    onLocationSelected(data.getStringExtra(EXTRA_ADDRESS),
                            new LatLng(data.getDoubleExtra(EXTRA_LAT, 0), data.getDoubleExtra(EXTRA_LON, 0)));
                break;
            case REQUEST_ADD_ACCOUNT:
                // This runs only when the account screen returns RESULT_OK.
                onAccountAdded();
                break;
            default:
                break;
        }
    }

    // ---------------- Spinner "add" entries ----------------- //

    /**
     * The "add" entry of a form spinner: an account opens the account screen; a kind, sub-kind or
     * item opens its name dialog. After a save the spinners are rebuilt, the other choices kept
     * and the new row selected.
     */
    @Override
    public void onAddClick(final CWSpinner spinner) {
        hideInputPanel();
        // The view id tells which form spinner was tapped.
        int id = spinner.getId();
        if (id == R.id.spAcc) {
            startForResult(new Intent(getActivity(), AccountActivity.class), REQUEST_ADD_ACCOUNT);
            return;
        }
        // The row count is taken now, before the dialog, so that it can be compared once the
        // dialog saves.
        KindDialog.ListCallback callback = new SpinnerAddCallback(this, spinner,
                spinner.getAdapter() == null ? 0 : spinner.getAdapter().getCount());
        if (id == R.id.spKind) {
            KindDialog.showKind(getActivity(), formKindMode(), null, callback);
        } else if (id == R.id.spKinds) {
            // Without a selected kind there is no parent, and the sub-kind dialog is not shown.
            DataKind parent = selectedKind();
            if (parent != null)
                KindDialog.showSubKind(getActivity(), formKindMode(), parent, callback);
        } else if (id == R.id.spItem) {
            KindDialog.showItem(getActivity(), callback);
        }
    }

    /**
     * A long press on a form spinner: the kind opens its dialog to rename it or change its icon,
     * the sub-kind the selected kind's sub-kind list (SubKindActivity), the item the item list
     * (ItemActivity). The spinners are rebuilt when the dialog saves or the list returns.
     */
    @Override
    public boolean onLongClick(View spinner) {
        hideInputPanel();
        DataKind kind = selectedKind();
        int id = spinner.getId();
        // Kind and sub-kind need a selected kind; the item list opens regardless.
        if (id == R.id.spKind && kind != null) {
            KindDialog.showKind(getActivity(), formKindMode(), kind,
                    new SpinnerAddCallback(this, (CWSpinner) spinner, ((CWSpinner) spinner).getCount()));
        } else if (id == R.id.spKinds && kind != null) {
            // The kindType extra is 1 for the expense form and 2 for income.
            startForResult(new Intent(getActivity(), SubKindActivity.class).putExtra("kindId", kind.ID)
                    .putExtra("kindType", formKindMode() == DBMethod.EKindMode.expense ? 1 : 2), REQUEST_MANAGE);
        } else if (id == R.id.spItem) {
            startForResult(new Intent(getActivity(), ItemActivity.class), REQUEST_MANAGE);
        }
        // The long press is always consumed, so no normal click follows, even on a spinner that
        // has no long-press action.
        return true;
    }

    /** Expense when the "OpenMode" argument is 1, otherwise income (the form's own rule). */
    public DBMethod.EKindMode formKindMode() {
        // getInt returns 0 for a missing key, so a missing OpenMode means income.
        return getArguments() != null && getArguments().getInt("OpenMode") == 1
                ? DBMethod.EKindMode.expense : DBMethod.EKindMode.income;
    }

    private CWSpinner formSpinner(int id) {
        // Returns null before the fragment's view exists or after it is gone; callers skip such
        // spinners.
        return getView() == null ? null : getView().findViewById(id);
    }

    private DataKind selectedKind() {
        CWSpinner kindSpinner = formSpinner(R.id.spKind);
        // A spinner with no selection reports position -1.
        if (kindSpinner == null || kindSpinner.getSelectedItemPosition() < 0)
            return null;
        Object item = kindSpinner.getAdapter().getItem(kindSpinner.getSelectedItemPosition());
        // Only DataKind rows count; any other row type gives null.
        return item instanceof DataKind ? (DataKind) item : null;
    }

    /**
     * Rebuilds the spinners after a save in the "add" dialog of one of them, keeps the account,
     * kind, sub-kind and item chosen before, and selects the new (last) row when the added
     * spinner now holds more than countBefore rows.
     */
    public void reloadAfterAdd(CWSpinner added, int countBefore) {
        // Only these four spinners are saved and restored.
        int[] ids = {R.id.spAcc, R.id.spKind, R.id.spKinds, R.id.spItem};
        List<CWSpinner> spinners = new ArrayList<CWSpinner>();
        List<Integer> positions = new ArrayList<Integer>();
        for (int id : ids) {
            CWSpinner s = formSpinner(id);
            // A missing spinner is left out of both lists at once, so index i still pairs each
            // spinner with its own position.
            if (s != null) {
                spinners.add(s);
                positions.add(s.getSelectedItemPosition());
            }
        }
        // Rebuilding replaces the adapters, which is why the positions are read first.
        reloadSpinners();
        for (int i = 0; i < spinners.size(); i++)
            spinners.get(i).setSelection(positions.get(i));
        // For example, with countBefore 5 and 6 rows now, row 5 (the last) is selected; with no
        // new row, the restored choice stays.
        if (added.getAdapter() != null && added.getAdapter().getCount() > countBefore)
            added.setSelection(added.getAdapter().getCount() - 1);
    }
}
