// Stand-in for Glide's RequestBuilder: nothing is fetched, the target keeps a plain placeholder.
package com.bumptech.glide;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public class RequestBuilder {
    public final String url;

    RequestBuilder(String url) {
        this.url = url;
    }

    /** A crop changes nothing in a placeholder. */
    public RequestBuilder centerCrop() {
        return this;
    }

    public void into(ImageView view) {
        view.setImageDrawable(new ColorDrawable(Color.LTGRAY));
    }
}
