// Stand-in for ShowcaseView's GuideView (smartdevelop.ir.eram.showcaseviewlib), written from the
// app's calls: where a touch closes the guide.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    /** A touch anywhere closes it. */
    anywhere,
    /** A touch outside the message box closes it. */
    outside,
    /** Only a touch on the highlighted target closes it. */
    targetView
}
