/*
 * Stand-in for Android-Binding's Binder (not served here). setAndBindContentView inflates the
 * layout, makes it the activity's content view, and binds the root's binding:background
 * attribute to the model's public Observable field of that name.
 */
package gueei.binding;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;

public final class Binder {
    public static final String BINDING_NAMESPACE = "http://www.gueei.com/android-binding/";

    private Binder() {
    }

    public static View setAndBindContentView(Activity activity, int layoutId, Object model) {
        View root = activity.getLayoutInflater().inflate(layoutId, null);
        activity.setContentView(root);
        // The drawable is read once, so a later set() on the Observable leaves the background as
        // it was, whereas Android-Binding keeps a bound view in step with its Observable.
        String fieldName = rootAttribute(activity, layoutId, "background");
        if (fieldName != null) {
            try {
                Observable<?> observable = (Observable<?>) model.getClass().getField(fieldName).get(model);
                root.setBackgroundDrawable((Drawable) observable.get());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No bindable field " + fieldName + " on " + model, e);
            }
        }
        return root;
    }

    private static String rootAttribute(Activity activity, int layoutId, String name) {
        XmlResourceParser parser = activity.getResources().getLayout(layoutId);
        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
            }
            return event == XmlPullParser.START_TAG ? parser.getAttributeValue(BINDING_NAMESPACE, name) : null;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read layout " + layoutId, e);
        } finally {
            parser.close();
        }
    }
}
