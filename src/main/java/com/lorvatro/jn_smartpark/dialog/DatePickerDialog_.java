/*
 * Subclass reached through getInstance_, which runs the parent constructor (and so shows the
 * dialog) before the empty init_. rebind replaces only context_, never the parent's context.
 */
package com.lorvatro.jn_smartpark.dialog;

import android.content.Context;

public final class DatePickerDialog_
    extends DatePickerDialog
{

    private Context context_;

    private DatePickerDialog_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static DatePickerDialog_ getInstance_(Context context) {
        return new DatePickerDialog_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
