package app.links;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The device's country code, from the network or else the SIM. */
public class LocaleDetector {

    /** For example "ru" or "us"; null when the device names no country. */
    public static String getCountryCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony.getNetworkCountryIso();
        if (country == null || country.isEmpty()) {
            country = telephony.getSimCountryIso();
        }
        return country == null || country.isEmpty() ? null : country;
    }
}
