package com.dm.apps.winddetails.rs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start command: runs the app in its host, Robolectric, with the stand-in server up. It does the
 * host's part (location permission, a device fix at -Dfix=LAT,LON, the geocoder's city -Dcity=NAME), starts the
 * launcher and writes what the window shows to target/app-start.png and target/app-start.txt, with the texts of
 * any dialog still showing after a line "Dialog:".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSupport.DeviceGeocoder.class, TestSupport.DevicePlayServices.class}, qualifiers = "w411dp-h891dp", instrumentedPackages = "com.google.android.gms.common")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String[] fix = System.getProperty("fix", "18.5204,73.8567").split(",");
        TestSupport.startServer();
        TestSupport.grantLocation();
        TestSupport.geocodeAs(System.getProperty("city", "Pune"), "", "");

        UVIDetailsActivity activity = Robolectric.buildActivity(UVIDetailsActivity.class).setup().get();
        TestSupport.giveFix(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]));
        TestSupport.waitFor(() -> activity.txt_temp.getText().toString().endsWith("°C") && !ShadowDialog.getLatestDialog().isShowing());

        View window = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels, height = activity.getResources().getDisplayMetrics().heightPixels;
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, width, height);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        Files.createDirectories(Paths.get("target"));
        try (OutputStream out = new FileOutputStream("target/app-start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String texts = String.join("\n", TestSupport.visibleTexts(window));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) texts += "\nDialog:\n" + String.join("\n", TestSupport.visibleTexts(dialog.getWindow().getDecorView()));
        }
        Files.write(Paths.get("target/app-start.txt"), texts.getBytes(StandardCharsets.UTF_8));
        System.out.println("The UVI screen shows:\n" + texts + "\n(picture: target/app-start.png)");
    }
}
