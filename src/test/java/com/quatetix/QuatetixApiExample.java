/*
 * Runs three sample calls on the Robolectric application, then prints each broadcast they produced
 * with its extras, followed by the USB debugging status the API reports.
 */
package com.quatetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A few calls as an app on the board would make them, with what the firmware would receive.
 * Run with: mvn -B test -Dtest=QuatetixApiExample
 */
@RunWith(RobolectricTestRunner.class)
public class QuatetixApiExample {
    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        QuatetixApi.setPowerOnTime(app, "7", "30", "1111100", true);
        QuatetixApi.intallBlock(app, new String[] {"com.example.game", "com.example.shop"},
                QuatetixApi.BLACKLIST_MODE);
        QuatetixApi.setUsbDebug(app, true);

        // Robolectric's shadow records every broadcast in sending order, so the output follows the
        // calls above.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            System.out.println("broadcast " + intent.getAction());
            print(intent.getExtras(), "    ");
        }
        System.out.println("USB debugging on: " + QuatetixApi.getUsbDebugStatus(app));
    }

    /**
     * A nested Bundle, such as intallBlock's, prints its key, then its entries one level deeper,
     * recursively; a null bundle prints nothing.
     */
    private static void print(Bundle extras, String indent) {
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Bundle) {
                System.out.println(indent + key + ":");
                print((Bundle) value, indent + "    ");
            } else {
                System.out.println(indent + key + " = " + value);
            }
        }
    }
}
