/*
 * Assorted static helpers: app folder creation, the click sound, toasts, plate formatting,
 * keyboard hiding, dp conversion and time formatting.
 */
package com.lorvatro.jn_smartpark.utils;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lorvatro.jn_smartpark.application.CONST;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 常用工具
 */
public class JNSPUtils {
    private static AudioManager audioManager;

    // 创建应用文件目录
    public static void createFilePath() {
        new File(CONST.FILEPATH).mkdirs();
    }

    // 滚轮音效使用系统按键音
    public static void initSound(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    // soundId 1: 滚轮滑动
    public static void playSound(Context context, int soundId) {
        // initSound must run first; until then audioManager is null and this call throws.
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
    }

    public static void toastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // 鲁A12345 -> 鲁A•12345
    public static String toPointPlate(String plate) {
        // The first two characters, province and letter, are split from the rest; a plate shorter
        // than two characters makes substring throw.
        return plate.substring(0, 2) + "•" + plate.substring(2);
    }

    public static void closeInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    // 毫秒 -> HH:mm:ss
    public static String formatDuring(long mss) {
        long seconds = mss / 1000;
        // For example, 3725000 ms is 3725 s and shows as 01:02:05; hours are not capped at 24.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    // 入场、出场时间(yyyy-MM-dd HH:mm:ss)之间的时长, 如 "2小时5分钟"
    public static String between(String intime, String outtime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Both times are parsed and their difference is floored to whole minutes. For example,
            // 08:30:00 to 09:15:40 is 45 minutes, giving 0小时45分钟. An unparsable time returns an
            // empty string.
            long minutes = (sdf.parse(outtime).getTime() - sdf.parse(intime).getTime()) / 60000;
            return minutes / 60 + "小时" + minutes % 60 + "分钟";
        } catch (ParseException e) {
            return "";
        }
    }
}
