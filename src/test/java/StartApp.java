/*
 * Runs the app under Robolectric from a cold start and records where it lands. After StubServers
 * start, the splash activity is created and then polled. Each pass confirms any showing
 * ConfirmPopupView and checks whether the splash has started another activity. That activity is
 * then built with the same intent. Either the latest showing dialog or the screen itself is drawn
 * into a bitmap and saved as a PNG.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lxj.xpopup.impl.ConfirmPopupView;
import com.qualeren.android.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import stubs.StubServers;
import testsupport.Wait;

/**
 * The start command (README): the stand-in servers on 127.0.0.1, then MyApplication and the launcher
 * as a device starts them. A popup is answered as a user would (its confirm button); the screen the
 * app reaches is printed and drawn to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServers.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("started: " + splash.getClass().getName());
        // A one-element array lets the polling lambda hand the intent back out.
        Intent[] next = new Intent[1];
        Wait.until(() -> {
            if (SplashActivity.popupView instanceof ConfirmPopupView && SplashActivity.popupView.isShow()) {
                ConfirmPopupView popup = (ConfirmPopupView) SplashActivity.popupView;
                System.out.println("popup: " + popup.titleView.getText() + " / " + popup.contentView.getText());
                popup.confirmButton.performClick();
            }
            // getNextStartedActivity stays null until the splash starts something, and that ends
            // the wait.
            next[0] = shadowOf(splash).getNextStartedActivity();
            return next[0] != null;
        });
        Class<? extends Activity> target = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        // Building with the received intent keeps its extras for the target screen.
        Activity screen = Robolectric.buildActivity(target, next[0]).setup().get();
        System.out.println("reached: " + screen.getClass().getName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        // createBitmap rejects a zero size, so a view that was never laid out still gets a 1×1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
    }
}
