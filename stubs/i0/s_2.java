// Stand-in for androidx.preference.PreferenceFragmentCompat with its androidx Fragment (library),
// built on the framework's android.app.Fragment. The host activity shows it like any framework
// fragment: getFragmentManager().beginTransaction().replace(R.id.settingsRoot, new SettingsFragment()).commit().
// onCreate makes the preference manager (`d0`) and calls `S(rootKey)` (onCreatePreferences); the
// view is a ScrollView holding a vertical list with one real row per preference.
// Members as the code names them: `h` state (-1 until attached; registrations made before are
// queued in `Z` and run on attach; `nextLocalRequestCode` numbers them), `V` the view's lifecycle
// owner, `J` mCalled, `K()` requireContext, `i()` getContext, `J()` requireActivity, `Q`
// startActivity, `m` getString, `R` findPreference, `C()` onResume's own part, `f0` havePrefs, `g0`
// initDone, `i0` the handler whose message 1 binds the preferences to the list.
package i0;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.lifecycle.Lifecycle;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("deprecation")
public abstract class s_2 extends Fragment {
    public static final String ARG_PREFERENCE_ROOT = "androidx.preference.PreferenceFragmentCompat.PREFERENCE_ROOT";

    public int h = -1;
    public final ArrayList<b0.p_2> Z = new ArrayList<>();
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();
    public b0.S_2 V;
    public boolean J;
    public x_2 d0;
    public boolean f0;
    public boolean g0;
    public final Handler i0 = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 1) {
            bindPreferences();
        }
        return true;
    });
    public LinearLayout list;

    /** onCreatePreferences */
    public abstract void S(String rootKey);

    /** onResume's own part; sets mCalled. */
    public void C() {
        this.J = true;
    }

    public final Context K() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public final Context i() {
        return getContext();
    }

    public final Activity J() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public final void Q(Intent intent) {
        startActivity(intent);
    }

    public final String m(int resId) {
        return K().getString(resId);
    }

    public final Preference R(String key) {
        x_2 manager = d0;
        if (manager == null || manager.g == null) {
            return null;
        }
        return manager.g.y(key);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        h = 0;
        for (b0.p_2 registration : Z) {
            registration.a();
        }
        Z.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        h = 1;
        d0 = new x_2(K());
        Bundle args = getArguments();
        S(args != null ? args.getString(ARG_PREFERENCE_ROOT) : null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(K());
        list = new LinearLayout(K());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        h = 2;
        V = new b0.S_2();
        V.a.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (f0) {
            bindPreferences();
        }
        g0 = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (V != null) {
            V.a.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (V != null) {
            V.a.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
        C();
    }

    @Override
    public void onPause() {
        if (V != null) {
            V.a.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (V != null) {
            V.a.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        i0.removeMessages(1);
        if (d0 != null && d0.g != null) {
            d0.g.n();
        }
        list = null;
        if (V != null) {
            V.a.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            V = null;
        }
        h = 1;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        h = -1;
    }

    /** Lists the screen's preferences, one row each (a group's row heads its children). */
    public final void bindPreferences() {
        if (list == null || d0 == null || d0.g == null) {
            return;
        }
        list.removeAllViews();
        addRows(d0.g);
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
