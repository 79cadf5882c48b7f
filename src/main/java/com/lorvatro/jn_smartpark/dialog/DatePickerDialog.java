/*
 * Shows a date picker as soon as it is constructed. The picker is an AlertDialog whose window
 * holds year, month and day wheels plus confirm and cancel buttons. Every item change on any wheel
 * plays sound 1 through JNSPUtils.playSound. A month selection rebuilds the valid day list and
 * passes it, with a clamped position, to the UpdateDayWheelListener, which is left to refill the
 * day wheel. Confirm passes the selected items joined as year/month/day to the
 * ClickListenerInterface, cancel only notifies it, and the caller closes the dialog through
 * dismiss().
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
import com.lorvatro.jn_smartpark.application.CONST;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.androidannotations.annotations.EBean;

@EBean
public class DatePickerDialog {

    WheelView wvYear,wvMonth,wvDay;
    AlertDialog alertDialog;
    Window dialogWindow;
    private ClickListenerInterface clickListenerInterface;
    /**
     * Backing lists for the wheels. days always holds every entry of CONST.DAY; the month listener
     * builds shorter copies instead of changing it.
     */
    ArrayList<String> years=new ArrayList<>();
    ArrayList<String> monthes=new ArrayList<>();
    ArrayList<String> days=new ArrayList<>();
    private Context context;
    /**
     * The dialog is shown before setContentView because AlertDialog builds its own layout on
     * show(), and that layout would replace content set earlier. setClicklistener must run before
     * the user can tap a button, since onClick calls the interface with no null check.
     */
    public DatePickerDialog(Context context){
        this.context=context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_date, null);
        alertDialog =new AlertDialog.Builder(context).create();
        alertDialog.show();
        dialogWindow = alertDialog.getWindow();
        dialogWindow.setContentView(view);

       // Runs after setContentView because it looks the wheels up in the window's content.
       initWheelView(dialogWindow);
        Button btnConfirm=(Button) dialogWindow.findViewById(R.id.btnConfirm);
        Button btnCancel=(Button) dialogWindow.findViewById(R.id.btnCancel);
        // One listener class serves both buttons and tells them apart by view id in onClick.
        btnConfirm.setOnClickListener(new clickListener());
        btnCancel.setOnClickListener(new clickListener());
    }
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
    public void setUpdateDayWheelListener(UpdateDayWheelListener updateDayWheelListener){
        this.updateDayWheelListener=updateDayWheelListener;
    }
    /**
     * Optional. While it is null, month changes leave the day wheel as it is.
     */
    private UpdateDayWheelListener updateDayWheelListener;
    //初始化年月日滚轮
    private void initWheelView(Window root){
        wvYear=(WheelView)root.findViewById(R.id.wvYear);
        wvMonth=(WheelView)root.findViewById(R.id.wvMonth);
        wvDay=(WheelView)root.findViewById(R.id.wvDay);
        // One style object is shared by all three wheels, so a change here restyles them together.
        WheelView.WheelViewStyle style=new WheelView.WheelViewStyle();
        style.backgroundColor= Color.alpha(0);
        style.selectedTextColor= Color.rgb(1,1,1);
        style.textColor=Color.argb(80,255,255,255);
        style.textColor=Color.LTGRAY;
        style.holoBorderColor=Color.rgb(84,142,49);
        style.textSize=18;
        style.selectedTextSize=26;
        for (int i=0;i<CONST.MONTH.length;i++)monthes.add(CONST.MONTH[i]);
        for (int i=0;i<CONST.DAY.length;i++)days.add(CONST.DAY[i]);
        // The year wheel gets only this single entry and does not loop. The year part of every
        // confirmed date, and the year used for the February leap-year check, is therefore always
        // this entry.
        years.add("2016");

        wvYear.setWheelAdapter(new ArrayWheelAdapter(context));
        wvYear.setExtraText("年", Color.rgb(1,1,1),56,140);
        wvYear.setLoop(false);
        wvYear.setWheelData(years);
        wvYear.setStyle(style);
        wvYear.setSkin(WheelView.Skin.Holo);
        wvYear.setWheelSize(3);
        wvYear.setOnWheelItemChangeListener(new PlaySoundListener());
        wvMonth.setWheelAdapter(new ArrayWheelAdapter(context));
        wvMonth.setExtraText("月", Color.rgb(1,1,1),56,75);
        wvMonth.setLoop(true);
        wvMonth.setWheelData(monthes);
        wvMonth.setStyle(style);
        wvMonth.setSkin(WheelView.Skin.Holo);
        wvMonth.setWheelSize(3);
        // Only the month wheel gets a selection listener, so changing the year or day never
        // rebuilds the day list.
        wvMonth.setOnWheelItemSelectedListener(new onMonthWheelSelectListener());
        wvMonth.setOnWheelItemChangeListener(new PlaySoundListener());
        wvDay.setWheelAdapter(new ArrayWheelAdapter(context));
        wvDay.setExtraText("日", Color.rgb(1,1,1),56,75);
        wvDay.setLoop(true);
        wvDay.setWheelData(days);
        wvDay.setStyle(style);
        wvDay.setSkin(WheelView.Skin.Holo);
        wvDay.setWheelSize(3);
        wvDay.setOnWheelItemChangeListener(new PlaySoundListener());
    }
    /**
     * Joins each wheel's selected item with "/" in year, month, day order to form the confirmed
     * text.
     */
    private String getWheelViewText(){
        return wvYear.getSelectionItem()+"/"+wvMonth.getSelectionItem()+"/"+wvDay.getSelectionItem();
    }

    public void dismiss(){
        alertDialog.dismiss();
    }

    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCancel:
                    clickListenerInterface.doCancel();
                    break;
                case R.id.btnConfirm:
                    String date=getWheelViewText();
                    clickListenerInterface.doConfirm(date);
                    break;
            }
        }
    }

    public interface ClickListenerInterface {
        void doCancel();
        void doConfirm(String date);
    }
    public interface UpdateDayWheelListener{
        void update(WheelView wheelView,ArrayList<String> days,int selectionPosition);
    }
    /**
     * Shared by all three wheels. It ignores which item changed and plays the same sound for every
     * move.
     */
    class PlaySoundListener implements WheelView.OnWheelItemChangeListener {

        @Override
        public void onItemChange() {
            JNSPUtils.playSound(context, 1);
        }
    }
    //月份变化时按当月天数更新日滚轮
    class onMonthWheelSelectListener implements WheelView.OnWheelItemSelectedListener{

        @Override
        public void onItemSelected(int position, Object o) {
           // Wheel positions are zero-based, so position 1 becomes month 2 and takes the February
           // branch.
           int numMonth=position+1;
           // The day position is read before the day list changes, so it still indexes the old
           // list.
           int selected= wvDay.getCurrentPosition();
            if (updateDayWheelListener!=null){
              switch (numMonth){
                  case 1:
                  case 3:
                  case 5:
                  case 7:
                  case 8:
                  case 10:
                  case 12:
                      // Months with 31 days get the full days list and the unchanged position.
                      updateDayWheelListener.update(wvDay,days,selected);
                      break;
                  case 2:
                      ArrayList<String> februaryDays=new ArrayList<>();
                      // February gets 29 entries of CONST.DAY in a leap year of the year wheel, else 28.
                      int febDays=new GregorianCalendar().isLeapYear(Integer.parseInt(wvYear.getSelectionItem().toString()))?29:28;
                      for (int i=0;i<febDays;i++)februaryDays.add(CONST.DAY[i]);
                      // Clamps to the last valid index; for example, position 30 (day 31) becomes
                      // 27 (day 28) in a common year.
                      selected=selected>=februaryDays.size()?februaryDays.size()-1:selected;
                      updateDayWheelListener.update(wvDay,februaryDays,selected);
                      break;
                  case 4:
                  case 6:
                  case 9:
                  case 11:
                      ArrayList<String> thirtyDays=new ArrayList<>();
                      // Thirty-day months take the first 30 entries of CONST.DAY.
                      for (int i=0;i<30;i++)thirtyDays.add(CONST.DAY[i]);
                      // Clamps as in February: position 30 becomes 29, the last index of the
                      // 30-entry list, and positions up to 29 are kept.
                      selected=selected>=thirtyDays.size()?thirtyDays.size()-1:selected;
                      updateDayWheelListener.update(wvDay,thirtyDays,selected);
                      break;
              }
            }

        }
    }
}
