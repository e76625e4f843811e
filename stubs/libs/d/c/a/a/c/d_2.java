// Stand-in for the NewbieGuide highlight-guide library (not served here), under the obfuscated
// name its callers use: a layout placed beside a highlight (RelativeGuide).
package d.c.a.a.c;

public class d_2 {
    public final int layout;
    /** Side of the highlight: Gravity.LEFT, RIGHT, TOP or BOTTOM. */
    public final int gravity;
    /** Gap between the highlight and the layout, in pixels. */
    public final int padding;

    public d_2(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }
}
