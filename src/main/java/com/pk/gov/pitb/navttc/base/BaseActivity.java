/*
 * Base activity that gives subclasses a shared toolbar setup, toast helpers chosen by a
 * message-type constant, and modal dialogs that end this activity or the whole task. initToolbar
 * has to run before updateHeaderText does anything, because it is the call that fills mTitle and
 * mToolbar. The permission-settings dialog is built once and kept in alertDialogSettings, so later
 * calls only show it again. Toasts need the main thread, so showToastOnUiThread exists for callers
 * on other threads.
 */
package com.pk.gov.pitb.navttc.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pk.gov.pitb.navttc.R;
import com.pk.gov.pitb.navttc.utility.AppUtil;

import es.dmoral.toasty.Toasty;

public class BaseActivity extends AppCompatActivity{

    /**
     * Set to this activity by the onCreate overload and by initToolbar, and null until one of them
     * runs.
     */
    protected Context mContext;

    /**
     * The TextView with id toolbar_title inside the toolbar; while it is null, updateHeaderText
     * does nothing.
     */
    private TextView mTitle;

    private Toolbar mToolbar;

    private Activity mActivity;

    /**
     * Uses the runtime class name, so each subclass logs under its own name.
     */
    protected String TAG = this.getClass().getName();

    /**
     * Kept so that repeated calls re-show one dialog instead of stacking new ones.
     */
    private AlertDialog alertDialogSettings;

    /**
     * This is an overload, not an override, so the framework never calls it and subclasses must
     * call it themselves; it still reaches AppCompatActivity.onCreate through super.
     */
    protected void onCreate(Bundle savedInstanceState, Activity activity) {
        super.onCreate(savedInstanceState);
        mContext = this;

    }

    /**
     * setSupportActionBar must come before the getSupportActionBar calls, which rely on it to
     * return a non-null bar; the title goes both to the action bar and to the custom TextView.
     */
    public void initToolbar(Toolbar toolbar, String toolbarHeaderText, Activity activity) {
        mActivity = activity;
        mContext = this;
        mToolbar = toolbar;
        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(toolbarHeaderText);
        updateHeaderText(toolbarHeaderText);
    }

    /**
     * On the first call this also makes the toolbar visible and writes the title to both places;
     * before initToolbar it is a no-op.
     */
    public void updateHeaderText(String toolbarHeaderText) {
        if (mTitle != null) {
            getSupportActionBar().setTitle(toolbarHeaderText);
            mToolbar.setVisibility(View.VISIBLE);
            mTitle.setText(toolbarHeaderText);
        }
    }

    public void showPermissionSettingsDialog() {
        try {
            // The dialog cannot be cancelled, so the user must pick one of its buttons: Cancel
            // finishes this activity, and Settings opens this app's system details page.
            if (null == alertDialogSettings) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.rationale_ask_again))
                        .setCancelable(false)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        }).setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The result comes back to onActivityResult with request code 16061 once
                        // the user returns; it stays in this task, as a new task would cancel it
                        // at once.
                        startActivityForResult(intent, 16061);
                    }
                });
                alertDialogSettings = builder.create();
                alertDialogSettings.show();
            }else if (!alertDialogSettings.isShowing())
                alertDialogSettings.show();
        }catch (Exception e){
            // Any exception while building or showing the dialog is printed and ignored, so the
            // caller carries on.
            e.printStackTrace();
        }
    }

    // message types
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;
    public static final int TYPE_NORMAL = 4;
    /**
     * success, warning and error show Toasty's icon and normal shows none; a type outside 1 to 4,
     * such as 5, matches no case and shows nothing.
     */
    public void showToast(String messageToToast, final int type) {
        switch (type) {
            case TYPE_SUCCESS:
                try {
                    Toasty.success(this, messageToToast, Toast.LENGTH_LONG, true).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_WARNING:
                try {
                    Toasty.warning(this, messageToToast, Toast.LENGTH_LONG, true).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_ERROR:
                try {
                    Toasty.error(this, messageToToast, Toast.LENGTH_LONG, true).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_NORMAL:
                try {
                    Toasty.normal(this, messageToToast, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Posts showToast to the main thread, so worker threads can call it; it runs later, not before
     * this method returns.
     */
    public void showToastOnUiThread(final String messageToToast, final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(messageToToast, type);
            }
        });
    }

    /**
     * OK always dismisses the dialog; only when isFinish is true does it also hide the keyboard
     * and finish the activity.
     */
    public void showOKDialog(String message, final boolean isFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (isFinish) {
                            AppUtil.hideSoftKeyboard(BaseActivity.this);
                            finish();
                        }
                    }
                });
        AlertDialog okDialog = builder.create();
        okDialog.show();
    }

    public void showOKDialogToFinishAllActivities(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AppUtil.hideSoftKeyboard(BaseActivity.this);
                        // finishAffinity finishes this activity and the ones below it in the task
                        // that share its affinity.
                        ActivityCompat.finishAffinity(BaseActivity.this);
                    }
                });
        AlertDialog okDialog = builder.create();
        okDialog.show();
    }

    public void showDialogExit(String message) {
        // Back or a tap outside closes the dialog because it is cancelable, and No only dismisses;
        // only Yes finishes. The colours come from Navttc.getAppResources, which needs the
        // Application's onCreate to have run.
        new MaterialDialog.Builder(this)
                .content(message)
                .cancelable(true)
                .positiveText(R.string.btn_yes)
                .negativeText(R.string.btn_no)
                .negativeColor(Navttc.getAppResources().getColor(R.color.app_header_bg))
                .positiveColor(Navttc.getAppResources().getColor(R.color.app_header_bg))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        AppUtil.hideSoftKeyboard(BaseActivity.this);
                        finish();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                })
                .build()
                .show();
    }

}
