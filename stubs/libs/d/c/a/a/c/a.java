// Stand-in for the NewbieGuide highlight-guide library (not served here), under the obfuscated
// name its callers use: one page of a guide (GuidePage).
package d.c.a.a.c;

import android.view.View;

import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

public class a {
    /** Whether a click anywhere on the overlay moves past this page (everywhereCancelable). */
    public boolean b = true;
    /** A layout filling the overlay; 0 for none. */
    public int c;
    /** Ids of views in that layout whose click moves past this page. */
    public int[] d;

    public final List<HighLight> highLights = new ArrayList<>();

    /** Highlights view (addHighLightWithOptions). */
    public a a(View view, HighLight.Shape shape, int round, int padding, b_2 options) {
        highLights.add(new HighLight(view, shape, round, padding, options));
        return this;
    }
}
