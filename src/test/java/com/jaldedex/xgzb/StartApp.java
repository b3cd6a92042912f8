package com.jaldedex.xgzb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldedex.xgzb.ui.GenderSelectActivty;
import com.jaldedex.xgzb.ui.LoadingActivity;
import com.jaldedex.xgzb.ui.MainActivity;
import com.jaldedex.xgzb.ui.ads.AdsActivity1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric against the server stand-in, twice, as a new user would: follows
 * each screen LoadingActivity opens (playing the entry video, choosing a gender) and prints each
 * screen's visible texts. -Dclosed=true starts the stand-in closed. The plain test run skips it.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        server.setClosed(Boolean.getBoolean("closed"));
        for (int launch = 1; launch <= 2; launch++) {
            System.out.println("######## launch " + launch);
            Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            while (true) {
                Activity current = screen;
                long end = System.currentTimeMillis() + 4000;
                waitFor(() -> shadowOf(current).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
                print(screen);
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                screen = Robolectric.buildActivity(type(next), next).setup().get();
                if (screen instanceof AdsActivity1) {
                    screen.findViewById(R.id.look).performClick();
                } else if (screen instanceof GenderSelectActivty) {
                    screen.findViewById(R.id.girl_ll).performClick();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> type(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                StringBuilder dialogTexts = new StringBuilder();
                collect(dialog.getWindow().getDecorView(), dialogTexts);
                System.out.println("   [" + dialog.getClass().getSimpleName() + "]" + dialogTexts);
            }
        }
        ShadowDialog.reset();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
