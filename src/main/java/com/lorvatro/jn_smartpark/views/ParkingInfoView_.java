/*
 * Creates ParkingInfoView instances. It loads their string resources at construction, inflates the
 * layout into the view once, and then binds the seven child views to the parent's fields by id.
 * build() is the entry point and calls onFinishInflate directly, so the child views are bound by
 * the time it returns. Binding goes through an OnViewChangedNotifier: init_ registers this view as
 * a listener, and onFinishInflate notifies it after inflation.
 */
package com.lorvatro.jn_smartpark.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ParkingInfoView_
    extends ParkingInfoView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice when onFinishInflate is reached both from build and from the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ParkingInfoView_(Context context) {
        super(context);
        init_();
    }

    public static ParkingInfoView build(Context context) {
        ParkingInfoView_ instance = new ParkingInfoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.mainviewpager, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's own notifier current while registering, then restores the previous
        // one, so the listener lands only on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getContext().getResources();
        nobindcar = resources_.getString(R.string.nobindcar);
        getparkintimeerror = resources_.getString(R.string.getparkintimeerror);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the view with that id.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after inflation; an id absent from the layout leaves its field null.
        tvPlate = ((TextView) hasViews.internalFindViewById(R.id.tvPlate));
        tvRemark = ((TextView) hasViews.internalFindViewById(R.id.tvRemark));
        tvBerthNo = ((TextView) hasViews.internalFindViewById(R.id.tvBerthNo));
        tvPlace = ((TextView) hasViews.internalFindViewById(R.id.tvPlace));
        tvTimeCount = ((TextView) hasViews.internalFindViewById(R.id.tvTimeCount));
        tvParkFee = ((TextView) hasViews.internalFindViewById(R.id.tvParkFee));
        llNoCar = ((LinearLayout) hasViews.internalFindViewById(R.id.llNoCar));
    }

}
