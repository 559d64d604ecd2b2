/*
 * Wraps Html.fromHtml, turning an HTML string into a Spanned using the given flags.
 */
package in.valririx.activities;

import android.text.Html;
import android.text.Spanned;

public abstract class HtmlUtils {
    public static Spanned htmlToSpanned(String html, int flags) {
        return Html.fromHtml(html, flags);
    }
}
