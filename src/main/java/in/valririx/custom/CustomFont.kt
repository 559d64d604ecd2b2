/*
 * Loads the Rubik Medium and Rubik Regular typefaces from the app's font assets. Each call builds
 * a new Typeface from the asset file with no caching. The numbered variants load the same files as
 * the unnumbered ones.
 */
package `in`.valririx.custom

import android.content.res.AssetManager
import android.graphics.Typeface

object CustomFont {

    fun loadRubikMedium(assetManager: AssetManager): Typeface {
        return Typeface.createFromAsset(assetManager, "fonts/Rubik-Medium.ttf")
    }

    fun loadRubikMedium2(assetManager: AssetManager): Typeface {
        return Typeface.createFromAsset(assetManager, "fonts/Rubik-Medium.ttf")
    }

    fun loadRubikRegular(assetManager: AssetManager): Typeface {
        return Typeface.createFromAsset(assetManager, "fonts/Rubik-Regular.ttf")
    }

    fun loadRubikRegular2(assetManager: AssetManager): Typeface {
        return Typeface.createFromAsset(assetManager, "fonts/Rubik-Regular.ttf")
    }

    fun loadRubikRegular3(assetManager: AssetManager): Typeface {
        return Typeface.createFromAsset(assetManager, "fonts/Rubik-Regular.ttf")
    }
}
