package ru.belmevik.runeoftheday;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import androidx.room.RoomDatabase;

import com.android.billingclient.api.BillingClient;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test helpers: Robolectric keeps static singletons from one test to the next, and the app posts work through AsyncTask. */
public final class TestSupport {

    /** Clears the process-wide singletons of the app and the stand-ins. */
    public static void resetSingletons() throws Exception {
        String[] classes = {"ads.AdManager", "ads.AppLovinInterstitialManager",
                "ru.belmevik.runeoftheday.alarm.ReminderPrefs", "ru.belmevik.runeoftheday.database.NoteDataBase",
                "app.storage.RuneTextRepository", "com.applovin.sdk.AppLovinSdk"};
        for (String name : classes) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            if (field.get(null) instanceof RoomDatabase) {
                ((RoomDatabase) field.get(null)).close();
            }
            field.set(null, null);
        }
        BillingClient.setTestPurchase(null);
    }

    /** Waits for the AsyncTask work queued so far, then runs what it posted to the main thread. */
    public static void settle() throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
