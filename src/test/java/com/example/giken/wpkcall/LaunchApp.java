/*
 * Starts one launcher entry of the app under Robolectric and prints what it shows. start sets the
 * model from -Dmodel, lists every activity in this package that answers the launcher intent, picks
 * the one whose label equals -Dentry, and builds it with setup using that intent. It then walks
 * the window's view tree to print visible text, and prints the latest alert dialog if it is still
 * showing.
 */
package com.example.giken.wpkcall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host: resolves the manifest's launcher intent, starts the
 * entry labelled -Dentry (the app's label by default) on a phone of the model -Dmodel, and prints
 * what the screen shows. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws ClassNotFoundException {
        // The model is set before any activity is built, so the launched screen sees it.
        ShadowBuild.setModel(System.getProperty("model", "Android SDK built for x86"));
        // 起動する項目: ホーム画面のラベル(-Dentry)。既定はアプリのラベル
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        String entry = System.getProperty("entry", context.getApplicationInfo().loadLabel(pm).toString());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        Intent launch = null;
        // Every entry is printed; when several labels match, the last match wins, because each
        // match overwrites launch.
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            System.out.println("launcher entry: " + info.loadLabel(pm) + " (" + info.activityInfo.name + ")");
            if (info.loadLabel(pm).toString().equals(entry)) {
                launch = new Intent(main).setClassName(context, info.activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        // An entry that matches no label leaves launch null, so the run stops here with a
        // NullPointerException.
        System.out.println("launch: " + launch.getComponent().getClassName());
        // The component found through the package manager is loaded as a class so Robolectric can
        // build it with the launch intent attached.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("screen: " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        // Only the most recent alert dialog is printed, and only while it shows; its positive
        // button's label shows the choice it offers.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle());
            System.out.println("  " + shadowOf(dialog).getMessage());
            System.out.println("  [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
        }
    }

    /**
     * Depth-first walk: a visible TextView, buttons included, prints its text; an invisible
     * TextView prints nothing; any other ViewGroup recurses into its children in order, even when
     * the group itself is hidden.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
