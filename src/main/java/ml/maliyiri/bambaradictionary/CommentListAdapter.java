/*
 * Renders each SingleComment through the shared two-line row, cutting the stored author down to
 * the part before " + ".
 */
package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A word's comments: each row shows the author's name (without the email) and the comment.
 */
public class CommentListAdapter extends ArrayAdapter<SingleComment> {

    public CommentListAdapter(Context context, List<SingleComment> comments) {
        // Resource 0 is never inflated, because getView builds every row itself.
        super(context, 0, comments);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleComment comment = getItem(position);
        // For "Name + mail", indexOf returns 4 and the first line shows "Name"; without the
        // separator the whole author string is shown.
        int end = comment.author.indexOf(" + ");
        String author = end != -1 ? comment.author.substring(0, end) : comment.author;
        return WordListAdapter.twoLineRow(convertView, parent, author, comment.comment);
    }
}
