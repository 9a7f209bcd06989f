/*
 * Draws an in-app keyboard from three XML layouts: digits in one KeyboardView, and letters or
 * symbols sharing a second view. At construction the digit keys and the lowercase letter keys are
 * shuffled to new positions, and both views send their key events to one listener. onKey edits a
 * StringBuffer copy of the text and writes it back into the bound EditText. So showKeyboard must
 * bind a field, and reset must create the buffer, before the first key is typed. The flags
 * isNumber, isSymbol and isUpper record which layout and which case are active.
 */
package com.qualeren.android.view.safeKeyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.zalnonia.mobileplatform.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class MyKeyboard {

    /**
     * Pairs a key code with its label so that a shuffle can draw both together and then write them
     * onto a real Key.
     */
    public class KeyModel {
        public KeyModel(Integer code, String lable) {
            this.code = code;
            label = lable;
        }

        public Integer getCode() {
            return code;
        }

        public String getLable() {
            return label;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        private Integer code;
        private String label;
    }

    private Context mContext;
    private Keyboard mNumberKeyboard;
    private Keyboard mLetterKeyboard;
    private boolean isNumber = true;
    public boolean isUpper = false;
    private EditText mEditText;
    private KeyboardView mNumberView;
    private KeyboardView mLetterView;
    private StringBuffer mStrDisplay;
    private Keyboard mSymbolKeyboard;
    private boolean isSymbol = false;
    private View parentView;
    private View headerView;

    /**
     * Shuffling happens before the keyboards are attached to views, so the first layout drawn
     * already shows the new order. parentView must contain keyboard_view, keyboard_view_2 and
     * keyboard_header. The symbol keyboard is not shuffled, and it is attached only when onKey
     * switches to it.
     */
    public MyKeyboard(Context context, View parentView) {
        this.mContext = context;
        this.parentView = parentView;
        mNumberKeyboard = new Keyboard(this.mContext, R.xml.keyboard_numbers);
        mLetterKeyboard = new Keyboard(this.mContext, R.xml.keyboard_word);
        mSymbolKeyboard = new Keyboard(this.mContext, R.xml.keyboard_symbol);
        randomdigkey(mNumberKeyboard);
        rundomdigkeyLetter(mLetterKeyboard);
        mNumberView = this.parentView.findViewById(R.id.keyboard_view);
        mLetterView = this.parentView.findViewById(R.id.keyboard_view_2);
        mNumberView.setKeyboard(mNumberKeyboard);
        mNumberView.setEnabled(true);
        mNumberView.setPreviewEnabled(false);
        mNumberView.setOnKeyboardActionListener(listener);
        mLetterView.setKeyboard(mLetterKeyboard);
        mLetterView.setEnabled(true);
        mLetterView.setPreviewEnabled(false);
        mLetterView.setOnKeyboardActionListener(listener);
        headerView = this.parentView.findViewById(R.id.keyboard_header);
    }

    /**
     * Casts the key code to one char (for example 97 becomes "a"), replaces the whole field text
     * with the buffer, and moves the cursor to the end, so every typed character lands at the end.
     */
    private void appendChar(int i) {
        String chars = String.valueOf((char) i);
        mStrDisplay.append(chars);
        mEditText.setText(mStrDisplay);
        mEditText.setSelection(mStrDisplay.length());
    }

    /**
     * Toggles case on the letter keys in place. The label and the primary code change together, 32
     * apart in ASCII: "a" (97) becomes "A" (65), and a second call turns it back.
     */
    private void changeKeyboart() {
        List<Key> keylist = mLetterKeyboard.getKeys();
        if (isUpper) {
            isUpper = false;
            for (Key key : keylist) {
                Drawable drawable = key.icon;
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] += 32;
                }
            }
        } else {
            isUpper = true;
            for (Key key : keylist) {
                if (key.label != null && isLetter(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] -= 32;
                }
            }

        }


    }

    /**
     * Removes the last buffer character and the character just before the cursor in the field;
     * index is the selection start, and onKey checks that it is above zero.
     */
    private void deleteChar(Editable editable, int index) {
        if (mStrDisplay.length() > 0) {
            mStrDisplay.deleteCharAt(mStrDisplay.length() - 1);
            editable.delete(index - 1, index);
        }
    }

    /**
     * Uses a case-insensitive substring test, so a single ASCII letter in either case matches.
     */
    private boolean isLetter(String str) {
        String wordstr = "abcdefghijklmnopqrstuvwxyz";
        if (wordstr.contains(str.toLowerCase())) {
            return true;
        }
        return false;
    }

    private boolean isNumber(String str) {
        String wordstr = "0123456789";
        if (wordstr.indexOf(str) > -1) {
            return true;
        }
        return false;
    }

    // Shuffles the digit labels and codes across the number keys
    private void randomdigkey(Keyboard keyboard) {
        if (keyboard == null) {
            return;
        }
        List<Key> keylist = keyboard.getKeys();
        List<Key> tmpList = new ArrayList<>();
        int dataSize = keylist.size();
        for (int j = 0; j < dataSize; j++) {
            Key key = keylist.get(j);
            // Collects the keys whose label is a digit, skipping any whose primary code is 1 or
            // lower.
            if (key.label != null && isNumber(key.label.toString())) {
                if (key.codes[0] <= 1) ;
                else {
                    tmpList.add(key);
                }
            }
        }

        int size = tmpList.size();
        List<KeyModel> oldDigkeys = new ArrayList<>();
        List<KeyModel> oldkeys = new LinkedList<>();
        for (int i = 0; i < size; i++) {
            // The pool pairs codes from 48 upward with labels from "0" upward, one per collected
            // key; ten keys give "0" to "9" with codes 48 to 57.
            oldkeys.add(new KeyModel(i + 48, "" + i));
        }
        // Calling nextInt first makes the SecureRandom seed itself, so the later setSeed adds the
        // thread time to that state instead of replacing it.
        Random random = new SecureRandom();
        random.nextInt();
        random.setSeed(SystemClock.currentThreadTimeMillis());
        // Draws without replacement: step i picks one of the size - i entries still left and
        // removes it. With 10 keys the first pick is from 10 and the last from 1, which gives a
        // random permutation.
        for (int i = 0; i < size; i++) {
            int index = random.nextInt(size - i);
            KeyModel keyModel = oldkeys.get(index);
            oldDigkeys.add(new KeyModel(keyModel.getCode(), keyModel.getLable()));
            oldkeys.remove(index);
        }

        size = tmpList.size();
        // Writes the permutation onto the collected keys in layout order, so key positions stay
        // fixed while their labels and codes move.
        for (int i = 0; i < size; i++) {
            Key key = tmpList.get(i);
            KeyModel keyModel = oldDigkeys.get(i);
            key.label = keyModel.getLable();
            key.codes[0] = keyModel.getCode();
        }
    }

    // Shuffles the lowercase letters across the letter keys
    private void rundomdigkeyLetter(Keyboard keyboard) {

        if (keyboard == null) {
            return;
        }
        List<Key> keylist = keyboard.getKeys();
        List<Key> tmpList = new ArrayList<>();
        int dataSize = keylist.size();
        for (int j = 0; j < dataSize; j++) {
            Key key = keylist.get(j);
            // Keys are picked by primary code in 97 to 122 ('a' to 'z'), so the layout must be in
            // lowercase for the shuffle to find them.
            if (key.codes[0] >= 97 && key.codes[0] <= 122) {

                tmpList.add(key);

            }
        }

        int size = tmpList.size();
        List<KeyModel> oldDigkeys = new ArrayList<>();
        List<KeyModel> oldkeys = new LinkedList<>();
        for (int i = 0; i < size; i++) {
            // The pool pairs codes from 97 upward with their letters, so 26 keys give a to z; the
            // draw below works the same way as in randomdigkey.
            oldkeys.add(new KeyModel(97 + i, "" + (char) (i + 97)));
        }
        Random random = new SecureRandom();
        random.nextInt();
        random.setSeed(SystemClock.currentThreadTimeMillis());
        for (int i = 0; i < size; i++) {
            int index = random.nextInt(size - i);
            KeyModel keyModel = oldkeys.get(index);
            oldDigkeys.add(new KeyModel(keyModel.getCode(), keyModel.getLable()));
            oldkeys.remove(index);
        }

        size = tmpList.size();
        for (int i = 0; i < size; i++) {
            Key key = tmpList.get(i);
            KeyModel keyModel = oldDigkeys.get(i);
            key.label = keyModel.getLable();
            key.codes[0] = keyModel.getCode();
        }
    }

    /**
     * Puts the letter layout back into the shared letter view and clears isSymbol; which view is
     * visible is left to showLetterView.
     */
    private void showLetterView2() {
        if (mLetterView != null) {
            isSymbol = false;
            mLetterView.setKeyboard(mLetterKeyboard);
        }
    }

    /**
     * Swaps the symbol layout into the letter view; any exception here is dropped without a trace.
     */
    private void showSymbolView() {

        try {
            if (mLetterKeyboard != null) {
                isSymbol = true;
                mLetterView.setKeyboard(mSymbolKeyboard);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Hides the parent first, then whichever inner view is visible together with the header, so
     * showKeyboard has to make the header and a view visible again.
     */
    public void hideKeyboard() {

        try {
            parentView.setVisibility(View.GONE);
            if (mLetterView.getVisibility() == View.VISIBLE) {
                headerView.setVisibility(View.GONE);
                mLetterView.setVisibility(View.GONE);
            }
            if (mNumberView.getVisibility() == View.VISIBLE) {
                headerView.setVisibility(View.GONE);
                mNumberView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void reset() {

        // Returns the letter view from the symbol layout and starts the buffer from the text
        // already in the field, so the next typed key is added to it.
        if (isSymbol) {
            showLetterView2();
        }
        // With no field bound, the buffer starts empty.
        mStrDisplay = new StringBuffer(mEditText == null ? "" : mEditText.getText());
    }

    public void showKeyboard(EditText editText) {
        try {
            parentView.setVisibility(View.VISIBLE);
            mEditText = editText;
            int inputType = editText.getInputType();
            headerView.setVisibility(View.VISIBLE);
            // Only an input type exactly equal to one of these three values selects the digit
            // view; any other value, including these with extra flags, shows the letter view.
            if (inputType == InputType.TYPE_CLASS_NUMBER || inputType == InputType.TYPE_CLASS_PHONE || inputType == InputType.TYPE_NUMBER_FLAG_DECIMAL) {
                showNumberView();
            } else {
                showLetterView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both views share this listener, so it acts on the current flags rather than on which view
     * sent the key.
     */
    private OnKeyboardActionListener listener = new OnKeyboardActionListener() {
        @Override
        public void onKey(int code, int[] arg1) {
            try {
                // Keys pressed before a field is bound are ignored.
                if (mEditText == null) {
                    return;
                }
                Editable editable = mEditText.getText();
                int start = mEditText.getSelectionStart();
                // Cancel hides the keyboard but keeps the bound field and the buffer, so it can be
                // shown again for the same field.
                if (code == Keyboard.KEYCODE_CANCEL) {
                    hideKeyboard();
                } else if (code == Keyboard.KEYCODE_DELETE || code == -35) {
                    if (editable != null) {
                        if (editable.length() > 0) {
                            if (start > 0) {
                                deleteChar(editable, start);
                            }
                        }
                    }
                } else if (code == Keyboard.KEYCODE_SHIFT) {
                    changeKeyboart();
                    // The keyboard is set again so that the view redraws the labels changed by the
                    // case toggle.
                    mLetterView.setKeyboard(mLetterKeyboard);
                } else if (code == Keyboard.KEYCODE_MODE_CHANGE) {
                    // Mode change flips between the digit and letter views; going to letters also
                    // drops any symbol layout so that the letter keys show.
                    if (isNumber) {
                        showLetterView();
                        showLetterView2();
                    } else {
                        showNumberView();
                    }
                } else if (code == 90001) {
                    // custom key toggling between letter and symbol layouts
                    if (isSymbol) {
                        showLetterView2();
                    } else {
                        showSymbolView();
                    }
                } else {
                    // Every other code, the shuffled ones included, is typed as its character.
                    appendChar(code);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPress(int arg0) {
            // Preview popups stay off for shift, delete and space (32) and are turned on for all
            // other keys, on the letter view only.
            if (arg0 == Keyboard.KEYCODE_SHIFT) {
                mLetterKeyboard.getKeys();
                mLetterView.setPreviewEnabled(false);
            } else if (arg0 == Keyboard.KEYCODE_DELETE) {
                mLetterView.setPreviewEnabled(false);
            } else if (arg0 == 32) {
                mLetterView.setPreviewEnabled(false);
            } else {
                mLetterView.setPreviewEnabled(true);
            }
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /**
     * The digit view becomes INVISIBLE rather than GONE, so it keeps its layout space; isNumber
     * decides where the next mode change goes.
     */
    public void showLetterView() {
        try {

            if (null != mLetterView && null != mNumberView) {
                isNumber = false;
                mLetterView.setVisibility(View.VISIBLE);
                mNumberView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like showLetterView in reverse: the digit view shows, and isNumber is set so that the
     * next mode change goes to letters.
     */
    public void showNumberView() {
        try {
            if (null != mLetterView && null != mNumberView) {
                isNumber = true;
                mLetterView.setVisibility(View.INVISIBLE);
                mNumberView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
