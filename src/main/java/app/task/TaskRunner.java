/*
 * Runs one of many deferred actions posted to executors, handlers and views. The kind value
 * chooses the branch, and first and second hold the typed arguments that branch casts. Branches
 * cover coroutine resumption, work listener fan-out, task completion, splash-screen exit, WebView
 * camera permission checks, serial-executor chaining and lazy provider wiring. The camera branch
 * hands its decision to ResultHandler kind 2. Both serial branches call scheduleNext after each
 * task so a SerialRunner keeps draining its queue.
 */
package app.task;

import android.app.job.JobParameters;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.webkit.PermissionRequest;

import app.download.BridgeResponder;
import app.links.ActionTask;
import app.links.LinkChecks;
import app.links.RefreshListener;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.lorlaro.app.MainActivity;
import com.lorlaro.app.launch.LaunchLoadingView;

import com.google.firebase.components.LazySet;
import com.google.firebase.components.OptionalProvider;

import androidx.work.impl.constraints.ConstraintListener;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.android.ImmediateHandlerContext;

import executor.SerialRunner;

import androidx.core.provider.FontsContractCompat;

import futures.FutureHolder;

import com.google.firebase.inject.Deferred.DeferredHandler;

import androidx.activity.BackInvokerObserver;
import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;

import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.webkit.JavaScriptReplyProxy;

import kotlin.ResultKt;

import androidx.work.impl.background.greedy.TimeLimiter;

import com.google.firebase.messaging.WithinAppServiceBinder.IntentHandler;

import androidx.core.splashscreen.SplashScreenViewProvider;
import androidx.work.impl.model.WorkGenerationalId;

import com.google.android.gms.tasks.TaskCompletionSource;

import threading.PriorityTask;
import threading.TaskFuture;

import androidx.work.impl.constraints.trackers.ConstraintTracker;

import androidx.webkit.internal.WebViewFeatureInternal;

import androidx.work.impl.ExecutionListener;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.Processor;
import android.view.View;

public final class TaskRunner implements Runnable {

    public final int kind;

    public final Object first;

    public final Object second;

    public TaskRunner(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((CancellableContinuation) this.first).resumeUndispatched((ImmediateHandlerContext) this.second, Unit.INSTANCE);
                return;
            case 1:
                Processor processor = (Processor) this.first;
                WorkGenerationalId workId = (WorkGenerationalId) this.second;
                // Holds the processor lock while walking its listeners so the collection cannot
                // change mid-iteration. The false flag tells each listener the work needs no
                // rescheduling.
                synchronized (processor.lock) {
                    Iterator callbackIterator = processor.listeners.iterator();
                    while (callbackIterator.hasNext()) {
                        ((ExecutionListener) callbackIterator.next()).onExecuted(workId, false);
                    }
                }
                return;
            case 2:
                ((FontsContractCompat.FontRequestCallback) this.first).onTypefaceRetrieved((Typeface) this.second);
                return;
            // Asks the launcher to stop the work identified by the token, passing a fixed stop
            // reason.
            case 3:
                ((TimeLimiter) this.first).launcher.stopWork((StartStopToken) this.second, 3);
                return;
            case 4:
                List list = (List) this.first;
                ConstraintTracker tracker = (ConstraintTracker) this.second;
                Iterator listenerIterator = list.iterator();
                // Each listener receives the tracker's state as read at the moment of its own
                // call.
                while (listenerIterator.hasNext()) {
                    ((ConstraintListener) listenerIterator.next()).onConstraintChanged(tracker.state);
                }
                return;
            case 5:
                ((IntentHandler) this.first).handle((Intent) this.second);
                return;
            case 6:
                TaskCompletionSource completion = (TaskCompletionSource) this.second;
                Callable resultTask = (Callable) this.first;
                // Only Exception subclasses are routed to setException; an Error thrown by call
                // escapes run and leaves the completion unset.
                try {
                    completion.setResult(resultTask.call());
                    return;
                } catch (Exception e) {
                    completion.setException(e);
                    return;
                }
            case 7:
                SplashScreenViewProvider splashProvider = (SplashScreenViewProvider) this.first;
                // These checks throw with the captured variable names before any splash view is
                // touched.
                Intrinsics.checkNotNullParameter(splashProvider, "$splashScreenViewProvider");
                RefreshListener refreshListener = (RefreshListener) this.second;
                Intrinsics.checkNotNullParameter(refreshListener, "$finalListener");
                // The splash view is raised above the content before the listener receives the
                // provider.
                splashProvider.impl.getSplashScreenView().bringToFront();
                refreshListener.onSplashScreenExit(splashProvider);
                return;
            case 8:
                // Removes the splash, then restores the theme color. A cached value wins whenever
                // it is non-null, so a cached 0 still applies; only null falls back to
                // getThemeColor.
                int backgroundLight = MainActivity.backgroundLight;
                ((SplashScreenViewProvider) this.first).impl.remove();
                MainActivity mainActivity = (MainActivity) this.second;
                Integer colorOverride = mainActivity.themeColorCache;
                mainActivity.applyThemeColor(colorOverride != null ? colorOverride.intValue() : mainActivity.getThemeColor());
                return;
            case 9:
                int backgroundLightRef = MainActivity.backgroundLight;
                MainActivity activity = (MainActivity) this.first;
                String origin = LinkChecks.BASE_URL;
                PermissionRequest permissionRequest = (PermissionRequest) this.second;
                // Requests from origins that isAppUri rejects are denied outright.
                if (!LinkChecks.isAppUri(permissionRequest.getOrigin())) {
                    permissionRequest.deny();
                    return;
                }
                String[] resources = permissionRequest.getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
                ArrayList arrayList = new ArrayList();
                // Keeps only video capture. For a request naming audio and video, the list holds
                // just video, so audio is never granted.
                for (String resource : resources) {
                    if (Intrinsics.areEqual(resource, PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                        arrayList.add(resource);
                    }
                }
                // With nothing grantable left, the request is denied without prompting the user.
                if (arrayList.isEmpty()) {
                    permissionRequest.deny();
                    return;
                }
                String[] strArr = {"android.permission.CAMERA"};
                // The Android CAMERA permission prompt decides the outcome. ResultHandler kind 2
                // then grants the collected list or denies the request.
                ResultHandler resultHandler = new ResultHandler(2, permissionRequest, arrayList);
                activity.permissionRequester.request(strArr, resultHandler);
                return;
            case 10:
                // Tells the job scheduler the job is done; false says it should not be
                // rescheduled.
                int schedulerValue = JobInfoSchedulerService.$r8$clinit;
                ((JobInfoSchedulerService) this.first).jobFinished((JobParameters) this.second, false);
                return;
            case 11:
                // Hides the loading overlay before running the follow-up action.
                int loadingNone = LaunchLoadingView.NONE;
                ((LaunchLoadingView) this.first).setVisibility(View.GONE);
                ((ActionTask) this.second).invoke();
                return;
            case 12:
                ComponentActivity hostActivity = (ComponentActivity) this.first;
                OnBackPressedDispatcher backDispatcher = (OnBackPressedDispatcher) this.second;
                int hostState = ComponentActivity.STATE;
                // Registers an observer on the activity lifecycle that links the back dispatcher
                // to this activity.
                hostActivity.lifecycle.add(new BackInvokerObserver(backDispatcher, hostActivity));
                return;
            case 13:
                BridgeResponder bridgeResponder = (BridgeResponder) this.first;
                String message = (String) this.second;
                try {
                    JavaScriptReplyProxy replyChannel = bridgeResponder.sink;
                    // Messages are posted only when WebView supports message listeners. Otherwise
                    // the unsupported-operation exception is thrown and caught below.
                    if (WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupported()) {
                        replyChannel.boundary.postMessage(message);
                    } else {
                        throw WebViewFeatureInternal.getUnsupportedOperationException();
                    }
                } catch (Throwable th) {
                    // Any failure is wrapped into a Result failure value that is not kept. run
                    // returns normally, and the message is not delivered.
                    ResultKt.createFailure(th);
                }
                return;
            case 14:
                SerialRunner serialRunner = (SerialRunner) this.first;
                Runnable runnable = (Runnable) this.second;
                serialRunner.getClass();
                try {
                    // The finally block schedules the next queued task even when this one throws,
                    // so one failure does not stall the serial chain.
                    runnable.run();
                } finally {
                    serialRunner.scheduleNext();
                }
                return;
            case 15:
                Runnable command = (Runnable) this.first;
                // Same chaining as kind 14, with null checks on the captured command and owner
                // first.
                Intrinsics.checkNotNullParameter(command, "$command");
                SerialRunner owner = (SerialRunner) this.second;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                try {
                    command.run();
                } finally {
                    owner.scheduleNext();
                }
                return;
            case 16:
                OptionalProvider deferredProvider = (OptionalProvider) this.first;
                Provider provided = (Provider) this.second;
                // A second call fails here because the delegate is no longer the empty
                // placeholder.
                if (deferredProvider.delegate != OptionalProvider.EMPTY_PROVIDER) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                DeferredHandler pendingHandler;
                // Under the provider's lock, the handler is taken and cleared and the delegate is
                // set as one step.
                synchronized (deferredProvider) {
                    pendingHandler = deferredProvider.handler;
                    deferredProvider.handler = null;
                    deferredProvider.delegate = provided;
                }
                pendingHandler.getClass();
                return;
            case 17:
                LazySet lazySet = (LazySet) this.first;
                Provider lazySource = (Provider) this.second;
                synchronized (lazySet) {
                    // Until the set is built, providers are queued. Afterwards each new provider
                    // is resolved at once and its value added.
                    if (lazySet.actualSet == null) {
                        lazySet.providers.add(lazySource);
                    } else {
                        lazySet.actualSet.add(lazySource.get());
                    }
                }
                return;
            case 18:
                PriorityTask priorityTask = (PriorityTask) this.first;
                // Sets the current thread's priority, and the StrictMode policy when one is
                // present, before running the wrapped task so both apply to it.
                android.os.Process.setThreadPriority(priorityTask.priority);
                StrictMode.ThreadPolicy threadPolicy = priorityTask.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) this.second).run();
                return;
            default:
                // Reached for kind 19 and higher. As in kind 6, a result completes the future and
                // an Exception fails it.
                Callable callable = (Callable) this.first;
                TaskFuture taskFuture = (TaskFuture) ((FutureHolder) this.second).future;
                try {
                    taskFuture.complete(callable.call());
                    return;
                } catch (Exception e) {
                    taskFuture.fail(e);
                    return;
                }
        }
    }
}
