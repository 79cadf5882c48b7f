package com.lorvatro.jn_smartpark.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.application.AppContext_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that fills in the annotated behaviour of EmailVerFragment. It injects AppContext in
 * onCreate and inflates fragment_old_phone. After the view exists it looks up the views, binds the
 * two click targets and then calls init(). It also reroutes getVerCode and verifyCode to a
 * background executor, and showErrorMsg and doChangePhone to the UI thread. View fields are
 * cleared in onDestroyView, so they are valid only between onViewCreated and onDestroyView.
 * builder() creates instances with their arguments attached.
 */
public final class EmailVerFragment_
    extends EmailVerFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; internalFindViewById searches only inside it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this fragment's notifier as the current one, so that the
        // registration in init_ attaches to it. The previous notifier is restored afterwards so
        // that other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView, every lookup yields null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns null here, so the layout is normally inflated below with
        // attachToRoot false, leaving the container to attach it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_old_phone, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops all view references, so that a fragment instance that outlives its view does not
        // keep the destroyed widgets alive.
        contentView_ = null;
        tv_ver_code = null;
        tv_order = null;
        tv_name = null;
        tv_email_ver = null;
        tv_phone_header = null;
        edt_ver_code = null;
        edt_phone = null;
        btn_next = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appContext = AppContext_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once for each newly created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EmailVerFragment_.FragmentBuilder_ builder() {
        return new EmailVerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup can yield null if the layout lacks that id, so click listeners are attached
        // only to non-null views.
        tv_ver_code = ((TextView) hasViews.internalFindViewById(R.id.tv_ver_code));
        tv_order = ((TextView) hasViews.internalFindViewById(R.id.tv_order));
        tv_name = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tv_email_ver = ((TextView) hasViews.internalFindViewById(R.id.tv_email_ver));
        tv_phone_header = ((TextView) hasViews.internalFindViewById(R.id.tv_phone_header));
        edt_ver_code = ((EditText) hasViews.internalFindViewById(R.id.edt_ver_code));
        edt_phone = ((EditText) hasViews.internalFindViewById(R.id.edt_phone));
        btn_next = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        if (tv_ver_code != null) {
            tv_ver_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EmailVerFragment_.this.viewsClick(view);
                }

            }
            );
        }
        if (btn_next != null) {
            btn_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EmailVerFragment_.this.viewsClick(view);
                }

            }
            );
        }
        // Runs last, because init() uses fields that were only just assigned above.
        init();
    }

    @Override
    void showErrorMsg(final String msg) {
        // Posts the call to the main thread with no delay and an empty id, so background callers
        // can safely touch views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EmailVerFragment_.super.showErrorMsg(msg);
            }

        }
        , 0L);
    }

    @Override
    void doChangePhone() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EmailVerFragment_.super.doChangePhone();
            }

        }
        , 0L);
    }

    @Override
    void getVerCode(final String email) {
        // Moves the request off the calling thread. Any Throwable is handed to the default
        // uncaught handler rather than being dropped silently inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EmailVerFragment_.super.getVerCode(email);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void verifyCode(final String email, final String code) {
        // Same background routing as getVerCode, with email and code captured as final values for
        // the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EmailVerFragment_.super.verifyCode(email, code);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * build() creates the subclass and attaches the arguments collected by the builder, which is
     * what lets init() read "email".
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<EmailVerFragment_.FragmentBuilder_, EmailVerFragment>
    {


        @Override
        public EmailVerFragment build() {
            EmailVerFragment_ fragment_ = new EmailVerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
