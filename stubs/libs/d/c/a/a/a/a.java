// Stand-in for the NewbieGuide highlight-guide library (not served here), under the obfuscated
// name its callers use: the guide builder (Builder of NewbieGuide.with(activity)).
package d.c.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class a {
    private final Activity activity;
    /** The guide's label. */
    public String b;
    /** Show every time; when false the guide with this label is shown once only. */
    public boolean c;
    /** The pages, shown one after another. */
    public final List<d.c.a.a.c.a> d = new ArrayList<>();

    public a(Activity activity) {
        this.activity = activity;
    }

    /** Shows the guide over the activity (show()); the controller removes it. */
    public c_2 a() {
        c_2 controller = new c_2(activity, new ArrayList<>(d));
        if (!c && b != null) {
            SharedPreferences prefs = activity.getSharedPreferences("newbie_guide", Context.MODE_PRIVATE);
            if (prefs.getBoolean(b, false)) return controller;
            prefs.edit().putBoolean(b, true).apply();
        }
        controller.show();
        return controller;
    }
}
