/*
 * Shows one bound car as a row with the plate number, an editable remark and a delete button
 * behind the row. setBindCar fills the row and installs the remark's focus listener and text
 * watcher. When the remark gains focus it becomes an editing field; when it loses focus, typed
 * text is written back into the BindCar and the display style returns. Tapping the row background
 * hides the keyboard and clears focus, which triggers that save. The delete button posts a
 * BindCarDeleteEvent on the default EventBus, and handlerTouch slides the row left to reveal that
 * button, keeping open or closed state in isOpen and result across touch events.
 */
package com.lorvatro.jn_smartpark.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.eventbus.BindCarDeleteEvent;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.view_item_bindcar)
public class BindCarItemView extends LinearLayout {
    @ViewById
    TextView tvPlate;
    @ViewById
    EditText edtRemark;
    @ViewById
    TextView tvDelete;
    @ViewById
    LinearLayout itemBindCarBg;
    @ViewById
    LinearLayout llItemBg;

    @StringRes(R.string.addbindcarremark)
    String addRemark;
    @App
    AppContext appContext;

    private int index;
    private BindCar bindCar;
    private TextWatcher textWatcher;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setBindCar(BindCar bindCar) {
        this.bindCar = bindCar;
        // A bullet goes after the first two characters, so plate AB12345 shows as AB•12345.
        // getPlateno() must return at least two characters, or substring throws.
        String plateno = bindCar.getPlateno().substring(0, 2) + "•" + bindCar.getPlateno().substring(2);
        tvPlate.setText(plateno);
        Log.e("BindCarItemView",bindCar.getRemark()+","+addRemark);
        // A null or empty remark shows the string-resource prompt in gray. An existing remark is
        // shown as a black hint, not as text, so the field stays empty until it gains focus; text
        // left from the car shown before is cleared.
        edtRemark.setText("");
        if (bindCar.getRemark() == null || "".equals(bindCar.getRemark())) {
            edtRemark.setHint(addRemark);
            edtRemark.setHintTextColor(Color.GRAY);
        } else {
            edtRemark.setHint(bindCar.getRemark());
            edtRemark.setHintTextColor(Color.BLACK);
        }
        // The focus listener and the text watcher are replaced on each call.
        edtRemark.setOnFocusChangeListener(new onFocusChangeListener());
        // Removing the previous watcher first keeps a single watcher on the field when the same
        // row is bound to another car.
        edtRemark.removeTextChangedListener(textWatcher);
        edtRemark.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("beebebebeb","");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("ononononon","");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("afafafafaf","");
            }
        });
    }
    class EdittextChangeListener implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.e("beebebebeb","");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("ononononon","");
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.e("afafafafaf","");
        }
    }

    /**
     * result is the value handlerTouch returns, and isOpen records whether the delete button is
     * revealed. Both persist across touch events, and both are changed by the close animation's
     * listener. ACTION_DOWN does not reset result, so a down event returns whatever the last
     * gesture left.
     */
    boolean result = false;
    boolean isOpen = false;
    @Click
    void itemBindCarBg() {
        JNSPUtils.closeInputMethod(edtRemark);
        edtRemark.clearFocus();
    }

    @Click
    void tvDelete() {
        EventBus.getDefault().post(new BindCarDeleteEvent(bindCar));
    }

    class onFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus gain the remark switches to an editing style: gray background, padding of
            // JNSPUtils.dip2px(context, 8) on each side and 18sp text. The hint is cleared, the
            // stored remark is loaded as real text with the cursor at its end, and then the soft
            // keyboard is forced open.
            if (hasFocus) {
                edtRemark.setBackgroundColor(Color.GRAY);
                edtRemark.setPadding(JNSPUtils.dip2px(context,8),JNSPUtils.dip2px(context,8),JNSPUtils.dip2px(context,8),JNSPUtils.dip2px(context,8));
                edtRemark.setTextColor(Color.BLACK);
                edtRemark.setHint("");
                edtRemark.setTextSize(18);
                if (bindCar.getRemark() != null || !"".equals(bindCar.getRemark())) {
                    edtRemark.setText(bindCar.getRemark());
                    edtRemark.setSelection(edtRemark.getText().length());
                    edtRemark.setTextColor(Color.BLACK);
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtRemark, InputMethodManager.SHOW_FORCED);

            } else {
                // Unfocused style: white background, no padding, 15sp text. setTextSize(float)
                // takes sp units. Typed text is kept as the car's remark; empty input keeps the
                // earlier remark.
                if (edtRemark.getText().length() != 0) {
                    // Writes into the BindCar object held by this row, so the change is seen
                    // through every other reference to that same object.
                    bindCar.setRemark(edtRemark.getText().toString());
                }
                edtRemark.setBackgroundColor(Color.WHITE);
                edtRemark.setPadding(0,0,0,0);
                edtRemark.setTextColor(Color.BLACK);
                edtRemark.setTextSize(15);
            }
        }
    }

    /**
     * Raw screen X of the last ACTION_DOWN. Raw coordinates keep the drag distance independent of
     * the row's own translation while it moves.
     */
    private float downX;
    Context context;

    public BindCarItemView(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Turns a horizontal drag into a slide of v that reveals tvDelete. The button's width sets
     * both the travel limit and the snap threshold. The return value reports whether the gesture
     * has moved or opened the row.
     */
    protected boolean handlerTouch(View v, MotionEvent event) {

        final int width = tvDelete.getWidth();
        int dx = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("", "ACTION_DOWN");
                downX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("", "ACTION_MOVE");
                dx = (int) (event.getRawX() - downX);
                Log.i("", "dx___" + dx);
                if (isOpen) {
                    if (dx > 0 && dx < width) {
                        // When open, the rest position is -width and a rightward drag moves from
                        // there. With width 200 and dx 50, the translation is -150.
                        v.setTranslationX(dx - width);
                        result = true;
                    }
                } else {
                    // When the row is closed, only leftward drags shorter than the button width
                    // move it. With width 200, dx -60 gives translation -60, while dx -250 or any
                    // rightward drag leaves the row where it was.
                    if (dx < 0 && Math.abs(dx) < width) {
                        v.setTranslationX(dx);
                        result = true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.i("", "ACTION_UP" + v.getTranslationX());
                float translationX = v.getTranslationX();

                // less than half of the delete button revealed: slide back closed
                if (translationX <= 0 && translationX > -(width / 2)) {
                    ObjectAnimator oa1 = ObjectAnimator.ofFloat(v, "translationX", translationX, 0).setDuration(100);
                    oa1.start();
                    oa1.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The closed state is set only when the close animation ends or is
                            // cancelled, whereas the open branch below sets its flags at once.
                            isOpen = false;
                            result = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            isOpen = false;
                            result = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }

                // at least half revealed: snap fully open
                if (translationX <= -(width / 2) && translationX > -width) {
                    // translationX exactly -width, a fully open row released without moving, matches
                    // neither branch and keeps its state. With width 200, a release at -80 closes
                    // the row and one at -100 or -150 opens it.
                    ObjectAnimator oa1 = ObjectAnimator.ofFloat(v, "translationX", translationX, -(width)).setDuration(100);
                    oa1.start();
                    result = true;
                    isOpen = true;
                }
                break;
            default:
                break;
        }

        return result;

    }
}
