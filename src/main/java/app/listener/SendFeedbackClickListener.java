package app.listener;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import com.zalnovia.byvoicelite.R;
import com.zalnovia.byvoicelite.activity.OthersActivity;
import com.google.android.material.snackbar.Snackbar;

/**
 * Opens a mail app to send feedback. When nothing can take the mail intent, a short message says
 * so. The click returns true either way.
 */
public final class SendFeedbackClickListener implements Preference.OnPreferenceClickListener {

    private final OthersActivity.OthersFragment fragment;

    public SendFeedbackClickListener(OthersActivity.OthersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name) + " - " + fragment.getString(R.string.send_feedback_title));
        try {
            fragment.startActivity(intent);
        } catch (Exception e) {
            Snackbar.make(fragment.getView(), "Can't open a mail app.", Snackbar.LENGTH_SHORT).show();
        }
        return true;
    }

}
