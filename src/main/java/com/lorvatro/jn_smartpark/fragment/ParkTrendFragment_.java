/*
 * Subclass of ParkTrendFragment that carries out its annotations. In onCreate it loads the string
 * resources and appContext; it then inflates fragment_parktrend, looks up the annotated views once
 * the view exists and calls initData. The methods meant for the background or UI thread are
 * overridden here to post the parent implementation to BackgroundExecutor or UiThreadExecutor.
 * This is the class to instantiate, directly or through builder().
 */
package com.lorvatro.jn_smartpark.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext_;
import com.lorvatro.jn_smartpark.bean.ParkNews;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ParkTrendFragment_
    extends ParkTrendFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_ and notifies it from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_, so registerOnViewChangedListener
        // attaches this fragment to its own notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups outside that
        // window yield null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView is tried first; the layout is inflated only if that returns
        // null, with attachToRoot false as fragments require.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_parktrend, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops references to the destroyed views; afterGetData checks swipeRefreshLayout for
        // null, so results that arrive late are ignored.
        super.onDestroyView();
        contentView_ = null;
        park_trend_rv = null;
        swipeRefreshLayout = null;
        tvTitle = null;
        imgLeft = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity, which is the case during onCreate.
        Resources resources_ = getActivity().getResources();
        jsonerror = resources_.getString(R.string.jsonerror);
        timeout = resources_.getString(R.string.timeout);
        othererror = resources_.getString(R.string.othererror);
        requesterror = resources_.getString(R.string.requesterror);
        appContext = AppContext_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View lookup and initData happen here, after the view exists, through onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ParkTrendFragment_.FragmentBuilder_ builder() {
        return new ParkTrendFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        park_trend_rv = ((RecyclerView) hasViews.internalFindViewById(R.id.park_trend_rv));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.park_trend_srl));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        imgLeft = ((ImageView) hasViews.internalFindViewById(R.id.imgLeft));
        // initData is called only after all four views are assigned, because it uses each of them.
        initData();
    }

    @Override
    void showErrorMsg(final String msg) {
        // Queues the parent's method on the main thread with no delay, so background code can call
        // it directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ParkTrendFragment_.super.showErrorMsg(msg);
            }
        }, 0L);
    }

    @Override
    void afterGetData(final List<ParkNews.ParkTrendsObj> newsList) {
        // Same posting as showErrorMsg, so the list and adapter are only touched on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ParkTrendFragment_.super.afterGetData(newsList);
            }
        }, 0L);
    }

    @Override
    void getParkTrandsInBackground(final int pages) {
        // Runs the parent's request on BackgroundExecutor; any Throwable is handed to the default
        // uncaught exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ParkTrendFragment_.super.getParkTrandsInBackground(pages);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds a ParkTrendFragment_ carrying any arguments collected in args.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ParkTrendFragment_.FragmentBuilder_, ParkTrendFragment>
    {


        @Override
        public ParkTrendFragment build() {
            ParkTrendFragment_ fragment_ = new ParkTrendFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
