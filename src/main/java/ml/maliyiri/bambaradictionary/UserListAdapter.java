/*
 * Renders follow records as one-line rows, showing one side's name according to a flag fixed at
 * construction.
 */
package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Follow records shown by the follower's name, or by the followee's name.
 */
public class UserListAdapter extends ArrayAdapter<User> {

    /**
     * True shows follower names, as in a list of someone's followers; false shows followee names.
     */
    private final boolean mFollowers;

    public UserListAdapter(Context context, List<User> users, boolean followers) {
        super(context, android.R.layout.simple_list_item_1, users);
        mFollowers = followers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // simple_list_item_1 is a bare TextView, so the cast holds; the text set next replaces the
        // toString text the base adapter wrote.
        TextView row = (TextView) super.getView(position, convertView, parent);
        User user = getItem(position);
        row.setText(mFollowers ? user.follower_displayName : user.followee_displayName);
        return row;
    }
}
