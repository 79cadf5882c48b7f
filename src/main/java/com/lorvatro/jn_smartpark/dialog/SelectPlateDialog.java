/*
 * Shows a plate-entry dialog with a province wheel, an alpha wheel, a point wheel with one fixed
 * item and five number wheels, and returns the composed plate text on confirm. initWheelView fills
 * each wheel by copying CONST.provience, CONST.alpha and CONST.number in order. getWheelViewText
 * later finds the same wheels again by id and turns their current positions back into entries of
 * those arrays. This holds only while each wheel's data keeps the order and length of its CONST
 * array. Cancel and confirm both report to the ClickListenerInterface, and the caller closes the
 * dialog with dismiss().
 */
package com.lorvatro.jn_smartpark.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.adapter.PointWheelAdapter;
import com.lorvatro.jn_smartpark.adapter.TextWheelAdapter;
import com.lorvatro.jn_smartpark.application.CONST;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SelectPlateDialog {
    AlertDialog alertDialog;
    Window dialogWindow;
    private ClickListenerInterface clickListenerInterface;
    private Context context;
    /**
     * The dialog is shown before setContentView because AlertDialog builds its own layout on
     * show(), which would replace content set earlier. setClicklistener must run before a button
     * is tapped, as onClick calls the interface with no null check.
     */
    public SelectPlateDialog(Context context){
        this.context=context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_carplate, null);
        alertDialog =new AlertDialog.Builder(context).create();
        alertDialog.show();
        dialogWindow = alertDialog.getWindow();
        dialogWindow.setContentView(view);

        // Runs after setContentView since it finds the wheels in the window's content.
        initWheelView(dialogWindow);
        Button btnConfirm=(Button) dialogWindow.findViewById(R.id.btnConfirm);
        Button btnCancel=(Button) dialogWindow.findViewById(R.id.btnCancel);
        btnConfirm.setOnClickListener(new clickListener());
        btnCancel.setOnClickListener(new clickListener());
    }
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * The wheels stay local here and are not kept in fields, so getWheelViewText has to look them
     * up again in the window.
     */
    private void initWheelView(Window root){
        WheelView wvPrivance=(WheelView)root.findViewById(R.id.wvPrivance);
        WheelView wvAlpha=(WheelView)root.findViewById(R.id.wvAlpha);
        WheelView wvPoint=(WheelView)root.findViewById(R.id.wvPoint);
        WheelView wvNumber1=(WheelView)root.findViewById(R.id.wvNumber1);
        WheelView wvNumber2=(WheelView)root.findViewById(R.id.wvNumber2);
        WheelView wvNumber3=(WheelView)root.findViewById(R.id.wvNumber3);
        WheelView wvNumber4=(WheelView)root.findViewById(R.id.wvNumber4);
        WheelView wvNumber5=(WheelView)root.findViewById(R.id.wvNumber5);
        // A single style object shared by every wheel, including the point wheel.
        WheelView.WheelViewStyle style=new WheelView.WheelViewStyle();
        style.backgroundColor= Color.alpha(0);
        style.selectedTextColor= Color.rgb(1,1,1);
        style.textColor=Color.argb(80,255,255,255);
        style.textColor=Color.LTGRAY;
        style.holoBorderColor=Color.rgb(84,142,49);
        style.textSize=18;
        style.selectedTextSize=26;
        List<String> provinceList=new ArrayList<>();
        for (int i=0;i<CONST.provience.length;i++)provinceList.add(CONST.provience[i]);
        List<String> alphaList=new ArrayList<>();
        for (int i=0; i<CONST.alpha.length;i++)alphaList.add(CONST.alpha[i]);
        List<String> numberList=new ArrayList<>();
        for (int i=0;i<CONST.number.length;i++)numberList.add(CONST.number[i]);

        // TextWheelAdapter renders the province, alpha and number wheels; only the point wheel
        // uses PointWheelAdapter.
        wvPrivance.setWheelAdapter(new TextWheelAdapter(context));
        wvPrivance.setLoop(true);
        wvPrivance.setSkin(WheelView.Skin.Holo);
        wvPrivance.setStyle(style);
        wvPrivance.setWheelData(provinceList);
        wvPrivance.setWheelSize(3);
        wvPrivance.setOnWheelItemChangeListener(new PlaySoundListener());

        wvAlpha.setWheelAdapter(new TextWheelAdapter(context));
        wvAlpha.setLoop(true);
        wvAlpha.setSkin(WheelView.Skin.Holo);
        wvAlpha.setWheelData(alphaList);
        wvAlpha.setStyle(style);
        wvAlpha.setWheelSize(3);
        wvAlpha.setOnWheelItemChangeListener(new PlaySoundListener());

        // The point wheel holds one item passed to PointWheelAdapter. It is never set to loop, has
        // no sound listener and never appears in the confirmed text.
        List<String> listPoint=new ArrayList<>();
        listPoint.add("2");
        wvPoint.setWheelAdapter(new PointWheelAdapter(context));
        wvPoint.setSkin(WheelView.Skin.Holo);
        wvPoint.setWheelData(listPoint);
        wvPoint.setStyle(style);
        wvPoint.setWheelSize(3);


        // All five number wheels share the same numberList object.
        wvNumber1.setWheelAdapter(new TextWheelAdapter(context));
        wvNumber1.setLoop(true);
        wvNumber1.setSkin(WheelView.Skin.Holo);
        wvNumber1.setWheelData(numberList);
        wvNumber1.setStyle(style);
        wvNumber1.setWheelSize(3);
        wvNumber1.setOnWheelItemChangeListener(new PlaySoundListener());

        wvNumber2.setWheelAdapter(new TextWheelAdapter(context));
        wvNumber2.setLoop(true);
        wvNumber2.setSkin(WheelView.Skin.Holo);
        wvNumber2.setWheelData(numberList);
        wvNumber2.setStyle(style);
        wvNumber2.setWheelSize(3);
        wvNumber2.setOnWheelItemChangeListener(new PlaySoundListener());

        wvNumber3.setWheelAdapter(new TextWheelAdapter(context));
        wvNumber3.setLoop(true);
        wvNumber3.setSkin(WheelView.Skin.Holo);
        wvNumber3.setWheelData(numberList);
        wvNumber3.setStyle(style);
        wvNumber3.setWheelSize(3);
        wvNumber3.setOnWheelItemChangeListener(new PlaySoundListener());

        wvNumber4.setWheelAdapter(new TextWheelAdapter(context));
        wvNumber4.setLoop(true);
        wvNumber4.setSkin(WheelView.Skin.Holo);
        wvNumber4.setWheelData(numberList);
        wvNumber4.setStyle(style);
        wvNumber4.setWheelSize(3);
        wvNumber4.setOnWheelItemChangeListener(new PlaySoundListener());

        wvNumber5.setWheelAdapter(new TextWheelAdapter(context));
        wvNumber5.setOnWheelItemChangeListener(new PlaySoundListener());
        wvNumber5.setLoop(true);
        wvNumber5.setSkin(WheelView.Skin.Holo);
        wvNumber5.setWheelData(numberList);
        wvNumber5.setStyle(style);
        wvNumber5.setWheelSize(3);

    }

    /**
     * Reads each wheel's current position, indexes the matching CONST array and concatenates the
     * results with no separators. For example, positions p, a, 0, 1, 2, 3, 4 give
     * CONST.provience[p], then CONST.alpha[a], then CONST.number[0] through CONST.number[4].
     */
    private String getWheelViewText(Window root){
        WheelView wvPrivance=(WheelView)root.findViewById(R.id.wvPrivance);
        WheelView wvAlpha=(WheelView)root.findViewById(R.id.wvAlpha);
        WheelView wvNumber1=(WheelView)root.findViewById(R.id.wvNumber1);
        WheelView wvNumber2=(WheelView)root.findViewById(R.id.wvNumber2);
        WheelView wvNumber3=(WheelView)root.findViewById(R.id.wvNumber3);
        WheelView wvNumber4=(WheelView)root.findViewById(R.id.wvNumber4);
        WheelView wvNumber5=(WheelView)root.findViewById(R.id.wvNumber5);
        String provience,alpha,number1,number2,number3,number4,number5;
        provience=CONST.provience[wvPrivance.getCurrentPosition()];
        alpha=CONST.alpha[wvAlpha.getCurrentPosition()];
        number1=CONST.number[wvNumber1.getCurrentPosition()];
        number2=CONST.number[wvNumber2.getCurrentPosition()];
        number3=CONST.number[wvNumber3.getCurrentPosition()];
        number4=CONST.number[wvNumber4.getCurrentPosition()];
        number5=CONST.number[wvNumber5.getCurrentPosition()];
        return provience+alpha+number1+number2+number3+number4+number5;
    }
    public void dismiss(){
        alertDialog.dismiss();
    }
    /**
     * Attached to every wheel except the point wheel. Each item change plays sound 1.
     */
    class PlaySoundListener implements WheelView.OnWheelItemChangeListener {

        @Override
        public void onItemChange() {
            JNSPUtils.playSound(context, 1);
        }
    }
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the two button ids are handled. Confirm passes the composed plate text and
            // leaves the dialog open.
            switch (v.getId()) {
                case R.id.btnCancel:
                    clickListenerInterface.doCancel();
                    break;
                case R.id.btnConfirm:
                    String plate=getWheelViewText(dialogWindow);
                    clickListenerInterface.doConfirm(plate);
                    break;
            }
        }
    }

    public interface ClickListenerInterface {
        void doCancel();
        void doConfirm(String plate);
    }
}
