/*
 * Builds the launcher's list in code. setContentView, called from the base onCreate, resolves each
 * title string and shows the titles in a ListView through an ArrayAdapter. A tap starts the
 * gallery at the same index. The screen keeps the default isParentReachable, so it shows no Up.
 */
package com.DallaTia.MotorcycleModifications.automotif.auto;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher screen: lists the galleries by their titles, and opens the one tapped.
 */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener {

    /**
     * Parallel to TITLES: index i names the gallery whose title is TITLES[i], and list position i
     * opens GALLERIES[i], so both arrays must keep the same order and length.
     */
    private static final Class<?>[] GALLERIES = {
            Gallery123460.class, Gallery123474.class, Gallery123479.class, Gallery123485.class,
            Gallery123487.class, Gallery123491.class, Gallery123496.class, Gallery123499.class};

    private static final int[] TITLES = {
            R.string.Gallery123460_activity_title, R.string.Gallery123474_activity_title,
            R.string.Gallery123479_activity_title, R.string.Gallery123485_activity_title,
            R.string.Gallery123487_activity_title, R.string.Gallery123491_activity_title,
            R.string.Gallery123496_activity_title, R.string.Gallery123499_activity_title};

    @Override
    protected void setContentView() {
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes straight from the adapter, so entry 4, the fifth title, opens
        // Gallery123487.
        ActivityLauncher.launch(this, new Intent(this, GALLERIES[position]));
    }
}
