/*
 * Connects MeFragment to its layout, resources and beans across the fragment lifecycle. onCreate
 * loads four strings, the new_version drawable and three singletons while this fragment's notifier
 * is installed. onCreateView inflates fragment_me when the superclass returns no view, and
 * onViewCreated then fires onViewChanged. That method assigns seven view fields, attaches click
 * listeners that forward to the @Click methods, and finally calls init(). onDestroyView nulls the
 * root and every view field, which is why MeFragment's network callback checks ll_blue for null.
 */
package com.lorvatro.jn_smartpark.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext_;
import com.lorvatro.jn_smartpark.module.NetworkModule_;
import com.lorvatro.jn_smartpark.module.VersionUpdateModule_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeFragment_
        extends MeFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Receives this fragment as its listener during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier so that registerOnViewChangedListener in init_ targets it, and
        // keeps the previous one for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back once this fragment's setup is done.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null while no view exists, so the lookups in onViewChanged return null before
        // onCreateView and after onDestroyView.
        return (T) ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Default layout for the screen, used only when the superclass creates no view.
            contentView_ = inflater.inflate(R.layout.fragment_me, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears each view field so callbacks that finish later see null instead of a detached
        // view.
        imgHead = null;
        tvUsername = null;
        tvBoundCarNum = null;
        tv_login = null;
        tvLastVersion = null;
        llUpdate = null;
        ll_blue = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity; getActivity() is available during onCreate.
        Resources resources_ = this.getActivity().getResources();
        timeout = resources_.getString(R.string.timeout);
        setting_quit = resources_.getString(R.string.setting_quit);
        setting_lastVersion = resources_.getString(R.string.setting_lastVersion);
        setting_advice = resources_.getString(R.string.setting_advice);
        // Loaded with ContextCompat so that the drawable lookup works across API levels.
        ic_new_version = ContextCompat.getDrawable(getActivity(), R.drawable.new_version);
        appContext = AppContext_.getInstance();
        versionUpdateModule = VersionUpdateModule_.getInstance_(getActivity());
        networkModule = NetworkModule_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the view exists, because internalFindViewById depends on
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MeFragment_.FragmentBuilder_ builder() {
        return new MeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imgHead = ((ImageView) hasViews.internalFindViewById(R.id.imgHead));
        tvUsername = ((TextView) hasViews.internalFindViewById(R.id.tvUsername));
        tvBoundCarNum = ((TextView) hasViews.internalFindViewById(R.id.tvBoundCarNum));
        // The view id tv_setting_login is bound to the field tv_login.
        tv_login = ((TextView) hasViews.internalFindViewById(R.id.tv_setting_login));
        tvLastVersion = ((TextView) hasViews.internalFindViewById(R.id.tvLastVersion));
        llUpdate = ((LinearLayout) hasViews.internalFindViewById(R.id.llUpdate));
        ll_blue = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_blue));
        View view_llAdvice = hasViews.internalFindViewById(R.id.llAdvice);
        View view_llAbout = hasViews.internalFindViewById(R.id.llAbout);
        View view_llBoundCar = hasViews.internalFindViewById(R.id.llBoundCar);
        View view_llPersion = hasViews.internalFindViewById(R.id.llPersion);
        View view_llChangePwd = hasViews.internalFindViewById(R.id.llChangePwd);
        View view_llSetting = hasViews.internalFindViewById(R.id.llSetting);
        View view_llQuit = hasViews.internalFindViewById(R.id.llQuit);
        if (view_llAdvice!= null) {
            view_llAdvice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeFragment_.this.llAdvice();
                }
            });
        }
        if (view_llAbout!= null) {
            view_llAbout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeFragment_.this.llAbout();
                }
            });
        }
        // ll_blue and llUpdate are stored fields, so their listeners go on the fields rather than
        // on local lookups.
        if (ll_blue!= null) {
            ll_blue.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeFragment_.this.ll_blue();
                }
            });
        }
        if (view_llBoundCar!= null) {
            view_llBoundCar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeFragment_.this.llBoundCar();
                }
            });
        }
        if (view_llPersion!= null) {
            view_llPersion.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeFragment_.this.llPersion();
                }
            });
        }
        if (view_llChangePwd!= null) {
            view_llChangePwd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeFragment_.this.llChangePwd();
                }
            });
        }
        if (view_llSetting!= null) {
            view_llSetting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeFragment_.this.llSetting();
                }
            });
        }
        if (llUpdate!= null) {
            // The listener is set before init() runs; setOnClickListener makes the view clickable,
            // so init's setClickable(false) for code "88" must come afterwards to take effect.
            llUpdate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeFragment_.this.llUpdate();
                }
            });
        }
        if (view_llQuit!= null) {
            view_llQuit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MeFragment_.this.llQuit();
                }
            });
        }
        // init runs last so it can use every bound view and the listeners set above.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<MeFragment_.FragmentBuilder_, MeFragment> {


        @Override
        public MeFragment build() {
            // Builds the subclass so that the wiring above applies, then passes on the builder's
            // arguments.
            MeFragment_ fragment_ = new MeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
