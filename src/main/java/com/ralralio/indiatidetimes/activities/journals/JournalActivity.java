/*
 * Lists research journals and opens the chosen one's site inside the app. onCreate first runs
 * AdActivity's setup, which loads an interstitial only on the first creation in the process and
 * schedules another load after five minutes. It then fills a map from display name to URL, adds a
 * 50 dp banner ad and gives thirteen layout containers click listeners. Each listener looks up its
 * URL by name and starts WebDisplay with it under the "link" extra.
 */
package com.ralralio.indiatidetimes.activities.journals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralralio.indiatidetimes.R;
import com.ralralio.indiatidetimes.activities.AdActivity;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.util.HashMap;

public class JournalActivity extends AdActivity {
    /**
     * Keys must match the strings used in the listeners exactly; a key that does not match makes
     * get return null, and that null is then sent as the link.
     */
    HashMap<String, String> journalUrls = new HashMap<>();
    HashMap<String, RelativeLayout> journalLayouts = new HashMap<>();
    RelativeLayout rv1, rv2, rv3, rv4, rv5, rv6, rv7,rv8,rv9,rv10,rv11,rv13,rv14,rv12;
    private final String TAG = JournalActivity.class.getSimpleName();
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity lifecycle requires this call, and it also runs AdActivity's interstitial
        // load and its reload timer.
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_journal);
        //Map with journal names and their urls
        journalUrls.put("AMS(American Mathematical Society)", "https://www.ams.org/publications/journals/journalsframework/jams");
        journalUrls.put("Wiley Online Library", "https://www.onlinelibrary.wiley.com/");
        journalUrls.put("BioOne","https://bioone.org/browse");
        journalUrls.put("Springer", "https://www.springer.com/in/");
        journalUrls.put("Current Science", "https://www.currentscience.ac.in/");
        journalUrls.put("Nature", "https://www.nature.com/");
        journalUrls.put("The Royal Society Publishing", "https://royalsocietypublishing.org/journal/rsos");
        journalUrls.put("EGU(European Geosciences Union)", "https://www.egu.eu/");
        journalUrls.put("Longdom", "https://www.longdom.org/journals-by-title.html");
        journalUrls.put("Elsevier", "https://www.elsevier.com/en-in");
        journalUrls.put("Science Direct", "https://www.sciencedirect.com/");
        journalUrls.put("IAS (Indian Academy of Sciences)", "https://www.ias.ac.in/search/index/jess");
        journalUrls.put("Taylor and Francis Online","https://www.tandfonline.com/");

        // The banner uses its own placement id and a fixed 50 dp height, separate from the
        // interstitial set up in AdActivity.
        AdView adView = new AdView(this, "BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // Each jN_container is one tappable journal row in activity_journal; the ids are paired
        // with map keys only through the listeners below.
        rv1 = findViewById(R.id.j1_container);
        rv2 = findViewById(R.id.j2_container);
        rv3 = findViewById(R.id.j3_container);
        rv4 = findViewById(R.id.j4_container);
        rv5 = findViewById(R.id.j5_container);
        rv6 = findViewById(R.id.j6_container);
        rv7 = findViewById(R.id.j7_container);
        rv8 = findViewById(R.id.j8_container);
        rv9 = findViewById(R.id.j9_container);
        rv10 = findViewById(R.id.j10_container);
        rv11 = findViewById(R.id.j11_container);
        rv13 = findViewById(R.id.j13_container);
        rv14 = findViewById(R.id.j14_container);

        // Every listener follows this pattern: a new WebDisplay intent carries the journal's URL
        // under the "link" key, and the URL is read from the map at click time, not when the
        // listener is built.
        rv1.setOnClickListener(view -> {
            Intent intent = new Intent(JournalActivity.this, WebDisplay.class);
            intent.putExtra("link", journalUrls.get("AMS(American Mathematical Society)"));
            startActivity(intent);
        });

        rv2.setOnClickListener(view -> {
            Intent intent = new Intent(JournalActivity.this, WebDisplay.class);
            intent.putExtra("link", journalUrls.get("Wiley Online Library"));
            startActivity(intent);
        });
        rv3.setOnClickListener(view -> {
            Intent intent = new Intent(JournalActivity.this, WebDisplay.class);
            intent.putExtra("link", journalUrls.get("BioOne"));
            startActivity(intent);
        });

        rv4.setOnClickListener(view -> {
            Intent intent = new Intent(JournalActivity.this, WebDisplay.class);
            intent.putExtra("link", journalUrls.get("Springer"));
            startActivity(intent);
        });

        rv5.setOnClickListener(view -> {
            Intent intent = new Intent(JournalActivity.this, WebDisplay.class);
            intent.putExtra("link", journalUrls.get("Current Science"));
            startActivity(intent);
        });

        rv6.setOnClickListener(view -> {
            Intent intent = new Intent(JournalActivity.this, WebDisplay.class);
            intent.putExtra("link", journalUrls.get("Nature"));
            startActivity(intent);
        });

        rv7.setOnClickListener(view -> {
            Intent intent = new Intent(JournalActivity.this, WebDisplay.class);
            intent.putExtra("link", journalUrls.get("The Royal Society Publishing"));
            startActivity(intent);
        });

        rv8.setOnClickListener(view -> {
            Intent intent = new Intent(JournalActivity.this, WebDisplay.class);
            intent.putExtra("link", journalUrls.get("EGU(European Geosciences Union)"));
            startActivity(intent);
        });

        rv9.setOnClickListener(view -> {
            Intent intent = new Intent(JournalActivity.this, WebDisplay.class);
            intent.putExtra("link", journalUrls.get("Longdom"));
            startActivity(intent);
        });

        rv10.setOnClickListener(view -> {
            Intent intent = new Intent(JournalActivity.this, WebDisplay.class);
            intent.putExtra("link", journalUrls.get("Elsevier"));
            startActivity(intent);
        });

        rv11.setOnClickListener(view -> {
            Intent intent = new Intent(JournalActivity.this, WebDisplay.class);
            intent.putExtra("link", journalUrls.get("Science Direct"));
            startActivity(intent);
        });

        // j13 opens the twelfth name put into the map and j14 the thirteenth, so from here on the
        // container numbers differ from the order of insertion.
        rv13.setOnClickListener(view -> {
            Intent intent = new Intent(JournalActivity.this, WebDisplay.class);
            intent.putExtra("link", journalUrls.get("IAS (Indian Academy of Sciences)"));
            startActivity(intent);
        });

        // This is the last of thirteen listeners, one for each map entry, so every URL in the map
        // is reachable from exactly one row.
        rv14.setOnClickListener(view -> {
            Intent intent = new Intent(JournalActivity.this, WebDisplay.class);
            intent.putExtra("link", journalUrls.get("Taylor and Francis Online"));
            startActivity(intent);
        });
    }
}
