// Stand-in for the XPopup library (not served here): a popup is a full-size FrameLayout laid over
// the activity's content (android.R.id.content), dimmed unless hasShadowBg is false, holding the
// subclass's layout. show() attaches it (building the layout and calling onCreate() the first
// time), dismiss() takes it away and calls onDismiss(). While shown it takes the activity's back
// press (dismissing unless isDismissOnBackPressed is false); a tap on the dim area dismisses unless
// isDismissOnTouchOutside is false. isShow() tells whether it is showing.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

public class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;

    private FrameLayout contentContainer;
    private boolean created;
    private boolean showing;
    private OnBackPressedCallback backCallback;

    public BasePopupView(Context context) {
        super(context);
        // Taps on the dim area land here; taps on the layout are kept by its clickable container.
        setOnClickListener(v -> {
            if (popupInfo == null || !Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside)) {
                dismiss();
            }
        });
    }

    /** Where the layout sits in the popup. */
    int contentGravity() {
        return Gravity.CENTER;
    }

    /** The layout container's width before getMaxWidth() limits it. */
    int contentWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** The layout shown in the popup; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** The largest width of the layout in pixels; 0 for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Called once, the first time the popup is shown, after its layout is in place. */
    protected void onCreate() {
    }

    /** Called each time the popup is dismissed. */
    protected void onDismiss() {
    }

    /** Called when the activity showing the popup is destroyed. */
    protected void onDestroy() {
    }

    /**
     * Attaching the popup and calling onCreate both happen before show returns, with no animation;
     * XPopup animates the popup in.
     */
    public BasePopupView show() {
        if (showing) return this;
        Activity activity = findActivity(getContext());
        if (activity == null) return this;
        if (contentContainer == null) {
            contentContainer = new FrameLayout(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    int maxWidth = BasePopupView.this.getMaxWidth();
                    if (maxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > maxWidth) {
                        int mode = MeasureSpec.getMode(widthMeasureSpec);
                        widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth,
                                mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : mode);
                    }
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            };
            contentContainer.setClickable(true);
            addView(contentContainer, new LayoutParams(contentWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT, contentGravity()));
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, true);
            }
        }
        setBackgroundColor(popupInfo != null && Boolean.FALSE.equals(popupInfo.hasShadowBg)
                ? 0 : SHADOW_COLOR);

        ViewGroup host = activity.findViewById(android.R.id.content);
        if (host == null) host = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        host.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;

        if (activity instanceof ComponentActivity) {
            ComponentActivity componentActivity = (ComponentActivity) activity;
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (popupInfo == null || !Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed)) {
                        dismiss();
                    }
                }
            };
            componentActivity.getOnBackPressedDispatcher().addCallback(backCallback);
            if (!created) {
                componentActivity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) onDestroy();
                });
            }
        }

        if (!created) {
            created = true;
            onCreate();
        }
        return this;
    }

    /**
     * Here the view is removed and onDismiss runs at once, whereas XPopup plays a dismiss
     * animation first and calls onDismiss after it.
     */
    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    /** Dismisses the popup, then runs after. */
    public void dismissWith(Runnable after) {
        // after runs right after this synchronous dismiss, whereas XPopup holds it until the
        // dismiss animation has ended.
        dismiss();
        if (after != null) after.run();
    }

    public boolean isShow() {
        return showing;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
