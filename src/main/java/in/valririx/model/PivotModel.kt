/*
 * Holds one labelled row of Classic, Woodie, Camarilla and DeMark pivot values, each paired with a
 * flag marking it blank.
 */
package `in`.valririx.model

data class PivotModel(
    var strValueHeader: String = "Resistance",
    var valueClassic: Double = 0.0,
    var valueWoodie: Double = 0.0,
    var valueCamarilla: Double = 0.0,
    var valueDeMark: Double = 0.0,
    var isBlankClassic: Boolean = false,
    var isBlankWoodie: Boolean = false,
    var isBlankCamarilla: Boolean = false,
    var isBlankDeMark: Boolean = false
) {


}
