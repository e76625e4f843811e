// Stand-in for the NewbieGuide highlight-guide library (not served here), under the obfuscated
// name its callers use: the controller of a shown guide (Controller). The guide is a GuideLayout
// (a FrameLayout) laid over android.R.id.content on the next main-loop turn: it dims the screen
// except the highlighted views, holds the page's layout and the side layouts, and over each
// highlighted view a clickable area tagged with its HighLight that runs the highlight's click
// option. a() (remove()) takes the guide away.
package d.c.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

import d.c.a.a.c.b_2;
import d.c.a.a.c.d_2;

public class c_2 {

    private final Activity activity;
    private final List<d.c.a.a.c.a> pages;
    private GuideLayout guideLayout;
    private int pageIndex;
    private boolean removed;

    c_2(Activity activity, List<d.c.a.a.c.a> pages) {
        this.activity = activity;
        this.pages = pages;
    }

    void show() {
        if (pages.isEmpty()) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup host = content != null ? content : (ViewGroup) activity.getWindow().getDecorView();
        host.post(() -> {
            if (removed) return;
            guideLayout = new GuideLayout(activity);
            host.addView(guideLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showPage(0);
        });
    }

    /**
     * Pages change here without the enter and exit animations or page-change listener that
     * NewbieGuide offers.
     */
    private void showPage(int index) {
        pageIndex = index;
        d.c.a.a.c.a page = pages.get(index);
        guideLayout.clear();
        guideLayout.setOnClickListener(v -> {
            if (page.b) nextPage();
        });
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (page.c != 0) {
            inflater.inflate(page.c, guideLayout, true);
            if (page.d != null) {
                for (int id : page.d) {
                    View view = guideLayout.findViewById(id);
                    if (view != null) view.setOnClickListener(v -> nextPage());
                }
            }
        }
        for (HighLight highLight : page.highLights) {
            b_2 options = highLight.options;
            View side = null;
            if (options != null && options.b != null) {
                side = inflater.inflate(options.b.layout, guideLayout, false);
            }
            View area = new View(activity);
            area.setTag(highLight);
            area.setOnClickListener(v -> {
                if (options != null && options.a != null) options.a.onClick(v);
            });
            guideLayout.addSpot(highLight, area, side);
        }
    }

    private void nextPage() {
        if (removed) return;
        if (pageIndex + 1 < pages.size()) {
            showPage(pageIndex + 1);
        } else {
            a();
        }
    }

    /** Takes the guide away (remove()). */
    public void a() {
        removed = true;
        if (guideLayout != null && guideLayout.getParent() != null) {
            ((ViewGroup) guideLayout.getParent()).removeView(guideLayout);
        }
        guideLayout = null;
    }

    /** The overlay of a shown guide. */
    public static final class GuideLayout extends FrameLayout
            implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * This stub always dims with one fixed color, while NewbieGuide lets each page set its own
         * background color.
         */
        private static final int SHADOW_COLOR = 0xB3000000;

        private final List<HighLight> highLights = new ArrayList<>();
        private final List<View> areas = new ArrayList<>();
        private final List<View> sides = new ArrayList<>();
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context) {
            super(context);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        void clear() {
            removeAllViews();
            highLights.clear();
            areas.clear();
            sides.clear();
        }

        void addSpot(HighLight highLight, View area, View side) {
            highLights.add(highLight);
            areas.add(area);
            sides.add(side);
            if (side != null) addView(side);
            addView(area, new LayoutParams(0, 0));
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override
        protected void onDetachedFromWindow() {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            super.onDetachedFromWindow();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            placeSpots();
        }

        /** The highlighted views may move after the guide is laid out. */
        @Override
        public void onGlobalLayout() {
            placeSpots();
        }

        private void placeSpots() {
            int[] own = new int[2];
            int[] target = new int[2];
            getLocationInWindow(own);
            for (int i = 0; i < highLights.size(); i++) {
                HighLight highLight = highLights.get(i);
                highLight.view.getLocationInWindow(target);
                int l = target[0] - own[0] - highLight.padding;
                int t = target[1] - own[1] - highLight.padding;
                int r = l + highLight.view.getWidth() + 2 * highLight.padding;
                int b = t + highLight.view.getHeight() + 2 * highLight.padding;
                View area = areas.get(i);
                if (area.getLeft() != l || area.getTop() != t || area.getRight() != r || area.getBottom() != b) {
                    area.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
                    area.layout(l, t, r, b);
                    invalidate();
                }
                View side = sides.get(i);
                if (side != null) {
                    d_2 guide = highLight.options.b;
                    int w = side.getMeasuredWidth();
                    int h = side.getMeasuredHeight();
                    int x;
                    int y;
                    switch (guide.gravity) {
                        case Gravity.LEFT:
                            x = l - w - guide.padding;
                            y = t;
                            break;
                        case Gravity.TOP:
                            x = l;
                            y = t - h - guide.padding;
                            break;
                        case Gravity.BOTTOM:
                            x = l;
                            y = b + guide.padding;
                            break;
                        default:
                            x = r + guide.padding;
                            y = t;
                            break;
                    }
                    side.layout(x, y, x + w, y + h);
                }
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(SHADOW_COLOR);
            for (int i = 0; i < highLights.size(); i++) {
                View area = areas.get(i);
                if (highLights.get(i).shape == HighLight.Shape.CIRCLE) {
                    float radius = Math.max(area.getWidth(), area.getHeight()) / 2f;
                    canvas.drawCircle((area.getLeft() + area.getRight()) / 2f,
                            (area.getTop() + area.getBottom()) / 2f, radius, clearPaint);
                } else {
                    float round = highLights.get(i).round;
                    canvas.drawRoundRect(area.getLeft(), area.getTop(), area.getRight(),
                            area.getBottom(), round, round, clearPaint);
                }
            }
            canvas.restoreToCount(saved);
            super.dispatchDraw(canvas);
        }
    }
}
