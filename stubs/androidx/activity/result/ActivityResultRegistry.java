// Stand-in for androidx.activity.result.ActivityResultRegistry with ComponentActivity's launch (library).
// Fields as in the library: rcToKey, keyToRc, keyToLifecycleContainers, launchedKeys, keyToCallback
// (key -> CallbackContractPair), parsedPendingResults, pendingResults (Bundle of pending ActivityResults).
// onLaunch(...) launches on the activity, dispatchResult(...) dispatches a result back, register(...)
// registers, unregister(key) unregisters, onSaveInstanceState/onRestoreInstanceState save and restore
// across a recreation.
package androidx.activity.result;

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

import androidx.activity.result.contract.ActivityResultContracts;

public final class ActivityResultRegistry {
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
    public final LinkedHashMap<Integer, String> rcToKey = new LinkedHashMap<>();
    public final LinkedHashMap<String, Integer> keyToRc = new LinkedHashMap<>();
    public final LinkedHashMap<String, LifecycleContainer> keyToLifecycleContainers = new LinkedHashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    public final LinkedHashMap<String, CallbackContractPair> keyToCallback = new LinkedHashMap<>();
    public final LinkedHashMap<String, Object> parsedPendingResults = new LinkedHashMap<>();
    public final Bundle pendingResults = new Bundle();
    private final Random random = new Random();

    public ActivityResultRegistry(Activity activity) {
        this.activity = activity;
    }

    /**
     * Registers callback and contract under key. With an owner, the callback is live between its
     * ON_START and ON_STOP (RegistryLifecycleObserver) and unregistered on ON_DESTROY; the owner must
     * not be started yet. Without one (null) it is live at once until unregister(key).
     */
    public ResultLauncher register(String key, LifecycleOwner owner, ActivityResultContracts contract, ActivityResultCallback callback) {
        if (owner == null) {
            registerKey(key);
            keyToCallback.put(key, new CallbackContractPair(contract, callback));
            if (parsedPendingResults.containsKey(key)) {
                Object parsed = parsedPendingResults.remove(key);
                callback.onActivityResult(parsed);
            }
            ActivityResult pending = pendingResults.getParcelable(key);
            if (pending != null) {
                pendingResults.remove(key);
                callback.onActivityResult(contract.parseResult(pending.data, pending.resultCode));
            }
            return new ResultLauncher(this, key, contract, 1);
        }
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            throw new IllegalStateException("LifecycleOwner " + owner + " is attempting to register while current state is "
                    + lifecycle.getCurrentState() + ". LifecycleOwners must call register before they are STARTED.");
        }
        registerKey(key);
        LifecycleContainer container = keyToLifecycleContainers.get(key);
        if (container == null) {
            container = new LifecycleContainer(lifecycle);
        }
        RegistryLifecycleObserver observer = new RegistryLifecycleObserver(this, key, callback, contract);
        container.lifecycle.addObserver(observer);
        container.observers.add(observer);
        keyToLifecycleContainers.put(key, container);
        return new ResultLauncher(this, key, contract, 0);
    }

    private void registerKey(String key) {
        if (keyToRc.get(key) != null) {
            return;
        }
        // Request codes are drawn from [0x10000, Integer.MAX_VALUE], clear of codes callers pick.
        int requestCode = random.nextInt(Integer.MAX_VALUE - 0x10000 + 1) + 0x10000;
        while (rcToKey.containsKey(requestCode)) {
            requestCode = random.nextInt(Integer.MAX_VALUE - 0x10000 + 1) + 0x10000;
        }
        rcToKey.put(requestCode, key);
        keyToRc.put(key, requestCode);
    }

    /** Launches contract with input under requestCode on the activity. */
    public void onLaunch(final int requestCode, ActivityResultContracts contract, Object input) {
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
                new Handler(Looper.getMainLooper()).post(() -> dispatchResult(requestCode, Activity.RESULT_CANCELED,
                        new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                                .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)));
            }
        } else {
            activity.startActivityForResult((Intent) input, requestCode);
        }
    }

    /**
     * Hands a result for requestCode to its live callback when its key was launched, else keeps it in
     * pendingResults for the callback's next ON_START. False when the code is not one of this registry's.
     */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        String key = rcToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        CallbackContractPair pair = keyToCallback.get(key);
        if (pair != null && pair.callback != null && launchedKeys.contains(key)) {
            launchedKeys.remove(key);
            pair.callback.onActivityResult(pair.contract.parseResult(data, resultCode));
        } else {
            parsedPendingResults.remove(key);
            pendingResults.putParcelable(key, new ActivityResult(data, resultCode));
        }
        return true;
    }

    private void dispatchParsed(int requestCode, Object result) {
        String key = rcToKey.get(requestCode);
        if (key == null) {
            return;
        }
        CallbackContractPair pair = keyToCallback.get(key);
        if (pair == null || pair.callback == null) {
            pendingResults.remove(key);
            parsedPendingResults.put(key, result);
        } else if (launchedKeys.remove(key)) {
            pair.callback.onActivityResult(result);
        }
    }

    /** Unregisters key: its code (unless a launch is still out), callback, pending results, observers. */
    public void unregister(String key) {
        if (!launchedKeys.contains(key)) {
            Integer requestCode = keyToRc.remove(key);
            if (requestCode != null) {
                rcToKey.remove(requestCode);
            }
        }
        keyToCallback.remove(key);
        if (parsedPendingResults.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + parsedPendingResults.get(key));
            parsedPendingResults.remove(key);
        }
        if (pendingResults.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + pendingResults.get(key));
            pendingResults.remove(key);
        }
        LifecycleContainer container = keyToLifecycleContainers.remove(key);
        if (container != null) {
            for (RegistryLifecycleObserver observer : container.observers) {
                container.lifecycle.removeObserver(observer);
            }
            container.observers.clear();
        }
    }

    /** Saves codes, launched keys and pending results, for onRestoreInstanceState in the recreated activity. */
    public void onSaveInstanceState(Bundle outState) {
        outState.putIntegerArrayList(KEY_RCS, new ArrayList<>(keyToRc.values()));
        outState.putStringArrayList(KEY_KEYS, new ArrayList<>(keyToRc.keySet()));
        outState.putStringArrayList(KEY_LAUNCHED, new ArrayList<>(launchedKeys));
        outState.putBundle(KEY_PENDING, new Bundle(pendingResults));
    }

    /** Restores what onSaveInstanceState saved; keys registered again before this get their saved codes back. */
    public void onRestoreInstanceState(Bundle savedState) {
        ArrayList<Integer> requestCodes = savedState.getIntegerArrayList(KEY_RCS);
        ArrayList<String> keys = savedState.getStringArrayList(KEY_KEYS);
        if (requestCodes == null || keys == null) {
            return;
        }
        ArrayList<String> launched = savedState.getStringArrayList(KEY_LAUNCHED);
        if (launched != null) {
            launchedKeys.clear();
            launchedKeys.addAll(launched);
        }
        Bundle pending = savedState.getBundle(KEY_PENDING);
        if (pending != null) {
            pending.setClassLoader(ActivityResult.class.getClassLoader());
            pendingResults.putAll(pending);
        }
        for (int index = 0; index < keys.size(); index++) {
            String key = keys.get(index);
            if (keyToRc.containsKey(key)) {
                Integer newCode = keyToRc.remove(key);
                if (!pendingResults.containsKey(key)) {
                    rcToKey.remove(newCode);
                }
            }
            int requestCode = requestCodes.get(index);
            rcToKey.put(requestCode, key);
            keyToRc.put(key, requestCode);
        }
    }
}
