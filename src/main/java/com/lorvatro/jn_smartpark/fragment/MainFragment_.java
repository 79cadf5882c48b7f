/*
 * Extends MainFragment so that its fields, views and click handlers are filled in over the
 * fragment lifecycle. onCreate loads seven string resources and the app, network and ad-adapter
 * singletons, and onCreateView inflates fragment_main unless the superclass already returned a
 * view. onViewCreated then fires the notifier, so onViewChanged binds vpgAd and the six image
 * buttons before it calls init(). The notifier is installed only around init_ and super.onCreate,
 * so the listener registration inside init_ lands on this fragment's notifier. showErrorMsg and
 * setAdapter are sent through UiThreadExecutor so that background callers reach the superclass
 * bodies on the main thread.
 */
package com.lorvatro.jn_smartpark.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.adapter.AdVPAdapter_;
import com.lorvatro.jn_smartpark.application.AppContext_;
import com.lorvatro.jn_smartpark.bean.BarAd;
import com.lorvatro.jn_smartpark.module.NetworkModule_;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainFragment_
        extends MainFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; the only listener registered on it is this fragment, during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of this fragment; it is null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this fragment's notifier globally and returns the one it
        // displaced, so registerOnViewChangedListener in init_ attaches to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the displaced notifier so that later fragments do not register on this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null while no view exists, which is why onViewChanged checks every lookup for
        // null before it adds a listener.
        return (T) ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to fragment_main with attachToRoot false; the container adds the view
            // itself.
            contentView_ = inflater.inflate(R.layout.fragment_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so that a destroyed hierarchy is not kept alive; vpgAd is
        // bound again on the next onViewChanged.
        contentView_ = null;
        vpgAd = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity; onCreate runs after attachment, so getActivity() is
        // available here.
        Resources resources_ = this.getActivity().getResources();
        connectinfo = resources_.getString(R.string.connectinfo);
        timeout = resources_.getString(R.string.timeout);
        jsonerror = resources_.getString(R.string.jsonerror);
        othererror = resources_.getString(R.string.othererror);
        nobindcar = resources_.getString(R.string.nobindcar);
        unlogin = resources_.getString(R.string.unlogin);
        requesterror = resources_.getString(R.string.requesterror);
        appContext = AppContext_.getInstance();
        networkModule = NetworkModule_.getInstance_(getActivity());
        adVPAdapter = AdVPAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once the view exists, because internalFindViewById depends on
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainFragment_.FragmentBuilder_ builder() {
        return new MainFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ViewPager is the only view kept in a field; the buttons only need listeners.
        vpgAd = ((ViewPager) hasViews.internalFindViewById(R.id.vpgAd));
        View view_imgCarStatus = hasViews.internalFindViewById(R.id.imgCarStatus);
        View view_imgNavi = hasViews.internalFindViewById(R.id.imgNavi);
        View view_imgPayment = hasViews.internalFindViewById(R.id.imgPayment);
        View view_imgSearch = hasViews.internalFindViewById(R.id.imgSearch);
        View view_imgPayOnBehalf = hasViews.internalFindViewById(R.id.imgPayOnBehalf);
        View view_imgQueryTrafficViolations = hasViews.internalFindViewById(R.id.imgQueryTrafficViolations);
        if (view_imgCarStatus!= null) {
            view_imgCarStatus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainFragment_.this.imgCarStatus();
                }
            });
        }
        if (view_imgNavi!= null) {
            view_imgNavi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainFragment_.this.imgNavi();
                }
            });
        }
        if (view_imgPayment!= null) {
            view_imgPayment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainFragment_.this.imgPayment();
                }
            });
        }
        if (view_imgSearch!= null) {
            view_imgSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainFragment_.this.imgSearch();
                }
            });
        }
        if (view_imgPayOnBehalf!= null) {
            view_imgPayOnBehalf.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainFragment_.this.imgPayOnBehalf();
                }
            });
        }
        if (view_imgQueryTrafficViolations!= null) {
            view_imgQueryTrafficViolations.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainFragment_.this.imgQueryTrafficViolations();
                }
            });
        }
        // Runs after every binding, so init() can rely on vpgAd and the listeners being in place.
        init();
    }

    @Override
    void showErrorMsg(final String msg) {
        // Posts the superclass call to the main thread with an empty id and zero delay, so callers
        // may be on any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.showErrorMsg(msg);
            }
        }, 0);
    }

    @Override
    void setAdapter(final List<BarAd> barAdList) {
        // Same main-thread hop for the ad list, because the superclass updates views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.setAdapter(barAdList);
            }
        }, 0);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<MainFragment_.FragmentBuilder_, MainFragment> {


        @Override
        public MainFragment build() {
            // Creates the subclass so that the wiring above applies, and passes on the arguments
            // collected by the builder.
            MainFragment_ fragment_ = new MainFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
