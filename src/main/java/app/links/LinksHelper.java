/*
 * Holds one activity and starts the intents behind the app's link actions: the store listing with
 * a web fallback, a plain-text share of the listing, fixed web pages, an e-mail draft and an about
 * dialog with the name and version. Each action starts from the held activity, so no NEW_TASK flag
 * is added.
 */
package app.links;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import ru.belmevik.runeoftheday.R;

/** The drawer's links: store pages, sharing, social pages, e-mail and the info dialog. */
public class LinksHelper {
    private final Activity activity;

    public LinksHelper(Activity activity) {
        this.activity = activity;
    }

    /** Opens the market URL, or the web URL when no app handles it. */
    public void openMarket(String marketUrl, String webUrl) {
        // Only the market attempt is guarded. If the web URL also has no handler, the exception
        // reaches the caller.
        try {
            openUrl(marketUrl);
        } catch (ActivityNotFoundException e) {
            openUrl(webUrl);
        }
    }

    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The listing address is built from this app's own package name, so it follows the
        // installed package.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(intent);
    }

    public void like() {
        // Both targets point at this package's listing: first the store app, then the browser.
        openMarket("market://details?id=" + activity.getPackageName(),
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }

    public void openVk() {
        openUrl("https://apps.example/vk");
    }

    public void openTelegram() {
        openUrl("https://apps.example/telegram");
    }

    public void openWebsite() {
        openUrl("https://apps.example/");
    }

    /**
     * Every URL goes through one ACTION_VIEW intent, and the URI scheme decides which app opens
     * it.
     */
    public void openUrl(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void writeUs() {
        // SENDTO with a mailto URI limits the handlers to e-mail apps; the recipient is carried in
        // the URI, not in an extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@apps.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.write_us_subject));
        activity.startActivity(intent);
    }

    public void showInfo() {
        String version;
        try {
            // Flags of 0 ask only for basic package info, which includes versionName.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // With an empty version, the message is the app name followed by a single space.
            version = "";
        }
        // The OK button has a null listener, so a tap only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.info_title)
                .setMessage(activity.getString(R.string.app_name) + " " + version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
