package scheduling;

import com.lorlaro.app.launch.LaunchLoadingView;

// The launch screen's timer actions: kind 0 switches the text to launch_retry, kind 1 tells the
// view's listener that the launch time is up.
public final class FrameCallback implements Runnable {
    public final LaunchLoadingView view;
    public final int kind;

    public FrameCallback(LaunchLoadingView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            view.frameScheduler.posted = true;
            view.loading = true;
            view.updateContentDescription();
            view.invalidate();
        } else {
            view.frameScheduler.startTime = -1L;
            if (view.listener != null) {
                view.listener.invoke();
            }
        }
    }
}
