/*
 * Lists the bound cars, one row each with the plate split by a dot after its first two characters,
 * a remark field and a delete control. Rows are reused through a ViewHolder kept in the view tag,
 * and every getView call rebinds the listeners to that row's BindCar. Pressing Done in the remark
 * field hides the keyboard and, for non-empty text, stores the text on the BindCar and posts a
 * SetCarRemarkEvent; delete posts a BindCarDeleteEvent. Neither action changes the list here, and
 * BindCarAdapter_ fills the hint string and the other injected fields after the constructor.
 */
package com.lorvatro.jn_smartpark.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.eventbus.BindCarDeleteEvent;
import com.lorvatro.jn_smartpark.eventbus.SetCarRemarkEvent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.StringRes;
import org.greenrobot.eventbus.EventBus;

@EBean
public class BindCarAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before any setBindCars call; setBindCars may later make
     * it null, which getCount also treats as 0.
     */
    private List<BindCar> bindCars = new ArrayList<>();
    private LayoutInflater mInflater = null;

    @StringRes
    String addbindcarremark;

    @App
    AppContext appContext;
    @RootContext
    Context context;

    /**
     * Only the context and the inflater are set here; addbindcarremark and appContext stay null
     * until BindCarAdapter_.init_ runs after this constructor returns.
     */
    public BindCarAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * The old list is cleared before the field is replaced, so a list the caller passed earlier is
     * emptied too; the same list passed again is kept as it is. This does not call
     * notifyDataSetChanged.
     */
    public void setBindCars(List<BindCar> bindCars) {
        if (this.bindCars != null && this.bindCars != bindCars) {
            this.bindCars.clear();
        }
        this.bindCars = bindCars;
    }

    @Override
    public int getCount() {
        if (bindCars != null && bindCars.size() != 0) {
            return bindCars.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the BindCar; getView reads the item from bindCars
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The list view passes a position below getCount, so it indexes bindCars directly.
        final BindCar bindCar = bindCars.get(position);

        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.view_item_bindcar, null);
            holder.tvPlate = (TextView) convertView
                    .findViewById(R.id.tvPlate);
            holder.edtRemark = (EditText) convertView
                    .findViewById(R.id.edtRemark);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
            holder.tvRemarkSure = (TextView) convertView.findViewById(R.id.tvRemarkSure);
            holder.llItemBg = (LinearLayout) convertView.findViewById(R.id.llItemBg);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These settings and the listener are applied on every bind, so a recycled row always has
        // a single-line field whose Done action works on the current bindCar and holder.
        holder.edtRemark.setImeOptions(EditorInfo.IME_ACTION_DONE);

        holder.edtRemark.setFocusable(true);
        holder.edtRemark.setFocusableInTouchMode(true);
        holder.edtRemark.setLines(1);
        holder.edtRemark.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for every action leaves it unconsumed, so the editor's default
                // handling still runs after this code.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    Log.e("v.text", "" + v.getText().toString());
                    Log.e("v.gethint", "" + v.getHint().toString());
                    // Empty text leaves the remark on the BindCar unchanged and posts nothing, so
                    // the row keeps the hint it had.
                    if (v.getText().toString().length() == 0) {
                        if (v.getHint().equals(addbindcarremark)) {
                            v.setHint(addbindcarremark);
                            v.setHintTextColor(Color.GRAY);
                        }
                    } else {
                        // This is the same object held in bindCars, so the next bind shows the new
                        // remark as a black hint even before any event receiver acts.
                        bindCar.setRemark(v.getText().toString());
                        EventBus.getDefault().post(new SetCarRemarkEvent(bindCar));
                    }
                    holder.tvPlate.requestFocus();
                    return false;
                }
                return false;
            }
        });

        // Needs a plate of at least two characters; for example AB12345 becomes AB•12345.
        holder.tvPlate.setText(bindCar.getPlateno().substring(0, 2) + "•" + bindCar.getPlateno().substring(2));
        // A saved remark is shown as a black hint, not as text, so the field stays empty and
        // typing starts fresh; text typed in a recycled row is cleared.
        holder.edtRemark.setText("");
        if (bindCar.getRemark() != null && !"".equals(bindCar.getRemark())) {
            holder.edtRemark.setHint(bindCar.getRemark());
            holder.edtRemark.setHintTextColor(Color.BLACK);
        } else {
            holder.edtRemark.setHint(addbindcarremark);
            holder.edtRemark.setHintTextColor(Color.GRAY);
        }
        // The row is not removed here; the event carries the BindCar captured when this row was
        // last bound.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindCar.getId();
                EventBus.getDefault().post(new BindCarDeleteEvent(bindCar));
            }
        });
        return convertView;
    }

    class onFocusChangeListener implements View.OnFocusChangeListener {

        private BindCar bindCar;
        private ViewHolder holder;

        public onFocusChangeListener(BindCar bindCar, ViewHolder holder) {
            this.bindCar = bindCar;
            this.holder = holder;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText edtRemark = (EditText) v;
            Log.e("tag", "id = " + v.getId());
            edtRemark.setLines(1);
        }
    }


    /**
     * Holds a row's views so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {
        public TextView tvPlate;
        public EditText edtRemark;
        public TextView tvDelete;
        public TextView tvRemarkSure;
        public LinearLayout llItemBg;
    }

}
