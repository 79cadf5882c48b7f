/*
 * Shows a dialog with one wheel listing the plate numbers of the given BindCar list. On confirm it
 * returns the chosen car's plate number and car type. The constructor shows the dialog, sets its
 * content, wires both buttons to a listener holding the same list, then fills the wheel through
 * setData. The wheel position is used directly as an index into that list, so wheel entries and
 * list entries must stay in the same order.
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
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class PlateSearchDialog {
    WheelView wvBindPlate;
    AlertDialog alertDialog;
    Window dialogWindow;
    private ClickListenerInterface clickListenerInterface;
    private Context context;
    /**
     * The content view is set after show() because AlertDialog builds its own layout when shown.
     * setClicklistener must be called before a tap, as onClick uses the interface with no null
     * check.
     */
    public PlateSearchDialog(Context context, List<BindCar> bindCars){
        this.context=context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_platesearch, null);
        alertDialog =new AlertDialog.Builder(context).create();
        alertDialog.show();
        dialogWindow = alertDialog.getWindow();
        dialogWindow.setContentView(view);
       wvBindPlate=(WheelView)dialogWindow.findViewById(R.id.wvBindPlate);
        Button btnConfirm=(Button) dialogWindow.findViewById(R.id.btnConfirm);
        Button btnCancel=(Button) dialogWindow.findViewById(R.id.btnCancel);
        btnConfirm.setOnClickListener(new clickListener(bindCars));
        btnCancel.setOnClickListener(new clickListener(bindCars));
        setData(bindCars);
    }
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
 /**
  * An empty list returns before the wheel gets an adapter or data. If setData is called again with
  * a different list, the buttons still index the list given to the constructor.
  */
 public void setData(List<BindCar> bindCars){
     if (bindCars.size()==0)return;
        List<String> listData=new ArrayList<>();
        // Inserts "•" after the first two characters for display, so plate "AB123" shows as
        // "AB•123". A plate shorter than two characters makes substring throw.
        for (BindCar bindCar:bindCars)listData.add(bindCar.getPlateno().substring(0,2)+"•"+bindCar.getPlateno().substring(2));
        WheelView.WheelViewStyle style=new WheelView.WheelViewStyle();
        style.backgroundColor= Color.alpha(0);
        style.selectedTextColor= Color.rgb(1,1,1);
        style.textColor=Color.argb(80,255,255,255);
        style.textColor=Color.LTGRAY;
        style.holoBorderColor=Color.rgb(84,142,49);
        style.textSize=18;
        style.selectedTextSize=26;
        // Looping is turned on only above three entries, the wheel size set below. Lists of one to
        // three entries scroll without wrapping.
        boolean loop=listData.size()>3?true:false;
        wvBindPlate.setWheelAdapter(new ArrayWheelAdapter(context));
     wvBindPlate.setLoop(loop);
     wvBindPlate.setWheelData(listData);
     wvBindPlate.setStyle(style);
     wvBindPlate.setSkin(WheelView.Skin.Holo);
     wvBindPlate.setWheelSize(3);
     wvBindPlate.setOnWheelItemChangeListener(new PlaySoundListener());
 }
class PlaySoundListener implements WheelView.OnWheelItemChangeListener {

    @Override
    public void onItemChange() {
        JNSPUtils.playSound(context, 1);
    }
}
    public void dismiss(){
        alertDialog.dismiss();
    }
    private class clickListener implements View.OnClickListener {
        List<BindCar> bindCars;
        public clickListener(List<BindCar> bindCars){
            this.bindCars=bindCars;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCancel:
                    clickListenerInterface.doCancel();
                    break;
                case R.id.btnConfirm:
                    // With no bound cars there is nothing to choose: confirm closes the dialog as
                    // cancel does.
                    if (bindCars.size()==0){
                        clickListenerInterface.doCancel();
                        break;
                    }
                    // The current wheel position indexes the constructor's list, so plate and type
                    // come from the same BindCar. Confirm does not close the dialog.
                    clickListenerInterface.doConfirm(bindCars.get(wvBindPlate.getCurrentPosition()).getPlateno(),bindCars.get(wvBindPlate.getCurrentPosition()).getCartype());
                    break;
            }
        }
    }

    public interface ClickListenerInterface {
        void doCancel();
        void doConfirm(String plate,String type);
    }
}
