package com.lorlaro.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Binder;
import android.os.IBinder;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;
import android.view.View;
import android.widget.FrameLayout;

import activity.result.ActivityResult;
import activity.result.IntentSenderRequest;
import activity.result.ResultLauncher;

import app.task.UncaughtHandler;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import sidesheet.state.SideSheetOffsets;
import sidesheet.state.SideSheetSavedState;
import sidesheet.state.SideSheetStateSetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return copy;
    }

    /** MainActivity's permission requests go through its result registry, launcher and lifecycle observer. */
    @Test
    public void permissionRequestsGoThroughTheResultRegistry() {
        Screens.reset();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        ResultLauncher launcher = a.permissionRequester.launcher;
        String[] camera = {Manifest.permission.CAMERA};
        List<Object> answers = new ArrayList<>();
        Function1<Object, Object> answer = answers::add;

        a.permissionRequester.request(camera, answer);
        assertTrue(a.activityResultRegistry.launchedKeys.contains(launcher.key));
        // The answer comes while the activity is stopped: it waits for ON_START.
        c.pause().stop();
        Screens.answerPermissions(a, false);
        assertTrue(answers.isEmpty());
        c.restart().resume();
        assertEquals(List.of(false), answers);

        a.permissionRequester.request(camera, answer);
        Screens.answerPermissions(a, true);
        assertEquals(List.of(false, true), answers);

        // ON_DESTROY drops the key's observers; a launch answered while stopped stays marked out, as in the
        // library, so its code is kept for a recreated activity.
        c.pause().stop().destroy();
        assertFalse(a.activityResultRegistry.keyToLifecycleContainers.containsKey(launcher.key));
        assertTrue(a.activityResultRegistry.keyToRc.containsKey(launcher.key));
    }

    /** ActivityResult and IntentSenderRequest survive a parcel round trip through their creators. */
    @Test
    public void activityResultPartsParcel() {
        ActivityResult ok = roundTrip(new ActivityResult(new Intent("x").putExtra("k", 7), Activity.RESULT_OK), ActivityResult.CREATOR);
        assertEquals(Activity.RESULT_OK, ok.resultCode);
        assertEquals(7, ok.data.getIntExtra("k", 0));
        assertTrue(ok.toString(), ok.toString().startsWith("ActivityResult{resultCode=RESULT_OK, data=Intent"));
        ActivityResult cancelled = roundTrip(new ActivityResult(null, Activity.RESULT_CANCELED), ActivityResult.CREATOR);
        assertEquals("ActivityResult{resultCode=RESULT_CANCELED, data=null}", cancelled.toString());
        assertEquals("ActivityResult{resultCode=5, data=null}", new ActivityResult(null, 5).toString());

        // The update flow's sender, as a Play-side binder would hand it over.
        IntentSender sender = ReflectionHelpers.callConstructor(IntentSender.class, ClassParameter.from(IBinder.class, new Binder()));
        IntentSenderRequest request = roundTrip(new IntentSenderRequest(sender, new Intent("fill"), 2, 3), IntentSenderRequest.CREATOR);
        assertEquals(sender, request.sender);
        assertEquals("fill", request.fillInIntent.getAction());
        assertEquals(2, request.flagsMask);
        assertEquals(3, request.flagsValues);
    }

    /** The side sheet's offsets clamp at 0, its state parcels after the super state, DRAGGING and SETTLING are refused. */
    @Test
    public void sideSheetStatePieces() {
        SideSheetBehavior behavior = new SideSheetBehavior();
        behavior.parentWidth = 400;
        behavior.childWidth = 300;
        behavior.innerMargin = 4;
        behavior.parentInnerEdge = -10;
        SideSheetOffsets right = new SideSheetOffsets(behavior, 1);
        SideSheetOffsets left = new SideSheetOffsets(behavior, 0);
        assertEquals(96, right.getStartOffset());
        assertEquals(0, left.getStartOffset());
        assertEquals(-304, left.getEndOffset());
        assertEquals(400, right.getEndOffset());
        behavior.childWidth = 420;
        assertEquals(0, right.getStartOffset());

        behavior.state = 3;
        SideSheetSavedState saved = roundTrip(new SideSheetSavedState(behavior), SideSheetSavedState.CREATOR);
        assertEquals(3, saved.state);
        assertSame(AbsSavedState.EMPTY_STATE, saved.getSuperState());

        View sheet = new FrameLayout(RuntimeEnvironment.getApplication());
        behavior.viewRef = new WeakReference<>(sheet);
        assertTrue(new SideSheetStateSetter(behavior, 5).perform(sheet));
        assertEquals(5, behavior.state);
        assertEquals(View.INVISIBLE, sheet.getVisibility());
        for (int refused : new int[]{1, 2}) {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new SideSheetStateSetter(behavior, refused).perform(sheet));
            assertEquals("STATE_" + (refused == 1 ? "DRAGGING" : "SETTLING") + " should not be set externally.", e.getMessage());
        }
        behavior.viewRef = null;
        new SideSheetStateSetter(behavior, 3).perform(sheet);
        assertEquals(3, behavior.state);
    }

    /** The platform pre-handler is looked up (and called) on API 26 and 27 only. */
    @Test
    public void uncaughtHandlerTakesThePreHandlerPathOnApi26And27Only() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        try {
            for (int level : new int[]{25, 26, 27, 28, sdk}) {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
                UncaughtHandler handler = new UncaughtHandler();
                handler.handleUncaught(new IllegalStateException("boom"));
                // Before the lookup the handler holds itself; the lookup leaves the method or null.
                boolean lookedUp = ReflectionHelpers.getField(handler, "_preHandler") != handler;
                assertEquals("API " + level, level == 26 || level == 27, lookedUp);
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
