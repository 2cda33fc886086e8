// Stand-in for Glide's RequestBuilder (shrunk name c.b.a.j): nothing is fetched, the target keeps a plain placeholder.
package c.b.a;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public class j {
    public String url;

    /** load */
    public j a(String url) {
        this.url = url;
        return this;
    }

    /** A display option (such as a crop): none changes a placeholder. */
    public j a() {
        return this;
    }

    /** into */
    public void a(ImageView view) {
        view.setImageDrawable(new ColorDrawable(Color.LTGRAY));
    }
}
