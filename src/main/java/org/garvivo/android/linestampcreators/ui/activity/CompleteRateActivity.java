package org.garvivo.android.linestampcreators.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.garvivo.android.linestampcreators.PreferenceStore;
import org.garvivo.android.linestampcreators.R;
import org.garvivo.android.linestampcreators.StampBook;

/**
 * Shows the completion rate and stores it as seen, which ends the stamp book's NEW marker until
 * the rate rises again.
 */
public class CompleteRateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_rate);
        StampBook book = StampBook.getInstance();
        ((TextView) findViewById(R.id.TextRate)).setText(getString(R.string.complete_rate, book.getCompletionRate()));
        ((TextView) findViewById(R.id.TextCount)).setText(getString(R.string.complete_count, book.countCollected()));
        // Stored each time the screen opens, as the percent rather than the rate text, so opening
        // it is what clears the NEW marker.
        PreferenceStore.getInstance().setLastCompleteRate(book.getCompletionPercent());
    }
}
