/*
 * Shows one item's details from the launching intent's extras in a window pinned to the top of the
 * screen. onCreate picks a layout by orientation and binds the view fields. It attaches a touch
 * handler to the item image and loads the image with Picasso. It then fills the text rows through
 * bindItemDetails, themes the panels by the rarity extra, and posts the ad setup to run after
 * creation. The view fields are shared state: they must be bound before bindItemDetails or the
 * rarity theming reads them. Full-screen mode is reapplied on resume and whenever the window
 * regains focus.
 */
package games.moisoni.evfp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.AdHelper;

import androidx.appcompat.app.AppCompatActivity;

import a4.AdView;

import androidx.core.content.ContextCompat;

import gesture.GestureHelper;

import games.moisoni.evfp.ui.OutlineText;

import com.squareup.picasso.Picasso;

import app.clicklisteners.ActivityClickListener;
import app.clicklisteners.ToolbarClickListener;

import touch.TouchDefaults;
import touch.TouchListener;
import touch.TouchOptions;

import app.util.PrefsHelper;
import app.util.UiHelper;

public class DetailsActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * These public view fields are assigned only in onCreate, and bindItemDetails and the rarity
     * theming dereference them, so calling either before the findViewById block would throw a
     * NullPointerException.
     */
    public AdHelper adHelper;
    public OutlineText cosmeticName;
    public TextView itemId, itemMarketable, itemSlot, itemCategory, itemAvailable, itemInfo, itemDescription;
    public ImageView itemImage, itemRarity;
    public RelativeLayout toolbarFrame;
    public LinearLayout viewFrame, backgroundFrame, detailsFrame, detailsFrame2;
    public FrameLayout bottomFrame, adContainer;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set current view
        setContentView(R.layout.activity_details);

        // The orientation is read only here at creation. Every findViewById below resolves against
        // whichever layout the branch sets last, so both layouts must define the same ids.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_details);
        } else {
            setContentView(R.layout.activity_details_landscape);
        }

        findViewById(R.id.activity_finish).setOnClickListener(new ToolbarClickListener(DetailsActivity.this));

        // A missing preference counts as not ad-free. The value is captured by the runnable posted
        // at the end of onCreate.
        boolean adFree = PrefsHelper.getBoolean("userPrefersAdFree", false);

        // Initialize views
        itemImage = findViewById(R.id.itemImage);
        itemRarity = findViewById(R.id.itemRarity);
        cosmeticName = findViewById(R.id.cosmeticName);
        itemId = findViewById(R.id.itemId);
        itemMarketable = findViewById(R.id.itemMarketable);
        itemSlot = findViewById(R.id.itemSlot);
        itemCategory = findViewById(R.id.itemCategory);
        itemAvailable = findViewById(R.id.itemAvailable);
        itemInfo = findViewById(R.id.itemInfo);
        itemDescription = findViewById(R.id.itemDescription);
        toolbarFrame = findViewById(R.id.toolbar_frame);
        viewFrame = findViewById(R.id.view_frame);
        backgroundFrame = findViewById(R.id.background_frame);
        detailsFrame = findViewById(R.id.details_frame);
        detailsFrame2 = findViewById(R.id.details_frame2);
        bottomFrame = findViewById(R.id.bottom_frame);
        adContainer = findViewById(R.id.ad_view_container);

        // Attach the touch handler to the item image
        GestureHelper gestureHelper = new GestureHelper(this);
        View view = itemImage;
        TouchOptions options = TouchDefaults.DEFAULT_OPTIONS;
        // findViewById returns null when the chosen layout lacks itemImage. This check turns that
        // into an immediate IllegalArgumentException instead of a later failure inside the
        // listener.
        if (view == null) {
            throw new IllegalArgumentException("Target view must not be null");
        }
        // The listener gets the gesture helper, the target view and the default options, and the
        // five trailing arguments are passed as null.
        view.setOnTouchListener(new TouchListener(gestureHelper, view, options, null, null, null, null, null));

        // Retrieve intent extras and set the data to the views
        Intent cosmeticsData = getIntent();
        // All three Intent variables hold the same getIntent() result, so the three keys below are
        // the same string. The branches differ only in which marker substring that key contains.
        Intent nameplatesData = getIntent();
        Intent storeData = getIntent();
        String cosmeticsKey = cosmeticsData.getStringExtra("key");
        String nameplatesKey = nameplatesData.getStringExtra("key");
        String storeKey = storeData.getStringExtra("key");
        String itemRarityTmp = null;

        // A key containing several markers runs each matching block in turn, and the later block
        // overwrites the rarity and rebinds the details. If no marker matches, the rarity stays
        // null and bindItemDetails is never called.
        if (cosmeticsKey != null && cosmeticsKey.contains("Cosmetics")) {
            String URL = cosmeticsData.getStringExtra("image");
            itemRarityTmp = cosmeticsData.getStringExtra("rarity");
            // The square 360x360 resize is shared with the store branch. The placeholder shows
            // until the download completes.
            Picasso.with(DetailsActivity.this).load(URL).placeholder(R.drawable.ic_more).resize(360, 360).into(itemImage);
            bindItemDetails(cosmeticsData);
        }
        if (nameplatesKey != null && nameplatesKey.contains("Nameplates")) {
            String URL = nameplatesData.getStringExtra("image");
            itemRarityTmp = nameplatesData.getStringExtra("rarity");
            // Nameplates are resized to a wide 600x100 strip instead of the square size used by
            // the other two branches.
            Picasso.with(DetailsActivity.this).load(URL).placeholder(R.drawable.ic_more).resize(600, 100).into(itemImage);
            bindItemDetails(nameplatesData);
        }
        if (storeKey != null && storeKey.contains("Store")) {
            String URL = storeData.getStringExtra("image");
            itemRarityTmp = storeData.getStringExtra("rarity");
            Picasso.with(DetailsActivity.this).load(URL).placeholder(R.drawable.ic_more).resize(360, 360).into(itemImage);
            bindItemDetails(storeData);
        }

        // The final copy holds the rarity from the last matching branch, or null when none
        // matched.
        final String itemRarityString = itemRarityTmp;

        UiHelper.setRarityGradient(itemRarityString, itemRarity);

        // On null, the layout's own backgrounds stay. The tests are substring checks in a fixed
        // order that stop at the first hit, so a value containing two rarity words takes the
        // earlier one; for example, "epic rare" is themed as epic. A value matching no word also
        // keeps the defaults. Every branch styles the same five panels: the rounded top, the dark
        // window background, two solid detail panels and the rounded bottom.
        if (itemRarityString != null) {
            if (itemRarityString.contains("ultimate")) {
                toolbarFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_ultimate_rounded_top));
                // getDrawable on a color resource gives a plain color drawable that fills the
                // whole background frame.
                backgroundFrame.setBackground(ContextCompat.getDrawable(this, R.color.dark_ultimate));
                detailsFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_ultimate_solid));
                detailsFrame2.setBackground(ContextCompat.getDrawable(this, R.drawable.color_ultimate_solid));
                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_ultimate_rounded_bottom));
            } else if (itemRarityString.contains("legendary")) {
                toolbarFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_legendary_rounded_top));
                backgroundFrame.setBackground(ContextCompat.getDrawable(this, R.color.dark_legendary));
                detailsFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_legendary_solid));
                detailsFrame2.setBackground(ContextCompat.getDrawable(this, R.drawable.color_legendary_solid));
                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_legendary_rounded_bottom));
            } else if (itemRarityString.contains("epic")) {
                toolbarFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_epic_rounded_top));
                backgroundFrame.setBackground(ContextCompat.getDrawable(this, R.color.dark_epic));
                detailsFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_epic_solid));
                detailsFrame2.setBackground(ContextCompat.getDrawable(this, R.drawable.color_epic_solid));
                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_epic_rounded_bottom));
            } else if (itemRarityString.contains("elite")) {
                toolbarFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_elite_rounded_top));
                backgroundFrame.setBackground(ContextCompat.getDrawable(this, R.color.dark_elite));
                detailsFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_elite_solid));
                detailsFrame2.setBackground(ContextCompat.getDrawable(this, R.drawable.color_elite_solid));
                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_elite_rounded_bottom));
            } else if (itemRarityString.contains("rare")) {
                toolbarFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_rare_rounded_top));
                backgroundFrame.setBackground(ContextCompat.getDrawable(this, R.color.dark_rare));
                detailsFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_rare_solid));
                detailsFrame2.setBackground(ContextCompat.getDrawable(this, R.drawable.color_rare_solid));
                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_rare_rounded_bottom));
            } else if (itemRarityString.contains("special")) {
                toolbarFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_special_rounded_top));
                backgroundFrame.setBackground(ContextCompat.getDrawable(this, R.color.dark_special));
                detailsFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_special_solid));
                detailsFrame2.setBackground(ContextCompat.getDrawable(this, R.drawable.color_special_solid));
                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_special_rounded_bottom));
            } else if (itemRarityString.contains("classic")) {
                toolbarFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_classic_rounded_top));
                backgroundFrame.setBackground(ContextCompat.getDrawable(this, R.color.dark_classic));
                detailsFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_classic_solid));
                detailsFrame2.setBackground(ContextCompat.getDrawable(this, R.drawable.color_classic_solid));
                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_classic_rounded_bottom));
            } else if (itemRarityString.contains("common")) {
                toolbarFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_common_rounded_top));
                backgroundFrame.setBackground(ContextCompat.getDrawable(this, R.color.dark_common));
                detailsFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_common_solid));
                detailsFrame2.setBackground(ContextCompat.getDrawable(this, R.drawable.color_common_solid));
                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_common_rounded_bottom));
            } else if (itemRarityString.contains("basic")) {
                toolbarFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_basic_rounded_top));
                backgroundFrame.setBackground(ContextCompat.getDrawable(this, R.color.dark_basic));
                detailsFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_basic_solid));
                detailsFrame2.setBackground(ContextCompat.getDrawable(this, R.drawable.color_basic_solid));
                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_basic_rounded_bottom));
            } else if (itemRarityString.contains("event")) {
                toolbarFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_event_rounded_top));
                backgroundFrame.setBackground(ContextCompat.getDrawable(this, R.color.dark_event));
                detailsFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_event_solid));
                detailsFrame2.setBackground(ContextCompat.getDrawable(this, R.drawable.color_event_solid));
                bottomFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.color_event_rounded_bottom));
            }
        }

        // The ad container is styled from the same rarity value, which may be null here.
        UiHelper.setRarityBackground(this, itemRarityString, adContainer);

        findViewById(R.id.ic_back).setOnClickListener(new ActivityClickListener(DetailsActivity.this));

        // The window is pinned to the top of the screen at full width and only as tall as its
        // content.
        getWindow().setGravity(Gravity.TOP);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // post queues the ad setup on the UI thread so it runs after onCreate returns and the view
        // hierarchy is attached. The ad view is built with the application context.
        viewFrame.post(() -> {
            AdView adView = new AdView(getApplicationContext());

            // The banner id comes from preferences with a null fallback, and the ad-free flag is
            // the value read near the top of onCreate.
            UiHelper.loadAndDisplayAd(DetailsActivity.this, adHelper, adView, PrefsHelper.getString("userBanner", null), adFree, adContainer);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so returning to the activity restores full-screen mode.
        UiHelper.makeFullscreen(DetailsActivity.this);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only regaining focus reapplies full-screen mode; losing focus does nothing.
        if (hasFocus) {
            UiHelper.makeFullscreen(DetailsActivity.this);
        }
    }

    /**
     * Fills the detail views from the intent extras and hides each view whose extra is missing.
     * Views hidden here are never shown again, except the second details frame and the
     * category, so the method is meant to run once per layout.
     */
    public final void bindItemDetails(Intent data) {
        // Each string extra may be missing and so null. The id falls back to 0 and marketable to
        // false, and both fallbacks are handled by the checks below.
        String name = data.getStringExtra("name");
        String slot = data.getStringExtra("slot");
        String category = data.getStringExtra("category");
        String available = data.getStringExtra("available");
        String info = data.getStringExtra("info");
        String description = data.getStringExtra("description");
        int id = data.getIntExtra("id", 0);
        boolean marketable = data.getBooleanExtra("marketable", false);

        if (name != null) {
            cosmeticName.setText(name);
        }

        // Check if slot is not null before accessing its characters
        if (slot != null) {
            // If not null, capitalize the first letter and convert the rest to lowercase
            String slotText = slot.substring(0, 1).toUpperCase() + slot.substring(1).toLowerCase();
            // Show these slot acronyms in upper case
            String[] slotAcronyms = {"ar", "dmr", "sr", "smg", "lmg"};
            // The acronym match is exact and lowercase, so "smg" becomes "SMG" while "SMG" stays
            // "Smg" from the capitalization above. An empty slot string has already thrown
            // StringIndexOutOfBoundsException at substring(0, 1).
            for (String slotAcronym : slotAcronyms) {
                if (slot.equals(slotAcronym)) {
                    slotText = slot.toUpperCase();
                }
            }
            // Finally get the strings from strings.xml
            switch (slot) {
                // The switch tests the raw extra, so "hg" and "sg" are replaced by localized
                // names. replaceAll removes every character in the bracketed class, whitespace
                // among them, before the name fills the slot format.
                case "hg":
                    slotText = getString(R.string.handgun).replaceAll("[\\s+%1$s]", "");
                    break;
                case "sg":
                    slotText = getString(R.string.shotgun).replaceAll("[\\s+%1$s]", "");
                    break;
            }
            // Finally set the value
            itemSlot.setText(String.format(getString(R.string.slot), slotText));
            // When both slot and category extras are present, the category below shows instead.
            itemCategory.setVisibility(View.GONE);
        } else {
            // With no slot, the slot row is hidden, and the category step below alone decides
            // whether the category row shows.
            itemSlot.setVisibility(View.GONE);
        }


        // Capitalize the first letter
        if (category != null) {
            // The category gets the same capitalization as the slot; for example, "emote" becomes
            // "Emote". An empty category throws here.
            category = category.substring(0, 1).toUpperCase() + category.substring(1).toLowerCase();
            itemCategory.setText(String.format(getString(R.string.category), category));
            // This undoes the hide done in the slot branch, so the category row shows whenever the
            // extra exists.
            itemCategory.setVisibility(View.VISIBLE);
            itemSlot.setVisibility(View.GONE);
        } else {
            itemCategory.setVisibility(View.GONE);
        }

        // Text containing "Unknown" (case-sensitive) counts as absent. A missing availability also
        // hides the second details frame, which the info step reopens, so the frame ends up
        // visible when either availability or info is usable.
        if (available != null && !available.contains("Unknown")) {
            itemAvailable.setText(available);
        } else {
            itemAvailable.setVisibility(View.GONE);
            detailsFrame2.setVisibility(View.GONE);
        }

        // The same "Unknown" rule applies to info. Reopening the frame only restores the
        // container; the availability row hidden above stays hidden.
        if (info != null && !info.contains("Unknown")) {
            itemInfo.setText(info);
            if (detailsFrame2.getVisibility() == View.GONE) {
                detailsFrame2.setVisibility(View.VISIBLE);
            }
        } else {
            itemInfo.setVisibility(View.GONE);
        }

        if (description != null) {
            itemDescription.setText(description);
        } else {
            itemDescription.setVisibility(View.GONE);
        }

        // The id is shown only outside 0..99. The missing-extra default 0 and the values 1 to 99
        // are hidden, while for example 150 or -3 are shown through the id format.
        if (id != 0 && (id <= 0 || id >= 100)) {
            itemId.setText(String.format(getString(R.string.id), id));
        } else {
            itemId.setVisibility(View.GONE);
        }

        // The marketable row is never hidden. A missing extra reads as false and shows the
        // non-marketable text.
        if (marketable) {
            itemMarketable.setText(R.string.marketable);
        } else {
            itemMarketable.setText(R.string.non_marketable);
        }
    }
}
