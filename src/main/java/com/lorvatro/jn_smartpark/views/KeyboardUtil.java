/*
 * Feeds taps on a KeyboardView into an EditText that holds a plate number. Keys insert text at the
 * cursor, delete removes backwards, two codes move the cursor, and the cancel key hides the board.
 * After each edit, changeKb picks the keyboard for the new length, and every key event ends by
 * passing the whole text to the registered SevenKBInputListener. carType sets the length cap, and
 * showKeyboard and hideKeyboard toggle the view's visibility while tracking isShowing.
 */
package com.lorvatro.jn_smartpark.views;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.CONST;

/**
 * Drives an on-screen KeyboardView for plate entry and picks the keyboard from the text length: the
 * province keyboard at 0, the city keyboard at 1, the alpha keyboard from 2 on. The activity layout
 * must contain R.id.keyboard_view.
 */
public class KeyboardUtil {
    private Activity activity;
    private KeyboardView keyboardView;
    private Keyboard provinceKeyboard;
    private Keyboard cityKeyboard;
    private Keyboard alphaKeyboard;
    private EditText editText;
    public boolean isnun = false;
    public boolean isupper = false;
    private Context context;

    public KeyboardUtil(Activity act, Context ctx, EditText edit) {
        this.activity = act;
        this.context = ctx;
        this.editText = edit;
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);

        provinceKeyboard = new Keyboard(context, R.xml.keyboard_province);
        cityKeyboard = new Keyboard(context, R.xml.keyboard_city);
        alphaKeyboard = new Keyboard(context, R.xml.keyboard_alpha);
        Editable keyEdit = edit.getText();
        if (keyEdit.length() == 0) {
            keyboardView.setKeyboard(provinceKeyboard);
        } else if (keyEdit.length() == 1) {
            keyboardView.setKeyboard(cityKeyboard);
        } else {
            keyboardView.setKeyboard(alphaKeyboard);
        }
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        // listener is declared below, but it is an instance field initializer, so it is already
        // assigned when this constructor body runs.
        keyboardView.setOnKeyboardActionListener(listener);
    }

    /**
     * onKey compares this with "52" to pick the length cap; any other value, including the
     * default, uses the lower cap.
     */
    private String carType = "02";

    public void setCarType(String carType) {
        this.carType = carType;
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {// 隐藏键盘
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        // Cursor position 3 sits right after the bullet: with text PA•12,
                        // delete(1,3) removes A and the bullet together, leaving P12. Elsewhere
                        // one character before the cursor is removed, and nothing happens at
                        // position 0.
                        if (start == 3) {
                            editable.delete(start - 2, start);// 删除“•”+ 一个字符
                        } else {
                            editable.delete(start - 1, start);
                        }
                        changeKb(editable.length());
                    }
                }
            } else if (primaryCode == 57419) { // 左箭头
                if (start > 0) {
                    editText.setSelection(start - 1);
                }
            } else if (primaryCode == 57421) { // 右箭头
                if (start < editText.length()) {
                    editText.setSelection(start + 1);
                }
            } else {
                if (editable.length() == 0) {
                    // On an empty field the key code is used as an index into CONST.provience, so
                    // the province keyboard's codes must be valid indices of that array. On the
                    // other keyboards the codes are turned into characters directly.
                    editable.insert(start, CONST.provience[primaryCode]);
                } else if (editable.length() == 1) {
                    editable.insert(start, Character.toString((char) primaryCode));
                    // The bullet goes right after the inserted character: with P present and the
                    // cursor at 1, pressing A gives PA•, of length 3.
                    editable.insert(start + 1, "•");
                } else if (editable.length() < 8 && !"52".equals(carType)) {
                    editable.insert(start, Character.toString((char) primaryCode));
                } else if (editable.length() < 9 && "52".equals(carType)) {
                    editable.insert(start, Character.toString((char) primaryCode));
                }
                changeKb(editable.length());
            }
            if (inputListener != null) {
                inputListener.inputString(editable.toString());
            }
        }
    };

    /**
     * Public so that code editing the text directly can resync the board. Every length of 2 or
     * more selects the alpha keyboard.
     */
    public void changeKb(int length) {
        switch (length) {
            case 0:
                keyboardView.setKeyboard(provinceKeyboard);
                break;
            case 1:
                keyboardView.setKeyboard(cityKeyboard);
                break;
            default:
                keyboardView.setKeyboard(alphaKeyboard);
                break;

        }
    }

    private SevenKBInputListener inputListener;

    public void setInputListener(SevenKBInputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Starts false whatever the view's initial visibility, and changes only through showKeyboard
     * and hideKeyboard.
     */
    private boolean isShowing;

    public boolean isShowing() {
        return isShowing;
    }

    public void showKeyboard() {
        if (keyboardView != null) {
            int visibility = keyboardView.getVisibility();
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                keyboardView.setVisibility(View.VISIBLE);
                isShowing = true;
            }
        }
    }

    public void hideKeyboard() {
        if (keyboardView != null) {
            int visibility = keyboardView.getVisibility();
            if (visibility == View.VISIBLE) {
                // INVISIBLE rather than GONE, so the board keeps its layout space while hidden.
                keyboardView.setVisibility(View.INVISIBLE);
                isShowing = false;
            }
        }
    }

    /**
     * True when the lowercased string occurs inside the a-z run, so a single letter of either case
     * passes and a digit does not.
     */
    private boolean isword(String str) {
        String wordstr = "abcdefghijklmnopqrstuvwxyz";
        if (wordstr.indexOf(str.toLowerCase()) > -1) {
            return true;
        }
        return false;
    }

    public interface SevenKBInputListener {
        public void inputString(String inputString);
    }
}
