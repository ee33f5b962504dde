/*
 * Decides when to show a rate-this-app dialog and records the user's answer in Preferences.
 * initialize stores the context and the first-run date, trackLaunch counts launches, and
 * applyConfig supplies the day and launch thresholds and the store URL. setCallback asks the
 * consent SDK for an update and passes success or failure to the callback. All state sits in
 * static fields, so initialize and applyConfig must run before setCallback and show, which read
 * the stored context and config.
 */
package rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import app.links.DateUtils;
import app.links.Preferences;
import ru.belmevik.runeoftheday.R;

/** The rate prompt: shown once enough days or launches have passed, until the user rates or declines. */
public class SdkFacade {
    private static final String FIRST_RUN = "RATE_FIRST_RUN";
    private static final String LAUNCHES = "RATE_LAUNCHES";
    private static final String STATE = "RATE_STATE";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Set only by initialize; setCallback casts it to Activity, so initialize has to receive an
     * Activity.
     */
    private static Context context;
    private static Config config;
    private static Callback callback;

    public static class Config {
        private final int days;
        private final int launches;
        private String storeUrl;

        public Config(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }

        public void setStoreUrl(String storeUrl) {
            this.storeUrl = storeUrl;
        }
    }

    public interface Callback {
        void onSuccess();

        void onError();

        void onDismissed();
    }

    public static void initialize(Context context) {
        SdkFacade.context = context;
        // A single space is what this code treats as "not stored yet", so the first-run date is
        // written once and later launches keep it.
        if (Preferences.getString(context, FIRST_RUN).equals(" ")) {
            Preferences.putString(context, FIRST_RUN, DateUtils.today());
        }
    }

    public static void trackLaunch(Context context) {
        Preferences.putInt(context, LAUNCHES, Preferences.getInt(context, LAUNCHES) + 1);
    }

    public static void applyConfig(Config config) {
        SdkFacade.config = config;
    }

    /** Keeps the callback and reports the consent status through it. */
    public static void setCallback(Callback callback) {
        SdkFacade.callback = callback;
        UserMessagingPlatform.getConsentInformation(context).requestConsentInfoUpdate(
                (Activity) context,
                new ConsentRequestParameters.Builder().build(),
                () -> callback.onSuccess(),
                error -> callback.onError());
    }

    public static void show(Activity activity) {
        // STATE holds a single space until the user rates or declines; after that, show returns
        // without prompting.
        if (!Preferences.getString(activity, STATE).equals(" ")) {
            return;
        }
        // Rounds rather than truncates, so a gap of 23 hours (0.96 days) counts as 1 and 36 hours
        // (1.5) counts as 2.
        long days = Math.round((DateUtils.toTimestamp(DateUtils.today())
                - DateUtils.toTimestamp(Preferences.getString(activity, FIRST_RUN))) / (double) DAY_MILLIS);
        // The prompt appears once either threshold is met. With Config(3, 15), two days and 14
        // launches return here, and the fifteenth launch shows it.
        if (days < config.days && Preferences.getInt(activity, LAUNCHES) < config.launches) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    Preferences.putString(activity, STATE, "rated");
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.storeUrl)));
                })
                .setNegativeButton(R.string.rate_never, (dialog, which) ->
                        Preferences.putString(activity, STATE, "declined"))
                .setNeutralButton(R.string.rate_later, (dialog, which) -> callback.onDismissed())
                .show();
    }
}
