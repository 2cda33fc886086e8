/*
 * Lists sites from three parallel sources: the adapter's own rows come from site_names, and
 * getView adds the PICTURES drawable and the site_descriptions entry at the same position. They
 * are matched only by index, so all three must keep the same length and order.
 */
package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Top sites: Mali's best-known places, a picture and a line each.
 */
public class AlbumActivity extends BaseActivity {

    /** In the order of the site_names and site_descriptions arrays. */
    public static final int[] PICTURES = {R.drawable.site_djenne, R.drawable.site_tombouctou,
            R.drawable.site_dogon, R.drawable.site_askia, R.drawable.site_bamako, R.drawable.site_segou};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_album, null, false);
        mDrawer.addView(contentView, 0);

        // Read once and captured by getView below; its indexes must line up with site_names.
        final String[] descriptions = getResources().getStringArray(R.array.site_descriptions);
        ListView list = findViewById(R.id.album_list);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.site_row, R.id.site_name,
                getResources().getStringArray(R.array.site_names)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter inflates site_row (or reuses convertView) and puts the name
                // into site_name, so only the picture and description are set here. At position 2
                // the row shows the third name, PICTURES[2] and descriptions[2].
                View row = super.getView(position, convertView, parent);
                ((ImageView) row.findViewById(R.id.site_image)).setImageResource(PICTURES[position]);
                ((TextView) row.findViewById(R.id.site_description)).setText(descriptions[position]);
                return row;
            }
        });
    }
}
