/*
 * Static pass-throughs to platform methods. They create a drawable from the parser's current
 * position, read which configuration changes a typed array depends on, and inflate an existing
 * drawable from XML with a theme. Parser and I/O exceptions reach the caller unchanged.
 */
package app.drawable;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DrawableInflater {
    public static Drawable createFromXml(Resources resources, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        return Drawable.createFromXmlInner(resources, parser, attrs, theme);
    }

    public static int changingConfigurations(TypedArray array) {
        return array.getChangingConfigurations();
    }

    public static void inflate(Drawable drawable, Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        drawable.inflate(res, parser, attrs, theme);
    }
}
