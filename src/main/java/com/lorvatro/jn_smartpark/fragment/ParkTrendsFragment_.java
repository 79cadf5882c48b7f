/*
 * A subclass of ParkTrendsFragment that carries out its AndroidAnnotations annotations. onCreate
 * loads string resources, the application context and the adapter, and onCreateView inflates
 * fragment_parktrends. onViewCreated then triggers onViewChanged, which looks up the three views,
 * wires the back button and calls init. The UiThread and Background methods are overridden to hand
 * their super bodies to the main thread or to a background executor. onDestroyView drops the view
 * references. Instances come from builder().
 */
package com.lorvatro.jn_smartpark.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.adapter.ParkTrendsAdapter_;
import com.lorvatro.jn_smartpark.application.AppContext_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.json.JSONObject;

public final class ParkTrendsFragment_ extends ParkTrendsFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Collects the listener registered in init_ so that this fragment's own view creation triggers
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ParkTrendsFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ lands here, then restores
        // the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups then give null
        // fields.
        return (T) ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base Fragment returns null here, so the layout is inflated without attaching it to
        // the container, leaving attachment to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_parktrends, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields stops the fragment from holding the destroyed hierarchy;
        // onViewChanged looks them up again on the next view creation.
        contentView_ = null;
        tvTitle = null;
        lvParkTrends = null;
        imgLeft = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity, which holds during onCreate.
        Resources resources_ = getActivity().getResources();
        jsonerror = resources_.getString(R.string.jsonerror);
        timeout = resources_.getString(R.string.timeout);
        othererror = resources_.getString(R.string.othererror);
        appContext = AppContext_.getInstance();
        parkTrendsAdapter = ParkTrendsAdapter_.getInstance_(getActivity());
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the source for view lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        lvParkTrends = ((ListView) hasViews.internalFindViewById(R.id.lvParkTrends));
        imgLeft = ((ImageView) hasViews.internalFindViewById(R.id.imgLeft));
        if (imgLeft!= null) {
            imgLeft.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ParkTrendsFragment_.this.imgLeft();
                }

            });
        }
        // init runs last so that the view fields it touches are already bound.
        init();
    }

    void go2WebView(final String url) {

        // Posts the super body to the main thread with zero delay, so the background fetch can
        // call it safely from its own thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ParkTrendsFragment_.super.go2WebView(url);
            }
        }, 0L);

    }

    void showErrorMsg(final String msg) {

        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ParkTrendsFragment_.super.showErrorMsg(msg);
            }
        }, 0L);

    }

    void afterGetData(final JSONObject jsonObject) {

        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ParkTrendsFragment_.super.afterGetData(jsonObject);
            }
        }, 0L);

    }

    void getParkTrandsInBackground(final int pages) {

        // Runs the network fetch on the executor's pool. Any Throwable is passed to the default
        // uncaught exception handler instead of being lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    ParkTrendsFragment_.super.getParkTrandsInBackground(pages);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });

    }

    /**
     * Holds arguments through FragmentBuilder and builds the concrete subclass, so the annotation
     * wiring is always present.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ParkTrendsFragment>
    {


        public ParkTrendsFragment build() {
            ParkTrendsFragment_ fragment_ = new ParkTrendsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
