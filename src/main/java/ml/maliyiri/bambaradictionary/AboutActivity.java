/*
 * Inflates the pronunciation screen into the base layout and fills its list from the
 * bambara_letters string array, one plain text row per array entry.
 */
package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Pronunciation: Bambara's letters, each with a French hint of its sound.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_about, null, false);
        // Index 0 places this screen's content before any child the base layout already holds.
        mDrawer.addView(contentView, 0);

        ListView list = findViewById(R.id.about_list);
        list.setAdapter(ArrayAdapter.createFromResource(this, R.array.bambara_letters,
                android.R.layout.simple_list_item_1));
    }
}
