// Stand-in for ShowcaseView's GuideView (smartdevelop.ir.eram.showcaseviewlib), written from the
// app's calls: told when the guide closes, with the view it pointed at.
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}
