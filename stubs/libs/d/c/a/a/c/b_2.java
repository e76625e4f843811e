// Stand-in for the NewbieGuide highlight-guide library (not served here), under the obfuscated
// name its callers use: the options of one highlight (HighlightOptions).
package d.c.a.a.c;

import android.view.View;

public class b_2 {
    /** Runs when the highlighted area is clicked. */
    public View.OnClickListener a;
    /** A layout shown beside the highlighted area. */
    public d_2 b;
}
