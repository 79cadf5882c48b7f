/*
 * Shows a bound car's plate and its current parking record, and keeps an elapsed-time counter
 * ticking once per second while the record says the car is parked. setBindCar fills the plate area
 * or shows the no-car panel. setParkingInfo fills place, berth and fee, then starts a
 * TimeCountRunnable on mHandler. The handler queue is the only timer state, and every new record,
 * detach and re-attach clears it first, so at most one counter chain runs. The view fields are
 * filled in by ParkingInfoView_ after inflation, so neither setter may be called before that.
 */
package com.lorvatro.jn_smartpark.views;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.UiThread;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatro.jn_smartpark.R;
import com.lorvatro.jn_smartpark.bean.BindCar;
import com.lorvatro.jn_smartpark.bean.ParkingInfo;
import com.lorvatro.jn_smartpark.utils.JNSPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.mainviewpager)
public class ParkingInfoView extends LinearLayout{


    @ViewById
    TextView tvPlate;
    @ViewById
    TextView tvRemark;
    @ViewById
    TextView tvBerthNo;
    @ViewById
    TextView tvPlace;
    @ViewById
    TextView tvTimeCount;
    @ViewById
    TextView tvParkFee;
    @ViewById
    LinearLayout llNoCar;
    @StringRes
    String nobindcar;
    @StringRes
    String getparkintimeerror;

    private BindCar bindCar;
    /**
     * Kept so onAttachedToWindow can rebuild the display and restart the counter from the same
     * record.
     */
    private ParkingInfo parkingInfo;

    private Context context;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view, so its
     * posted runnables run on that thread and may touch the views.
     */
    private Handler mHandler = new Handler();

    public static ParkingInfoView build(Context context) {
        return null;
    }

    public ParkingInfoView(Context context) {
        super(context);
        this.context = context;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    public void setBindCar(BindCar bindCar) {
        this.bindCar = bindCar;
        if (bindCar == null) {
            tvPlate.setText(nobindcar);
            tvPlate.setTextSize(28f);
            llNoCar.setVisibility(VISIBLE);
        } else {
            // Inserts a dot after the first two characters, e.g. "AB12345" becomes "AB•12345"; the
            // plate must have at least two characters or substring throws.
            String plateNo = bindCar.getPlateno().substring(0, 2) + "•" + bindCar.getPlateno()
                    .substring(2);
            tvPlate.setText(plateNo);
            tvPlate.setTextSize(24f);
            llNoCar.setVisibility(GONE);
            tvRemark.setText(bindCar.getRemark());
        }
    }

    public void setParkingInfo(ParkingInfo parkingInfo) {
        this.parkingInfo = parkingInfo;
        // stop the timer of a previous parking record
        mHandler.removeCallbacksAndMessages(null);
        // A null record and a not-parked record both reset every field to its zero text; no timer
        // is posted because the queue was just cleared.
        if (parkingInfo == null || parkingInfo.isParked() == false) {
            tvPlace.setText("您的车辆未停车");
            tvBerthNo.setText("未停车");
            tvTimeCount.setText("00:00:00");
            tvParkFee.setText("0");
        } else {
            String district = "";
            // The first character of the berth number selects the district prefix; any character
            // outside 1 to 7 leaves district empty, so the text runs straight into the place name.
            String number = parkingInfo.getBerthno().substring(0, 1);
            Log.d("number", "setParkingInfo: " + number);
            switch (number) {
                case "1":
                    district = "历下区,";
                    break;
                case "2":
                    district = "市中区,";
                    break;
                case "3":
                    district = "槐荫区,";
                    break;
                case "4":
                    district = "天桥区,";
                    break;
                case "5":
                    district = "历城区,";
                    break;
                case "6":
                    district = "高新区,";
                    break;
                case "7":
                    district = "长青区,";
                    break;
            }
            String parkinfo = "您的车辆停放在:" + district + parkingInfo.getPlace() + "," + parkingInfo
                    .getBerthno() + "号泊位";
            tvPlace.setText(parkinfo);
            tvBerthNo.setText(parkingInfo.getBerthno());
            tvParkFee.setText(parkingInfo.getMoney());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date nowDate = new Date();

            try {
                // The check-in time must match the pattern above; a parse failure or a null time
                // falls into the catch, which shows the error string instead of a duration.
                Date parkinDate = sdf.parse(parkingInfo.getIntime());
                // Elapsed milliseconds since check-in, e.g. check-in 10:00:00 and now 10:05:30
                // give 330000.
                long parkingTime = nowDate.getTime() - parkinDate.getTime();
                tvTimeCount.setText(JNSPUtils.formatDuring(parkingTime));

                ParkingInfoView.TimeCountRunnable runnable = new ParkingInfoView
                        .TimeCountRunnable(parkingTime);
                // The first tick comes one second after the initial display, and each tick then
                // reposts itself.
                mHandler.postDelayed(runnable, 1000);
            } catch (Exception e) {
                tvTimeCount.setText(getparkintimeerror);
                tvTimeCount.setTextSize(28);
            }

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // starts the timer again when the page comes back after a detach
        if (parkingInfo != null) {
            // Recomputes the elapsed time from the check-in time, so the counter also covers the
            // time spent detached instead of resuming from where it stopped.
            setParkingInfo(parkingInfo);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // the timer stops while the page is off the window
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Runs on the handler's thread; the support UiThread annotation is only a marker and does not
     * switch threads.
     */
    @UiThread
    void updateTimeCount(long duringTime) {
        tvTimeCount.setText(JNSPUtils.formatDuring(duringTime));
    }

    @UiThread
    void updateParkingFee() {

    }


    /**
     * Counts from the elapsed value given at start rather than rereading the clock: each run adds
     * 1000 and reposts, so 330000 becomes 331000, then 332000.
     */
    class TimeCountRunnable implements Runnable {
        private long times;

        public TimeCountRunnable(long times) {
            this.times = times;

        }

        @Override
        public void run() {
            times += 1000;
            updateTimeCount(times);
            mHandler.postDelayed(this, 1000);
        }
    }
}
