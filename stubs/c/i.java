// Stand-in for androidx.activity.result.ActivityResultRegistry with ComponentActivity's launch (library,
// obfuscated c.i). Fields as in the library: a request code -> key, b key -> request code, c key ->
// lifecycle container, d launched keys, e key -> CallbackContractPair, f parsed pending results, g Bundle
// of pending ActivityResults. b(...) launches on the activity, a(...) dispatches a result back,
// c(...) registers, f(key) unregisters, d/e save and restore across a recreation.
package c;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;

import activity.result.ActivityResult;
import activity.result.CallbackContractPair;
import activity.result.IntentSenderRequest;
import activity.result.RegistryLifecycleObserver;
import activity.result.ResultLauncher;
import activity.result.b_2;
import b0.E_2;

public final class i {
    private static final String KEY_RCS = "KEY_COMPONENT_ACTIVITY_REGISTERED_RCS";
    private static final String KEY_KEYS = "KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS";
    private static final String KEY_LAUNCHED = "KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS";
    private static final String KEY_PENDING = "KEY_COMPONENT_ACTIVITY_PENDING_RESULT";

    /** The observers one key has on one lifecycle. */
    public static final class LifecycleContainer {
        public final Lifecycle lifecycle;
        public final ArrayList<RegistryLifecycleObserver> observers = new ArrayList<>();

        public LifecycleContainer(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }
    }

    public final Activity activity;
    public final LinkedHashMap<Integer, String> a = new LinkedHashMap<>();
    public final LinkedHashMap<String, Integer> b = new LinkedHashMap<>();
    public final LinkedHashMap<String, LifecycleContainer> c = new LinkedHashMap<>();
    public final ArrayList<String> d = new ArrayList<>();
    public final LinkedHashMap<String, CallbackContractPair> e = new LinkedHashMap<>();
    public final LinkedHashMap<String, Object> f = new LinkedHashMap<>();
    public final Bundle g = new Bundle();
    private final Random random = new Random();

    public i(Activity activity) {
        this.activity = activity;
    }

    /**
     * Registers callback and contract under key. With an owner, the callback is live between its
     * ON_START and ON_STOP (RegistryLifecycleObserver) and unregistered on ON_DESTROY; the owner must
     * not be started yet. Without one (null) it is live at once until f(key).
     */
    public ResultLauncher c(String key, LifecycleOwner owner, E_2 contract, b_2 callback) {
        if (owner == null) {
            registerKey(key);
            e.put(key, new CallbackContractPair(contract, callback));
            if (f.containsKey(key)) {
                Object parsed = f.remove(key);
                callback.l(parsed);
            }
            ActivityResult pending = g.getParcelable(key);
            if (pending != null) {
                g.remove(key);
                callback.l(contract.a(pending.data, pending.resultCode));
            }
            return new ResultLauncher(this, key, contract, 1);
        }
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException("LifecycleOwner " + owner + " is attempting to register while current state is "
                    + lifecycle.getCurrentState() + ". LifecycleOwners must call register before they are STARTED.");
        }
        registerKey(key);
        LifecycleContainer container = c.get(key);
        if (container == null) {
            container = new LifecycleContainer(lifecycle);
        }
        RegistryLifecycleObserver observer = new RegistryLifecycleObserver(this, key, callback, contract);
        container.lifecycle.addObserver(observer);
        container.observers.add(observer);
        c.put(key, container);
        return new ResultLauncher(this, key, contract, 0);
    }

    private void registerKey(String key) {
        if (b.get(key) != null) {
            return;
        }
        // Request codes are drawn from [0x10000, Integer.MAX_VALUE], clear of codes callers pick.
        int requestCode = random.nextInt(Integer.MAX_VALUE - 0x10000 + 1) + 0x10000;
        while (a.containsKey(requestCode)) {
            requestCode = random.nextInt(Integer.MAX_VALUE - 0x10000 + 1) + 0x10000;
        }
        a.put(requestCode, key);
        b.put(key, requestCode);
    }

    /** Launches contract with input under requestCode on the activity. */
    public void b(final int requestCode, E_2 contract, Object input) {
        if (contract.kind == 2) {
            String[] permissions = input instanceof String ? new String[]{(String) input} : (String[]) input;
            boolean allGranted = true;
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != 0) {
                    allGranted = false;
                }
            }
            // Nothing to ask: the answer is given at once (after this call returns), as the library does.
            if (allGranted) {
                new Handler(Looper.getMainLooper()).post(() -> dispatchParsed(requestCode, Boolean.TRUE));
                return;
            }
            activity.requestPermissions(permissions, requestCode);
        } else if (input instanceof IntentSenderRequest) {
            IntentSenderRequest request = (IntentSenderRequest) input;
            try {
                activity.startIntentSenderForResult(request.sender, requestCode, request.fillInIntent,
                        request.flagsMask, request.flagsValues, 0);
            } catch (final IntentSender.SendIntentException exception) {
                new Handler(Looper.getMainLooper()).post(() -> a(requestCode, Activity.RESULT_CANCELED,
                        new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                                .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)));
            }
        } else {
            activity.startActivityForResult((Intent) input, requestCode);
        }
    }

    /**
     * Hands a result for requestCode to its live callback when its key was launched, else keeps it in g
     * for the callback's next ON_START. False when the code is not one of this registry's.
     */
    public boolean a(int requestCode, int resultCode, Intent data) {
        String key = a.get(requestCode);
        if (key == null) {
            return false;
        }
        CallbackContractPair pair = e.get(key);
        if (pair != null && pair.callback != null && d.contains(key)) {
            d.remove(key);
            pair.callback.l(pair.contract.a(data, resultCode));
        } else {
            f.remove(key);
            g.putParcelable(key, new ActivityResult(data, resultCode));
        }
        return true;
    }

    private void dispatchParsed(int requestCode, Object result) {
        String key = a.get(requestCode);
        if (key == null) {
            return;
        }
        CallbackContractPair pair = e.get(key);
        if (pair == null || pair.callback == null) {
            g.remove(key);
            f.put(key, result);
        } else if (d.remove(key)) {
            pair.callback.l(result);
        }
    }

    /** Unregisters key: its code (unless a launch is still out), callback, pending results, observers. */
    public void f(String key) {
        if (!d.contains(key)) {
            Integer requestCode = b.remove(key);
            if (requestCode != null) {
                a.remove(requestCode);
            }
        }
        e.remove(key);
        if (f.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + f.get(key));
            f.remove(key);
        }
        if (g.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + g.get(key));
            g.remove(key);
        }
        LifecycleContainer container = c.remove(key);
        if (container != null) {
            for (RegistryLifecycleObserver observer : container.observers) {
                container.lifecycle.removeObserver(observer);
            }
            container.observers.clear();
        }
    }

    /** Saves codes, launched keys and pending results, for e(...) in the recreated activity. */
    public void d(Bundle outState) {
        outState.putIntegerArrayList(KEY_RCS, new ArrayList<>(b.values()));
        outState.putStringArrayList(KEY_KEYS, new ArrayList<>(b.keySet()));
        outState.putStringArrayList(KEY_LAUNCHED, new ArrayList<>(d));
        outState.putBundle(KEY_PENDING, new Bundle(g));
    }

    /** Restores what d(...) saved; keys registered again before this get their saved codes back. */
    public void e(Bundle savedState) {
        ArrayList<Integer> requestCodes = savedState.getIntegerArrayList(KEY_RCS);
        ArrayList<String> keys = savedState.getStringArrayList(KEY_KEYS);
        if (requestCodes == null || keys == null) {
            return;
        }
        ArrayList<String> launched = savedState.getStringArrayList(KEY_LAUNCHED);
        if (launched != null) {
            d.clear();
            d.addAll(launched);
        }
        Bundle pending = savedState.getBundle(KEY_PENDING);
        if (pending != null) {
            pending.setClassLoader(ActivityResult.class.getClassLoader());
            g.putAll(pending);
        }
        for (int index = 0; index < keys.size(); index++) {
            String key = keys.get(index);
            if (b.containsKey(key)) {
                Integer newCode = b.remove(key);
                if (!g.containsKey(key)) {
                    a.remove(newCode);
                }
            }
            int requestCode = requestCodes.get(index);
            a.put(requestCode, key);
            b.put(key, requestCode);
        }
    }
}
