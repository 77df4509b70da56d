// Stand-in for androidx.preference.PreferenceInflater (library): `inflate(parser)` builds the
// preferences of an XML screen (element names are Preference class names, short names taken from
// androidx.preference) and returns its root group.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import org.xmlpull.v1.XmlPullParser;

/**
 * Unlike the library, no tag is read specially here: an intent or extra element is looked up as a
 * class under androidx.preference like any other name, and inflation then fails.
 */
public final class PreferenceInflater {
    public final Context context;
    public final PreferenceManager manager;

    public PreferenceInflater(Context context, PreferenceManager manager) {
        this.context = context;
        this.manager = manager;
    }

    public final PreferenceGroup inflate(XmlPullParser parser) {
        try {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            do {
                type = parser.next();
            } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
            if (type != XmlPullParser.START_TAG) {
                throw new InflateException(parser.getPositionDescription() + ": No start tag found!");
            }
            Preference root = create(parser.getName(), attrs);
            if (!(root instanceof PreferenceGroup)) {
                throw new InflateException(parser.getPositionDescription() + ": the root must be a PreferenceGroup");
            }
            inflateChildren(parser, (PreferenceGroup) root, attrs);
            return (PreferenceGroup) root;
        } catch (InflateException e) {
            throw e;
        } catch (Exception e) {
            InflateException failure = new InflateException(parser.getPositionDescription() + ": " + e);
            failure.initCause(e);
            throw failure;
        }
    }

    private void inflateChildren(XmlPullParser parser, PreferenceGroup parent, AttributeSet attrs) throws Exception {
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG || parser.getDepth() != depth + 1) {
                continue;
            }
            Preference child = create(parser.getName(), attrs);
            parent.addPreference(child);
            if (child instanceof PreferenceGroup) {
                inflateChildren(parser, (PreferenceGroup) child, attrs);
            }
        }
    }

    private Preference create(String name, AttributeSet attrs) throws Exception {
        String className = name.indexOf('.') < 0 ? "androidx.preference." + name : name;
        return Class.forName(className).asSubclass(Preference.class)
                .getConstructor(Context.class, AttributeSet.class)
                .newInstance(context, attrs);
    }
}
