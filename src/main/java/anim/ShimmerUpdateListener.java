package anim;

import android.animation.ValueAnimator;

import com.lorlaro.app.launch.LaunchLoadingView;

// Kind 1: each frame of the launch shimmer stores the animated value as the view's progress and
// redraws it.
public final class ShimmerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final LaunchLoadingView view;

    public ShimmerUpdateListener(int kind, LaunchLoadingView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.progress = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
