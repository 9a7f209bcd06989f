/*
 * Edits a name in a dialog. The text field starts with the given name, its input is limited by a
 * length filter, a name filter and a key listener, and the cursor moves to the end after the first
 * layout. Confirm trims the text, hides the keyboard and hands the name to the optional listener.
 * Cancel hides the keyboard and closes. findView must bind the three views before initView uses
 * them.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.evledex.asrsdk.R;

public final class RenameDialog extends BaseDialog {

    public abstract static class OnConfirmListener {
        // returning false keeps the dialog open
        public abstract boolean confirm(String name);
    }

    public String name;
    public OnConfirmListener confirmListener;
    /**
     * Read only when initView installs the input filters, so changing it afterwards does not
     * change the limit.
     */
    public int maxLength = 24;
    public View confirmButton;
    public View cancelButton;
    public EditText nameInput;

    public RenameDialog(@NonNull Context context, String name) {
        super(context);
        this.name = name;
    }

    /**
     * Both helpers return the same context, which the click handlers pass when hiding the
     * keyboard.
     */
    public static Context getConfirmContext(RenameDialog dialog) {
        return dialog.context;
    }

    public static Context getCancelContext(RenameDialog dialog) {
        return dialog.context;
    }

    @Override
    public final void findView(View view) {
        super.findView(view);

        confirmButton = findViewById(R.id.tvConfirm);
        cancelButton = findViewById(R.id.tvCancel);
        nameInput = (EditText) findViewById(R.id.etName);
    }

    @Override
    public final int width() {
        // Four fifths of the screen width truncated to int, for example 1080 gives 864.
        return (int) (DisplayUtil.getScreenWidth() / 5.0f * 4.0f);
    }

    @Override
    public final int getLayoutResID() {
        return R.layout.layout_dialog_rename_record;
    }

    @Override
    public final void initView() {
        nameInput.setText(name);
        nameInput.setFilters(new InputFilter[]
                {InputFilters.lengthFilter(maxLength), new NameInputFilter()});
        nameInput.setKeyListener(new NameKeyListener());
        // Waits for the field's first layout, since the selection is only set once the field has a
        // positive width.
        nameInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (nameInput.getWidth() > 0) {
                    nameInput.setSelection(nameInput.length());    // move the cursor to the end of the text
                }
                // Removed after the first callback even when the width was zero, so this runs at
                // most once.
                nameInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                AppUtils.hideKeyboard(getConfirmContext(RenameDialog.this), nameInput);
                OnConfirmListener listener = confirmListener;
                // With no listener the dialog always closes, and a listener returning false keeps
                // it open with the typed text.
                if (listener == null || listener.confirm(name)) {
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AppUtils.hideKeyboard(getCancelContext(RenameDialog.this), nameInput);
                dismiss();
            }
        });
    }
}
