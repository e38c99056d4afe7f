/*
 * Starts one of four screens from any Context. Each method builds an explicit Intent for its
 * target activity class, stores it in the shared static lastIntent and starts it. lastIntent is
 * overwritten on every call and is written only here.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.alsavex.mydate.activity.AboutActivity;
import com.alsavex.mydate.activity.RecordActivity;
import com.alsavex.mydate.activity.SettingActivity;
import com.alsavex.mydate.activity.SlideGraphicActivity;

/**
 * Helper class to start various activities.
 */
public class ActivityLauncher {
    // 上次打开activity所用的Intent
    private static Intent lastIntent = null;

    /**
     * 从各Activity中打开配置界面
     *
     * @param context 当前activity的context
     */
    public static void openSettings(Context context) {
        // The field is assigned before startActivity, so lastIntent holds this Intent even if
        // starting the activity throws.
        lastIntent = new Intent(context, SettingActivity.class);
        context.startActivity(lastIntent);
    }

    /**
     * 从各Activity中打开记录页面
     *
     * @param context 当前activity的context
     */
    public static void openRecord(Context context) {
        lastIntent = new Intent(context, RecordActivity.class);
        context.startActivity(lastIntent);
    }

    /**
     * 从各Activity中打开关于应用界面
     *
     * @param context 当前activity的context
     */
    public static void openAbout(Context context) {
        lastIntent = new Intent(context, AboutActivity.class);
        context.startActivity(lastIntent);
    }

    /**
     * 从各Activity中打开图表界面
     *
     * @param context 当前activity的context
     */
    public static void openSlideGraphic(Context context) {
        lastIntent = new Intent(context, SlideGraphicActivity.class);
        context.startActivity(lastIntent);
    }
}
