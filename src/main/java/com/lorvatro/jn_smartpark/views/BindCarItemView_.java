/*
 * Subclass of BindCarItemView that supplies what its annotations declare: the string resource, the
 * AppContext, the child views and the two click handlers. build() constructs the view and calls
 * onFinishInflate. That call inflates view_item_bindcar into the row once and fires the notifier,
 * which calls onViewChanged to look up the children and attach the click listeners. setBindCar
 * uses those fields, so onFinishInflate must have run before a row is bound.
 */
package com.lorvatro.jn_smartpark.views;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindCarItemView_ extends BindCarItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards the inflate so that a second onFinishInflate call does not add the layout's children
     * again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BindCarItemView_(Context context) {
        super(context);
        init_();
    }

    public static BindCarItemView build(Context context) {
        BindCarItemView_ instance = new BindCarItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_item_bindcar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The class-wide notifier is swapped for this view's own while this view registers as its
        // listener, then the previous one is restored. This way the later notification from
        // onFinishInflate reaches only this view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        addRemark = getContext().getResources().getString(R.string.addbindcarremark);
        appContext = AppContext_.getInstance();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvPlate = (TextView) hasViews.internalFindViewById(R.id.tvPlate);
        edtRemark = (EditText) hasViews.internalFindViewById(R.id.edtRemark);
        tvDelete = (TextView) hasViews.internalFindViewById(R.id.tvDelete);
        itemBindCarBg = (LinearLayout) hasViews.internalFindViewById(R.id.itemBindCarBg);
        llItemBg = (LinearLayout) hasViews.internalFindViewById(R.id.llItemBg);
        if (itemBindCarBg != null) {
            itemBindCarBg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BindCarItemView_.this.itemBindCarBg();
                }
            });
        }
        if (tvDelete != null) {
            tvDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BindCarItemView_.this.tvDelete();
                }
            });
        }
    }
}
