/*
 * Shows a dialog with two tappable text views, one for male and one for female, and reports the
 * tap to a ChioceSexListener. The constructor shows the dialog and wires both views.
 * setChioceSexListener must be called before a tap, because the click handlers call the listener
 * with no null check. A tap does not close the dialog; the caller does that through dismiss().
 */
package com.lorvatro.jn_smartpark.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class SexSelectDialog {
    /**
     * The constructor also assigns this field, so it holds the passed context when the class is
     * built with new.
     */
    @RootContext
    Context context;
    AlertDialog alertDialog;
    Window dialogWindow;
    ChioceSexListener chioceSexListener;
    public SexSelectDialog(Context context){
        this.context=context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_sexseclct, null);
        alertDialog =new AlertDialog.Builder(context).create();
        alertDialog.show();
        dialogWindow = alertDialog.getWindow();
        // Set after show(), because AlertDialog builds its own layout when shown and would replace
        // earlier content.
        dialogWindow.setContentView(view);
        TextView tvMale=(TextView) dialogWindow.findViewById(R.id.tvMale);
        TextView tvFemale=(TextView) dialogWindow.findViewById(R.id.tvFemale);
        tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chioceSexListener.choseMale();
            }
        });
        tvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chioceSexListener.choseFemale();
            }
        });
    }
    public void setChioceSexListener(ChioceSexListener chiocesexListener){
        this.chioceSexListener=chiocesexListener;
    }
    public void dismiss(){
        alertDialog.dismiss();
    }
    public interface ChioceSexListener{
        void choseMale();
        void choseFemale();
    }
}
