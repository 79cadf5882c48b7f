/*
 * Shows a dialog with two tappable options, tvAlipay and tvWxpay, and reports the tapped one to a
 * ChiocePayTypeListener through choseAlipay or choseWxpay. The dialog is shown and wired inside
 * the constructor. The listener must be set before a tap, because the handlers call it with no
 * null check. Choosing an option leaves the dialog open until the caller calls dismiss().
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
public class ThirdPayDialog {
    /**
     * Also assigned by the constructor, so it holds the passed context when the class is built
     * with new.
     */
    @RootContext
    Context context;
    AlertDialog alertDialog;
    Window dialogWindow;
     ChiocePayTypeListener chiocePayTypeListener;
    public ThirdPayDialog(Context context){
        this.context=context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_thirdpay, null);
        alertDialog =new AlertDialog.Builder(context).create();
        alertDialog.show();
        dialogWindow = alertDialog.getWindow();
        // Set after show(), because AlertDialog builds its own layout when shown and would replace
        // earlier content.
        dialogWindow.setContentView(view);
        TextView tvAlipay =(TextView) dialogWindow.findViewById(R.id.tvAlipay);
        TextView tvWxPay=(TextView) dialogWindow.findViewById(R.id.tvWxpay);
        tvAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chiocePayTypeListener.choseAlipay();
            }
        });
        tvWxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chiocePayTypeListener.choseWxpay();
            }
        });
    }
    public void setChiocePayTypeListener(ChiocePayTypeListener chiocePayTypeListener){
        this.chiocePayTypeListener=chiocePayTypeListener;
    }
    public void dismiss(){
        alertDialog.dismiss();
    }
  public interface  ChiocePayTypeListener{
      void choseAlipay();
      void choseWxpay();
  }
}
