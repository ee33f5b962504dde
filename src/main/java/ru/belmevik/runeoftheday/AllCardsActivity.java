/*
 * Builds a portrait screen that lists every CardResolver entry as an image-and-name cell in a
 * three-column RecyclerView. A toolbar with a tinted up arrow and no title sits above it, and
 * Glide loads the background image. The up arrow closes the screen.
 */
package ru.belmevik.runeoftheday;

import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import adapters.ImageGridAdapter;

import app.links.CardResolver;

/**
 * Grid of all 25 runes, opened from the drawer. A tap on a rune opens its SingleCardInfoActivity.
 */
public class AllCardsActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbarText;
    ImageView backgroundImage;
    RecyclerView cardsGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature has to be called before setContentView; Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs before the layout is inflated, so any locale it sets is already in effect for the
        // strings the layout and toolbar load.
        LanguageHelper.applyLanguage(this);
        setContentView(R.layout.activity_all_cards);

        toolbar = findViewById(R.id.toolbar_all_cards);
        toolbarText = findViewById(R.id.all_cards_bar_text);
        backgroundImage = findViewById(R.id.allCardsLayoutImage);
        cardsGrid = findViewById(R.id.all_cards_recycle);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The navigation icon exists only because up navigation was enabled above, so this line
        // must stay after those calls or getNavigationIcon has nothing to tint.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.content_color), PorterDuff.Mode.SRC_ATOP);
        toolbarText.setText(R.string.all_cards_title);
        Glide.with(this).load(R.drawable.background).into(backgroundImage);

        ArrayList<Integer> imageIds = new ArrayList<>();
        ArrayList<String> cardNames = new ArrayList<>();
        // The two lists are filled in enum order, so index i holds the image and the name of the
        // same rune. The adapter pairs them by position.
        for (CardResolver card : CardResolver.values()) {
            imageIds.add(card.getImageResource());
            cardNames.add(card.getName());
        }

        // With three columns, the 25 runes fill eight full rows and one cell of a ninth.
        cardsGrid.setLayoutManager(new GridLayoutManager(this, 3));
        cardsGrid.setAdapter(new ImageGridAdapter(this, imageIds, cardNames, this));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar up arrow arrives as android.R.id.home. Finishing returns to whichever screen
        // opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
