package com.pk.gov.pitb.navttc.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.orm.SugarRecord;
import com.pk.gov.pitb.navttc.R;
import com.pk.gov.pitb.navttc.base.Navttc;
import com.pk.gov.pitb.navttc.model.AllDistrict;
import com.pk.gov.pitb.navttc.model.AllDivision;
import com.pk.gov.pitb.navttc.model.AllInstitute;
import com.pk.gov.pitb.navttc.model.AllInstituteTradesClassesInstructor;
import com.pk.gov.pitb.navttc.model.AllModeOfPayment;
import com.pk.gov.pitb.navttc.model.AllPhase;
import com.pk.gov.pitb.navttc.model.AllPhaseInstitute;
import com.pk.gov.pitb.navttc.model.AllTrade;
import com.pk.gov.pitb.navttc.model.AppData;
import com.pk.gov.pitb.navttc.model.ClassesAndInstructor;
import com.pk.gov.pitb.navttc.model.Instructor;
import com.pk.gov.pitb.navttc.model.LabStatuses;
import com.pk.gov.pitb.navttc.model.PointsForDiscussion;
import com.pk.gov.pitb.navttc.model.UserOutput;
import com.pk.gov.pitb.navttc.model.send.InstituteClassInspection;
import com.pk.gov.pitb.navttc.model.send.InstituteInspection;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.acra.ACRA;

public class AppUtil {

    /**
     * Least length, in pixels, of the longer side of a photo decoded for display.
     */
    private static final int DISPLAY_SIZE = 1024;

    /**
     * Every table the app stores. The inspections are among them: callers make sure none would be
     * lost (MainPageActivity's refresh).
     */
    private static final List<Class<? extends SugarRecord>> TABLES = Arrays.<Class<? extends SugarRecord>>asList(
            AllPhase.class, AllDivision.class, AllDistrict.class, AllTrade.class,
            AllModeOfPayment.class, LabStatuses.class, PointsForDiscussion.class, UserOutput.class,
            AllPhaseInstitute.class, AllInstitute.class, AllInstituteTradesClassesInstructor.class,
            ClassesAndInstructor.class, Instructor.class,
            InstituteInspection.class, InstituteClassInspection.class);

    /**
     * Deletes every stored row of every table.
     */
    public static void clearData() {
        for (Class<? extends SugarRecord> table : TABLES) {
            SugarRecord.deleteAll(table);
        }
    }

    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("App-Version", String.valueOf(getPackageInfo(context).versionName));
        return headers;
    }

    public static AppData getAppDetails(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        AppData appData = new AppData();
        appData.setAppVersionName(packageInfo.versionName);
        appData.setAppVersionCode(packageInfo.versionCode);
        appData.setDeviceModel(Build.MANUFACTURER + " " + Build.MODEL);
        appData.setOsVersion(Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
        appData.setLocation(Navttc.getLocation());
        appData.setDateTime(getCurrentDateTime());
        return appData;
    }

    /**
     * An empty PackageInfo when the package can't be read, so callers need no check.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    /**
     * yyyy-MM-dd HH:mm:ss; the list adapters split it at the space.
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The photo at path scaled down by a power of two while its longer side stays at least
     * DISPLAY_SIZE; null when it can't be read.
     */
    public static Bitmap decodeAdjustedFileHD(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= DISPLAY_SIZE
                || options.outHeight / (sampleSize * 2) >= DISPLAY_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Enables or disables typing into the field; FragmentHOD reads the state with isEnabled().
     */
    public static void enableEditText(EditText editText, boolean isEnable) {
        editText.setEnabled(isEnable);
        editText.setFocusable(isEnable);
        editText.setFocusableInTouchMode(isEnable);
        editText.setCursorVisible(isEnable);
    }

    /**
     * Puts the cursor at the end of the field and opens the keyboard on it.
     */
    public static void enableEditTextOpenKeyBoard(Activity activity, EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Does nothing when no view has the focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focused != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * True when the date and time are taken from the network. A device that has no value stored
     * counts as automatic, android's own default.
     */
    public static boolean isTimeAutomatic(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1) == 1;
    }

    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }

    public static void reportAcraError(Context context, String message) {
        reportAcraError(context, message, null);
    }

    /**
     * Reports the message silently through ACRA when it is initialised; never throws.
     */
    public static void reportAcraError(Context context, String message, Throwable cause) {
        try {
            if (ACRA.isInitialised()) {
                ACRA.getErrorReporter().handleSilentException(new Exception(message, cause));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
