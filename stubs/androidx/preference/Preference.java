// Stand-in for androidx.preference.Preference (library): one row of the settings list, a real
// View (title and summary) that reacts to clicks. Members: onAttachedToHierarchy, onDetached,
// mOnChangeListener, mOnClickListener, setSummary, mEnabled, shouldDisableDependents,
// notifyDependencyChange, notifyChanged.
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Preference {
    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }

    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }

    /** android:persistent, enabled, title, key, summary: sorted by attribute id. */
    private static final int[] ATTRS = {android.R.attr.persistent, android.R.attr.enabled, android.R.attr.title, android.R.attr.key, android.R.attr.summary};

    public final Context context;
    public final String key;
    public final boolean persistent;
    public CharSequence title;
    public CharSequence summary;
    public boolean mEnabled = true;
    public OnPreferenceChangeListener mOnChangeListener;
    public OnPreferenceClickListener mOnClickListener;
    public PreferenceManager manager;
    public LinearLayout row;
    private TextView titleView;
    private TextView summaryView;

    /**
     * Reads only the framework android: attributes, where the library also reads its own app:
     * attributes.
     */
    public Preference(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray values = context.obtainStyledAttributes(attrs, ATTRS);
        this.persistent = values.getBoolean(0, true);
        this.mEnabled = values.getBoolean(1, true);
        this.title = values.getText(2);
        this.key = values.getString(3);
        this.summary = values.getText(4);
        values.recycle();
    }

    /**
     * Only keeps the manager, where the library also assigns an id and applies the persisted or
     * default value.
     */
    public void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        this.manager = preferenceManager;
    }

    /** The row view is no longer shown. */
    public void onDetached() {
        row = null;
    }

    public final void setSummary(CharSequence text) {
        if (!TextUtils.equals(summary, text)) {
            summary = text;
            notifyChanged();
        }
    }

    /**
     * The library also counts an unmet dependency as disabled; this checks mEnabled alone.
     */
    public boolean shouldDisableDependents() {
        return !mEnabled;
    }

    /** No preference on these screens declares a dependency. */
    public final void notifyDependencyChange(boolean disableDependents) {
    }

    /** Redraws the row. */
    public final void notifyChanged() {
        if (row != null) {
            bindRow();
        }
    }

    /** Makes this preference's row: title and summary, then the widget if any. */
    public View createRow(Context viewContext) {
        float density = viewContext.getResources().getDisplayMetrics().density;
        row = new LinearLayout(viewContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        row.setMinimumHeight((int) (64 * density));
        row.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
        LinearLayout texts = new LinearLayout(viewContext);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(viewContext);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        summaryView = new TextView(viewContext);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(titleView);
        texts.addView(summaryView);
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        View widget = createWidget(viewContext);
        if (widget != null) {
            row.addView(widget);
        }
        row.setClickable(true);
        row.setOnClickListener(v -> performClick());
        bindRow();
        return row;
    }

    View createWidget(Context viewContext) {
        return null;
    }

    void bindRow() {
        titleView.setText(title);
        summaryView.setText(summary);
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        row.setEnabled(mEnabled);
        row.setAlpha(mEnabled ? 1f : 0.38f);
    }

    /** A click on the row: nothing while disabled, else the preference's own action and the click listener. */
    public final void performClick() {
        // Unlike the library, this does not check whether the preference is selectable and ignores
        // the listener's result. No tree-click listener or intent follows.
        if (!mEnabled) {
            return;
        }
        onClick();
        if (mOnClickListener != null) {
            mOnClickListener.onPreferenceClick(this);
        }
    }

    void onClick() {
    }

    final boolean callChangeListener(Object newValue) {
        return mOnChangeListener == null || mOnChangeListener.onPreferenceChange(this, newValue);
    }
}
