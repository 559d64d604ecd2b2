package `in`.valririx.foundation

import `in`.valririx.utils.PivotCalculationsUtility
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * PivotCalculationsUtility as the pivot calculator and the stock pivots call it, against levels computed by hand
 * for high 120, low 90, close 111, open 100 (range 30).
 */
class PivotCalculationsTest {
    private val u = PivotCalculationsUtility()
    private val h = 120.0
    private val l = 90.0
    private val c = 111.0
    private val o = 100.0
    private fun eq(expected: Double, actual: Double) = assertEquals(expected, actual, 1e-9)

    @Test
    fun classicLevels() {
        val p = u.averagePrice(h, l, c)
        eq(107.0, p)                               // (120+90+111)/3
        eq(124.0, u.reverseLevelSeven(p, l))       // R1 = 2P-L
        eq(137.0, u.rangeExtensionD(p, h, l))      // R2 = P+(H-L)
        eq(154.0, u.upperReversalY(p, h, l))       // R3 = H+2(P-L)
        eq(94.0, u.reverseLevelOne(p, h))          // S1 = 2P-H
        eq(77.0, u.supportAlt(p, h, l))            // S2 = P-(H-L)
        eq(64.0, u.lowerReversalOne(p, h, l))      // S3 = L-2(H-P)
        // the stock screen's ladder: S4..R4 = P -3,-2,-1 ranges, 2P-H, P, 2P-L, P +1,+2,+3 ranges
        val ladder = listOf(u.supportThree(p, h, l), u.supportTwo(p, h, l), u.supportOne(p, h, l), u.reverseLevelEight(p, h), p,
                u.reverseLevelSix(p, l), u.rangeExtensionA(p, h, l), u.rangeExtensionB(p, h, l), u.rangeExtensionC(p, h, l))
        assertEquals(listOf(17.0, 47.0, 77.0, 94.0, 107.0, 124.0, 137.0, 167.0, 197.0), ladder)
    }

    @Test
    fun woodieLevels() {
        val w = u.pivotWeightedClose(h, l, o, c)
        eq(108.0, w)                               // (H+L+2C)/4
        eq(126.0, u.reverseLevelThree(w, l))
        eq(138.0, u.resistanceWide(w, h, l))
        eq(96.0, u.reverseLevelFive(w, h))
        eq(78.0, u.rangeSupportB(w, h, l))
        // the stock screen weighs today's open: (H+L+2O)/4
        val wo = u.pivotWeightedLow(h, l, o)
        eq(102.5, wo)
        val r3 = u.upperReversalT(wo, h, l)
        val s3 = u.lowerReversalZ(wo, h, l)
        eq(145.0, r3)                              // H+2(P-L)
        eq(55.0, s3)                               // L-2(H-P)
        eq(175.0, u.resistanceMid(r3, h, l))
        eq(25.0, u.rangeSupportA(s3, h, l))
        eq(72.5, u.supportBasic(wo, h, l))
        eq(85.0, u.reverseLevelFour(wo, h))
        eq(115.0, u.reverseLevelTwo(wo, l))
        eq(132.5, u.resistanceBasic(wo, h, l))
    }

    @Test
    fun camarillaLevels() {
        // C ± 1.1 x range / 12, 6, 4, 2
        eq(113.75, u.camarillaLevel12(h, l, c)); eq(116.5, u.camarillaLevel6(h, l, c))
        eq(119.25, u.camarillaLevel4(h, l, c)); eq(127.5, u.camarillaLevel2(h, l, c))
        eq(108.25, u.camarillaDownLevel12(h, l, c)); eq(105.5, u.camarillaDownLevel6(h, l, c))
        eq(102.75, u.camarillaDownLevel4(h, l, c)); eq(94.5, u.camarillaDownLevel2(h, l, c))
        eq(113.75, u.camarillaScaled12(h, l, c)); eq(127.5, u.camarillaScaled2(h, l, c))
        eq(108.25, u.camarillaDownAlt12(h, l, c)); eq(94.5, u.camarillaDownAlt2(h, l, c))
    }

    @Test
    fun deMarkLevelsFollowWhereTheCloseStandsToTheOpen() {
        // close above open: X = 2H+L+C = 441
        eq(130.5, u.demarkPivot(h, l, o, c)); eq(100.5, u.demarkSupport(h, l, o, c))
        // close below open: X = H+2L+C = 120+180+100 = 400
        eq(110.0, u.demarkPivot(h, l, 111.0, 100.0)); eq(80.0, u.demarkSupport(h, l, 111.0, 100.0))
        // close equal to open: X = H+L+2C = 410
        eq(115.0, u.demarkPivot(h, l, 100.0, 100.0)); eq(85.0, u.demarkSupport(h, l, 100.0, 100.0))
    }

    @Test
    fun fibonacciLevels() {
        val p = u.typicalPrice(h, l, c)
        eq(107.0, p)
        eq(118.46, u.fibResistanceOne(p, h, l))    // P+0.382 x 30
        eq(95.54, u.fibSupportOne(p, h, l))
        eq(137.0, u.resistanceRangeOne(p, h, l))
        eq(77.0, u.supportRangeOne(p, h, l))
        // P ± 0.618 x 30 = 125.54 / 88.46 (the code's factor 0.6182 gives 125.546 / 88.454)
        assertEquals(125.54, u.fibResistanceTwo(p, h, l), 0.01)
        assertEquals(88.46, u.fibSupportTwo(p, h, l), 0.01)
    }
}
