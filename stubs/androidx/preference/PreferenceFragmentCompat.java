// Stand-in for androidx.preference.PreferenceFragmentCompat with its androidx Fragment (library),
// built on the framework's android.app.Fragment. The host activity shows it like any framework
// fragment: getFragmentManager().beginTransaction().replace(R.id.settingsRoot, new SettingsFragment()).commit().
// onCreate makes the preference manager (`mPreferenceManager`) and calls `onCreatePreferences(rootKey)`;
// the view is a ScrollView holding a vertical list with one real row per preference.
// Members: `mState` (-1 until attached; registrations made before are queued in
// `mOnPreAttachedListeners` and run on attach; `mNextLocalRequestCode` numbers them),
// `mViewLifecycleOwner`, `mCalled` (set by onResume after the view's ON_RESUME; a subclass's onResume
// calls super.onResume() first), `requireContext()`, `requireActivity()`,
// `findPreference`, `mHavePrefs`, `mInitDone`, `mHandler` (its message 1 binds the preferences to the
// list). getContext, startActivity and getString are the framework Fragment's own.
package androidx.preference;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentViewLifecycleOwner;
import androidx.fragment.app.OnPreAttachedListener;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("deprecation")
public abstract class PreferenceFragmentCompat extends Fragment {
    public static final String ARG_PREFERENCE_ROOT = "androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT";

    /**
     * Only the library's values up to 2 (view created) are used here, since starting and resuming
     * leave it unchanged while the library moves it on through started and resumed.
     */
    public int mState = -1;
    public final ArrayList<OnPreAttachedListener> mOnPreAttachedListeners = new ArrayList<>();
    public final AtomicInteger mNextLocalRequestCode = new AtomicInteger();
    public FragmentViewLifecycleOwner mViewLifecycleOwner;
    public boolean mCalled;
    public PreferenceManager mPreferenceManager;
    public boolean mHavePrefs;
    public boolean mInitDone;
    public final Handler mHandler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 1) {
            bindPreferences();
        }
        return true;
    });
    public LinearLayout list;

    public abstract void onCreatePreferences(String rootKey);

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public final Activity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public final Preference findPreference(String key) {
        PreferenceManager manager = mPreferenceManager;
        if (manager == null || manager.mPreferenceScreen == null) {
            return null;
        }
        return manager.mPreferenceScreen.findPreference(key);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mState = 0;
        for (OnPreAttachedListener registration : mOnPreAttachedListeners) {
            registration.onPreAttached();
        }
        mOnPreAttachedListeners.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mState = 1;
        mPreferenceManager = new PreferenceManager(requireContext());
        Bundle args = getArguments();
        onCreatePreferences(args != null ? args.getString(ARG_PREFERENCE_ROOT) : null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mState = 2;
        mViewLifecycleOwner = new FragmentViewLifecycleOwner();
        mViewLifecycleOwner.mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (mHavePrefs) {
            bindPreferences();
        }
        mInitDone = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mViewLifecycleOwner != null) {
            mViewLifecycleOwner.mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mViewLifecycleOwner != null) {
            // In the library the view's ON_RESUME follows the whole onResume, override included.
            // Here it fires inside super.onResume(), so an override's later lines run after it.
            mViewLifecycleOwner.mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
        mCalled = true;
    }

    @Override
    public void onPause() {
        if (mViewLifecycleOwner != null) {
            mViewLifecycleOwner.mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mViewLifecycleOwner != null) {
            mViewLifecycleOwner.mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mHandler.removeMessages(1);
        if (mPreferenceManager != null && mPreferenceManager.mPreferenceScreen != null) {
            mPreferenceManager.mPreferenceScreen.onDetached();
        }
        list = null;
        if (mViewLifecycleOwner != null) {
            // The library sends the view's ON_DESTROY before onDestroyView runs. Here it comes
            // after the screen is detached and the list dropped.
            mViewLifecycleOwner.mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            mViewLifecycleOwner = null;
        }
        mState = 1;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mState = -1;
    }

    /** Lists the screen's preferences, one row each (a group's row heads its children). */
    public final void bindPreferences() {
        // The library hands the screen to a RecyclerView adapter and calls the screen's
        // onAttached. Here the rows are rebuilt into the list on each call.
        if (list == null || mPreferenceManager == null || mPreferenceManager.mPreferenceScreen == null) {
            return;
        }
        list.removeAllViews();
        addRows(mPreferenceManager.mPreferenceScreen);
    }

    private void addRows(PreferenceGroup group) {
        for (Preference preference : group.children) {
            list.addView(preference.createRow(list.getContext()));
            if (preference instanceof PreferenceGroup) {
                addRows((PreferenceGroup) preference);
            }
        }
    }
}
