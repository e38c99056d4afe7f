/*
 * Shows and edits the app's settings screen, where every setting is a tagged value inside one
 * reserve text read with DateQuery.getReserve and saved with updateReserve. refreshSettings loads
 * that text into Settings and writes each button's label by replacing the X placeholder in its
 * string resource with the current value. On/off settings are flipped in place by
 * handleSettingClick, while week start, notification type and cycle length use choice dialogs that
 * are built on first open and reused afterwards. The public static methods expose private fields
 * and handlers to other classes; each click listener is constructed with this activity. onCreate
 * must fill the name arrays and the on/off texts before refreshSettings reads them.
 */
package com.alsavex.mydate.activity;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.menstrualtreasurebox.hhm.R;
import com.pnljh.pn.PNLManager;
import com.alsavex.mydate.BaseActivity;

import unnamed.BlankDaysClickListener;
import unnamed.BlankDaysToggleListener;
import unnamed.DatabaseHelper;
import unnamed.DateQuery;
import unnamed.DateUtils;
import unnamed.DaysDecrementListener;
import unnamed.DaysIncrementListener;
import unnamed.MedicineClickListener;
import unnamed.NextStartClickListener;
import unnamed.NotificationTypeClickListener;
import unnamed.NotificationTypeListener;
import unnamed.OvulationClickListener;
import unnamed.ReminderTimeClickListener;
import unnamed.Settings;
import unnamed.TaggedText;
import unnamed.TimeSetListener;
import unnamed.ToastMessageHandler;
import unnamed.TouchMoveClickListener;
import unnamed.UnitToggleListener;
import unnamed.WeekStartClickListener;
import unnamed.WeekStartOptionListener;

public class SettingActivity extends BaseActivity {
  private DatabaseHelper dbHelper;
  /**
   * Opened readable in onCreate and handed to both dateQuery and settings; its helper is closed in
   * onDestroy.
   */
  private SQLiteDatabase database;
  private DateQuery dateQuery;
  private Settings settings;
  /**
   * Shared text buffer: whichever of handleSettingClick or settings last loaded reserve text into
   * it decides what a tag lookup sees.
   */
  private TaggedText taggedText;
  private Context context;
  private Button blankDaysButton;
  private Button medicineButton;
  private Button nextStartButton;
  private Button ovulationButton;
  private Button weekDayStartButton;
  private Button timeToNotificationButton;
  private Button notificationTypeButton;
  private Button touchMoveButton;
  private Button bmtUnitButton;
  /**
   * Passed to every TimePickerDialog that showTimePicker creates.
   */
  private TimePickerDialog.OnTimeSetListener timeSetListener = new TimeSetListener(this);
  private Handler handler = new ToastMessageHandler(this);
  /**
   * Filled by buildWeekDayNames with indexes 1 to 7; the week start dialog and refreshSettings
   * both index into it by day number.
   */
  private String[] weekDayNames;
  /**
   * Null until the first open; later opens show the same dialog instead of building a new one.
   */
  private AlertDialog weekStartDialog;
  /**
   * Parallel to notificationTypeValues: the label at each index is shown for the stored value at
   * the same index.
   */
  private String[] notificationTypeLabels;
  private String[] notificationTypeValues;
  private AlertDialog notificationTypeDialog;
  private AlertDialog blankDaysDialog;
  /**
   * Holds the auto cycle-length flag shown by the blank days checkbox; it is read from settings
   * when that dialog is built and set afterwards through setAutoEnabled.
   */
  private boolean autoEnabled;
  private Toast toast;

  /**
   * Together with offText, substituted for the X placeholder in the on/off setting labels.
   */
  private String onText;
  private String offText;

  public static Toast setToast(SettingActivity activity, Toast toast) {
    // Returns its argument so a caller can store and use the toast in one expression.
    activity.toast = toast;
    return toast;
  }

  /** Returns the leading run of digits of the given value. */
  public static String leadingDigits(String value) {
    // Example: "12ab" sets end to 0 then 1 and returns "12" at 'a'; "123" reaches the last digit,
    // sets end to 3 and returns "123"; "a1" returns "" at index 0, as does an empty string, which
    // skips the loop and returns substring(0, 0).
    int end = 0;
    for (int i = 0; i < value.length(); i++) {
      if (Character.isDigit(value.charAt(i))) {
        end = i;
        if (i == value.length() - 1) {
          end = i + 1;
        }
      } else {
        return value.substring(0, i);
      }
    }
    return value.substring(0, end);
  }

  private void showTimePicker(View view) {
      // The tag holds the normalized reminder time set by refreshSettings; parseTime yields hour
      // at index 0 and minute at index 1, and the final true selects the 24-hour picker.
      String tag = (String) view.getTag();
      int[] hourMinute = DateUtils.parseTime(tag);
      TimePickerDialog dialog = new TimePickerDialog(this, timeSetListener, hourMinute[0], hourMinute[1], true);
      dialog.show();
  }

  public static void openBlankDaysDialog(SettingActivity activity) {
    activity.showBlankDaysDialog();
  }

  public static void toggleSetting(SettingActivity activity, View view) {
    activity.handleSettingClick(view);
  }

  public static boolean setAutoEnabled(SettingActivity activity, boolean autoEnabled) {
    activity.autoEnabled = autoEnabled;
    return autoEnabled;
  }

  private void showWeekStartDialog(View view) {
      // Built once and then reused, so later changes to weekDayNames do not reach an already built
      // dialog.
      if (weekStartDialog == null) {
          LinearLayout layout = new LinearLayout(this);
          layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT));
          layout.setOrientation(LinearLayout.VERTICAL);
          // index 0 of the week day names is unused
          for (int i = 1; i < weekDayNames.length; i++) {
              String value = weekDayNames[i];
              Button button = new Button(this);
              button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT));
              button.setText(value);
              // The tag is the day number as text, "1" for Monday up to "7" for Sunday, matching
              // the weekDayNames index.
              button.setTag("" + i);
              button.setOnClickListener(new WeekStartOptionListener(this));
              layout.addView(button);
          }
          weekStartDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.select_title)).setView(layout).show();
      } else {
          weekStartDialog.show();
      }
  }

  public static void openNotificationTypeDialog(SettingActivity activity) {
    activity.showNotificationTypeDialog();
  }

  public static void openWeekStartDialog(SettingActivity activity, View view) {
    activity.showWeekStartDialog(view);
  }

  public static DateQuery getDateQuery(SettingActivity activity) {
    return activity.dateQuery;
  }

  /**
   * Flips one on/off setting chosen by the clicked button's id, saves the updated reserve text and
   * relabels that button with the new state.
   */
  private void handleSettingClick(View view) {
      String button_key = "";
      String settingTitle = "";
      // Each of the four button ids maps to its own tag key in the reserve text, and its title
      // resource carries the X placeholder.
      switch (view.getId()) {
          case R.id.onTouchMove:
              settingTitle = getString(R.string.setting_on_touch_move);
              button_key = "sotm";
              break;
          case R.id.bMedicine:
              settingTitle = getString(R.string.setting_b_medicine);
              button_key = "smn";
              break;
          case R.id.bNextStart:
              settingTitle = getString(R.string.setting_b_nextstart);
              button_key = "snsn";
              break;
          case R.id.bOvulation:
              settingTitle = getString(R.string.setting_b_ovulation);
              button_key = "son";
              break;
      }
      // The reserve is reloaded into taggedText before reading the tag, because taggedText is
      // shared with settings and may hold other text.
      String reserve = this.dateQuery.getReserve();
      this.taggedText.setText(reserve);
      String state = this.taggedText.getTagValue(button_key);
      // A missing tag counts as off, so the first click turns it on; the swipe setting is on
      // while its tag is missing (Settings.isTouchMoveEnabled), so its first click turns it
      // off. Any value other than "", "true" or "false" is written back unchanged.
      if (state.equals("") && button_key.equals("sotm")) state = "true";
      if (state.equals("")) {
          settingTitle = settingTitle.replace("X", this.onText);
          state = "true";
      } else if (state.equals("true")) {
          settingTitle = settingTitle.replace("X", this.offText);
          state = "false";
      } else if (state.equals("false")) {
          settingTitle = settingTitle.replace("X", this.onText);
          state = "true";
      }
      // The text returned by setTagValue is what updateReserve stores, so the toggle is kept for
      // later reads of the reserve.
      String text = this.taggedText.setTagValue(button_key, state);
      this.dateQuery.updateReserve(text);
      ((TextView) view).setText(settingTitle);
  }

  public static void openTimePicker(SettingActivity activity, View view) {
    activity.showTimePicker(view);
  }

  public static Settings getSettings(SettingActivity activity) {
    return activity.settings;
  }

  public static TaggedText getTaggedText(SettingActivity activity) {
    return activity.taggedText;
  }

  private void showNotificationTypeDialog() {
      // Built on first open with one button per label and reused afterwards.
      if (notificationTypeDialog == null) {
          LinearLayout layout = new LinearLayout(this);
          layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT));
          layout.setOrientation(LinearLayout.VERTICAL);
          for (int i = 0; i < notificationTypeLabels.length; i++) {
              Button button = new Button(this);
              button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT));
              button.setText(notificationTypeLabels[i]);
              // The tag carries the stored value ("sound", "vibrate" or "sound_vibrate"), not the
              // shown label.
              button.setTag(notificationTypeValues[i]);
              button.setOnClickListener(new NotificationTypeListener(this));
              layout.addView(button);
          }
          notificationTypeDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.select_title)).setView(layout).show();
      } else {
          notificationTypeDialog.show();
      }
  }

  public static AlertDialog getNotificationTypeDialog(SettingActivity activity) {
    return activity.notificationTypeDialog;
  }

  private void showBlankDaysDialog() {
      if (blankDaysDialog == null) {
          Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
          // A rotation of 90 degrees selects the horizontal layout. Because the dialog is built
          // only once, the layout chosen on first open stays.
          int orientation = display.getOrientation();
          View view = LayoutInflater.from(this).inflate(orientation == Surface.ROTATION_90 ? R.layout.setting_blank_days_horizontal : R.layout.setting_blank_days, null);
          Button addButton = view.findViewById(R.id.add);
          Button reduceButton = view.findViewById(R.id.reduce);
          TextView showDays = view.findViewById(R.id.showDays);
          CheckBox autoCheckBox = view.findViewById(R.id.auto);
          String reserve = this.dateQuery.getReserve();
          // Reserve text must be loaded into settings before the cycle length and auto flag
          // are read from it.
          this.settings.setReserveText(reserve);
          // This dialog shows settings.getCycleLength, while the blank days button label in
          // refreshSettings comes from dateQuery.computeCycleLength.
          String days = "" + this.settings.getCycleLength();
          showDays.setText(days + getString(R.string.day));
          this.autoEnabled = this.settings.isAutoCycleLengthEnabled();
          autoCheckBox.setChecked(this.autoEnabled);
          // Both listeners receive the same showDays view, so either button can update the
          // displayed day count.
          addButton.setOnClickListener(new DaysIncrementListener(this, showDays));
          reduceButton.setOnClickListener(new DaysDecrementListener(this, showDays));
          autoCheckBox.setOnCheckedChangeListener(new BlankDaysToggleListener(this));
          this.blankDaysDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.setting_blank_days_dialog_title)).setView(view).show();
      } else {
          blankDaysDialog.show();
      }
  }

  /**
   * Rewrites the label of every settings button from the current reserve text; onCreate calls it
   * once before any listener is attached.
   */
  private void refreshSettings() {
      String reserve = this.dateQuery.getReserve();
      // All the settings getters below read from this text, so it must be set first.
      this.settings.setReserveText(reserve);
      String daysStr = "" + this.dateQuery.computeCycleLength();
      // Example: a computed length of 28 puts "28" in place of X in the blank days label.
      String blankDaysText = getString(R.string.setting_blank_days).replace("X", daysStr);
      this.blankDaysButton.setText(blankDaysText);
      boolean isMedicineOn = this.settings.isMedicineReminderOn();
      String onOffText = isMedicineOn ? this.onText : this.offText;
      String medicineText = getString(R.string.setting_b_medicine).replace("X", onOffText);
      this.medicineButton.setText(medicineText);
      boolean isNextStartOn = this.settings.isNextStartReminderOn();
      String nextStartState = isNextStartOn ? this.onText : this.offText;
      String nextStartText = getString(R.string.setting_b_nextstart).replace("X", nextStartState);
      this.nextStartButton.setText(nextStartText);
      boolean isOvulationOn = this.settings.isOvulationReminderOn();
      String ovulationState = isOvulationOn ? this.onText : this.offText;
      String ovulationText = getString(R.string.setting_b_ovulation).replace("X", ovulationState);
      this.ovulationButton.setText(ovulationText);
      int weekStartDay = this.settings.getWeekStartDay();
      // weekStartDay must be 1 to 7; index 0 of weekDayNames is null.
      String weekDayText = weekDayNames[weekStartDay];
      String weekDayDisplay = getString(R.string.setting_week_day_start).replace("X", "<" + weekDayText + ">");
      this.weekDayStartButton.setText(weekDayDisplay);
      String reminderTime = DateUtils.normalizeTime(this.settings.getReminderTime());
      String timeText = getString(R.string.setting_time_to_notification).replace("X", reminderTime);
      // The normalized time is kept in the tag because showTimePicker parses the picker's initial
      // hour and minute from it.
      this.timeToNotificationButton.setTag(reminderTime);
      this.timeToNotificationButton.setText(timeText);
      String notificationType = this.settings.getNotificationType();
      // "sound" shows label 0 and "vibrate" shows label 1; any other value, including
      // "sound_vibrate", shows label 2.
      String notificationTypeDisplay = notificationType.equals("sound") ? this.notificationTypeLabels[0] : notificationType.equals("vibrate") ? this.notificationTypeLabels[1] : this.notificationTypeLabels[2];
      String notificationTypeText = getString(R.string.setting_notification_type).replace("X", notificationTypeDisplay);
      this.notificationTypeButton.setText(notificationTypeText);
      boolean isTouchMoveOn = this.settings.isTouchMoveEnabled();
      String touchMoveState = isTouchMoveOn ? this.onText : this.offText;
      String touchMoveText = getString(R.string.setting_on_touch_move).replace("X", touchMoveState);
      this.touchMoveButton.setText(touchMoveText);
      String temperatureUnit = this.settings.getTemperatureUnit();
      // Only the exact string "°F" selects setting_bmt_ft; every other unit value shows
      // setting_bmt_ct.
      String unitDisplay = temperatureUnit.equals("°F") ? getString(R.string.setting_bmt_ft) : getString(R.string.setting_bmt_ct);
      String unitText = getString(R.string.setting_bmt_unit).replace("X", unitDisplay);
      this.bmtUnitButton.setText(unitText);
  }

  public static String[] getNotificationTypeLabels(SettingActivity activity) {
    return activity.notificationTypeLabels;
  }

  public static Button getNotificationTypeButton(SettingActivity activity) {
    return activity.notificationTypeButton;
  }

  private String[] buildWeekDayNames() {
      // Eight slots so day numbers 1 to 7 index directly, from Monday at 1 to Sunday at 7; slot 0
      // stays null.
      String[] names = new String[8];
      names[1] = this.context.getString(R.string.calendar_monday);
      names[2] = this.context.getString(R.string.calendar_tuesday);
      names[3] = this.context.getString(R.string.calendar_wednesday);
      names[4] = this.context.getString(R.string.calendar_thursday);
      names[5] = this.context.getString(R.string.calendar_friday);
      names[6] = this.context.getString(R.string.calendar_saturday);
      names[7] = this.context.getString(R.string.calendar_sunday);
      return names;
  }

  public static Button getTimeToNotificationButton(SettingActivity activity) {
    return activity.timeToNotificationButton;
  }

  public static Handler getHandler(SettingActivity activity) {
    return activity.handler;
  }

  public static boolean isAutoEnabled(SettingActivity activity) {
    return activity.autoEnabled;
  }

  public static Button getBlankDaysButton(SettingActivity activity) {
    return activity.blankDaysButton;
  }

  public static String[] getWeekDayNames(SettingActivity activity) {
    return activity.weekDayNames;
  }

  public static Button getWeekDayStartButton(SettingActivity activity) {
    return activity.weekDayStartButton;
  }

  public static AlertDialog getWeekStartDialog(SettingActivity activity) {
    return activity.weekStartDialog;
  }

  public static Toast getToast(SettingActivity activity) {
    return activity.toast;
  }

  public static Context getContext(SettingActivity activity) {
    return activity.context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting);
    setTitle(getTitle() + " - " + getString(R.string.menu_item_setting));
    context = this;
    dbHelper = new DatabaseHelper(this);
    database = dbHelper.getReadableDatabase();
    dateQuery = new DateQuery(database, dbHelper);
    taggedText = new TaggedText();
    // dateQuery and settings share the same helper, database and taggedText, so reserve text
    // loaded into taggedText is seen by both.
    settings = new Settings(this, dbHelper, database, dateQuery, taggedText, null);
    onText = getString(R.string.on);
    offText = getString(R.string.off);
    weekDayNames = buildWeekDayNames();
    blankDaysButton = findViewById(R.id.blankDys);
    medicineButton = findViewById(R.id.bMedicine);
    nextStartButton = findViewById(R.id.bNextStart);
    ovulationButton = findViewById(R.id.bOvulation);
    weekDayStartButton = findViewById(R.id.weekDayStart);
    timeToNotificationButton = findViewById(R.id.timeToNotification);
    notificationTypeButton = findViewById(R.id.notificationType);
    touchMoveButton = findViewById(R.id.onTouchMove);
    bmtUnitButton = findViewById(R.id.bmtUnit);
    // Order matters: refreshSettings maps "sound", "vibrate" and anything else to indexes 0, 1 and
    // 2 of this array, and showNotificationTypeDialog pairs it by index with
    // notificationTypeValues.
    notificationTypeLabels = new String[] {
        getString(R.string.notification_type_sound),
        getString(R.string.notification_type_vibrate),
        getString(R.string.notification_type_sound_vibrate)};
    notificationTypeValues = new String[] {"sound", "vibrate", "sound_vibrate"};
    // Runs after the texts, name arrays and button references above are set, because it reads all
    // of them.
    refreshSettings();
    blankDaysButton.setOnClickListener(new BlankDaysClickListener(this));
    medicineButton.setOnClickListener(new MedicineClickListener(this));
    nextStartButton.setOnClickListener(new NextStartClickListener(this));
    ovulationButton.setOnClickListener(new OvulationClickListener(this));
    weekDayStartButton.setOnClickListener(new WeekStartClickListener(this));
    timeToNotificationButton.setOnClickListener(new ReminderTimeClickListener(this));
    notificationTypeButton.setOnClickListener(new NotificationTypeClickListener(this));
    touchMoveButton.setOnClickListener(new TouchMoveClickListener(this));
    bmtUnitButton.setOnClickListener(new UnitToggleListener(this));
  }

  @Override
  protected void onDestroy() {
    // Closes the helper opened in onCreate before the activity is torn down.
    dbHelper.close();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    // When PNLManager.inspect() is true, the down event is consumed here and
    // the matching up event is handed to PNLManager.onBackPress.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (PNLManager.inspect()) {
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
    } else {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    boolean handled = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result of PNLManager.onBackPress becomes the return value, so it alone decides
			// whether the back release counts as handled.
			if (PNLManager.inspect()) {
				handled = PNLManager.onBackPress();
			} else {
				handled = super.onKeyUp(keyCode, event);
			}
    } else {
      handled = super.onKeyUp(keyCode, event);
    }
    return handled;
  }
}
