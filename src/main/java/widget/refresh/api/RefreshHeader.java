/*
 * Contract that a pull-to-refresh header implements. It supplies its view and spinner style and
 * receives state changes as an OnStateChangedListener. The refresh layout drives it through drag,
 * release, animation and finish callbacks.
 */
package widget.refresh.api;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnStateChangedListener;

public interface RefreshHeader extends OnStateChangedListener {
	@NonNull
	SpinnerStyle getSpinnerStyle();
	@NonNull
	View getView();
	boolean supportsHorizontalDrag();
	/**
	 * The RestrictTo scopes mark these callbacks for the library and subclasses, so lint flags
	 * direct calls from app code.
	 */
	@RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES}) void setPrimaryColors(@ColorInt int... colors);
	/**
	 * Receives the RefreshKernel together with the header height and the maximum drag height.
	 */
	@RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES}) void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);
	@RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES}) void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);
	@RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES}) void onDrag(float percent, int offset, int maxOffset);
	/**
	 * RefreshLayout here resolves to this package's interface, not the library's, so
	 * implementations must accept this package's type; the same holds for onStartAnimator and
	 * onFinish.
	 */
	@RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES}) void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight);
	@RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES}) void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight);
	@RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES}) int onFinish(@NonNull RefreshLayout layout, boolean success);
}
