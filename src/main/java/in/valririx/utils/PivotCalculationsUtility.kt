/*
 * Computes price levels as Doubles from one bar's high, low and close, and for the Demark methods
 * also its open. The class holds no state, so every method is a pure function of its arguments and
 * the methods can be called in any order. Many methods share one formula under different names;
 * for example, every reverseLevel method returns 2*high-low. The examples below use high 110, low
 * 90, close 100 and open 95.
 */
package `in`.valririx.utils

class PivotCalculationsUtility {
    fun supportOne(high: Double,low: Double,close : Double) : Double{
        // Subtracts low-close from high: 110-(90-100) gives 120. Whenever close is above low, the
        // result lies above high.
        return (high-(low-close))
    }

    fun supportTwo(high: Double,low: Double,close : Double): Double{
        // Doubles the same difference: 110-2*(90-100) gives 130, and supportThree triples it for
        // 140.
        return (high-(2*(low-close)))
    }

    fun supportThree(high: Double,low: Double,close:Double) : Double{
        return (high - (3*(low-close)))
    }

    fun reverseLevelOne(high: Double,low: Double) : Double{
        return ((high*2)-low)
    }

    //Support-Alt
    fun supportAlt(high: Double,low: Double,close: Double) : Double{
        return (high-(low-close))
    }

    fun lowerReversalOne(high: Double,low: Double,close: Double) : Double{
        // low-high is negative when high exceeds low, so the result rises above close:
        // 100-2*(90-110) gives 140. lowerReversalZ repeats this formula.
        return (close-(2*(low-high)))
    }

    //Demark Pivot
    fun demarkPivot(high: Double,low: Double,open : Double,close: Double) : Double{
        // Stays 0.0 when none of the three comparisons holds, which happens only if close or open
        // is NaN; the method then returns -low.
        var resistance : Double = 0.0
        if(close<open){
            resistance = (high+(2*low)+close)
        }else if(close>open){
            // With close 100 above open 95, this branch sums 220+90+100 = 410, and the return
            // gives 410/2-90 = 115.
            resistance = ((2*high)+low+close)
        }else if(close==open){
            resistance = (high+low+(2*close))
        }

        return ((resistance/2)-low)
    }

    //Demark-Support
    fun demarkSupport(high: Double,low: Double,open: Double,close: Double) : Double{
        // Each branch sums the same terms as the matching branch of demarkPivot, so up to
        // floating-point rounding the result equals demarkPivot minus (high-low). In the example,
        // 410/2-110 = 95, which is 115-20.
        var support : Double = 0.0
        if(close<open){
            support = ((2*low)+high+close)
        }else if(close>open){
            support = ((2*high)+low+close)
        }else if(close==open){
            support = (2*close + (low+high))
        }

        return ((support/2)-high)
    }

    fun typicalPrice(high: Double,low: Double,close: Double) : Double{
        // (110+90+100)/3 gives 100; averagePrice and averagePriceAlt use the same formula.
        return ((high+low+close)/3)
    }

    fun fibResistanceOne(high: Double,low: Double,close: Double) : Double{
        // Moves from high by 0.382 of low-close: 110+0.382*(-10) gives 106.18. fibResistanceTwo
        // uses 0.6182 and gives 103.818.
        return (high+((0.382)*(low-close)))
    }

    fun fibResistanceTwo(high: Double,low: Double,close: Double) : Double{
        return (high+((0.6182)*(low-close)))
    }


    fun resistanceRangeOne(high: Double,low: Double,close: Double) : Double{
        return (high+(1*(low-close)))
    }


    fun fibSupportOne(high: Double,low: Double,close: Double) : Double{
        // Flips the sign of fibResistanceOne's step: 110-0.382*(-10) gives 113.82, and
        // fibSupportTwo gives 116.182.
        return (high-((0.382)*(low-close)))
    }

    fun  fibSupportTwo(high: Double,low: Double,close: Double) : Double{
        return (high-((0.6182)*(low-close)))
    }

    fun supportRangeOne(high: Double,low: Double,close: Double) : Double{
        return (high-(1*(low-close)))
    }

   fun pivotWeightedClose(high: Double,low: Double,open : Double,close: Double) : Double{
        // (110+90+2*100)/4 gives 100, with close counted twice; pivotWeightedLow returns the same
        // value.
        return ((high+low+(2*close))/4)
    }
    
    fun pivotWeightedLow(high: Double,low: Double,close: Double) : Double{
        return ((high+low+(2*close))/4)
    }

    fun reverseLevelTwo(high: Double,low: Double) : Double{
        return ((2*high)-low)
    }

    fun resistanceBasic(high: Double,low: Double,close: Double) : Double{
        // 110+(90-100) gives 100. resistanceMid, resistanceWide, rangeExtensionA, rangeExtensionD
        // and resistanceRangeOne, with its factor of 1, use the same formula.
        return (high+(low-close))
    }

    fun upperReversalT(high: Double,low: Double,close: Double) : Double{
        // 90+2*(110-100) gives 110; upperReversalY uses the same formula.
        return (low+(2*(high-close)))
    }

    fun resistanceMid(high: Double,low: Double,close: Double) : Double{
        return (high+(low-close))
    }

    fun reverseLevelThree(high: Double,low: Double) : Double{
        return ((2*high)-low)
    }

    fun resistanceWide(high: Double,low: Double,close: Double) : Double{
        return (high+(low-close))
    }

    fun reverseLevelFour(high: Double,low: Double) : Double{
        return ((2*high)-low)
    }

    fun supportBasic(high: Double,low: Double,close: Double) : Double{
        // Same formula as supportOne, supportAlt, supportRangeOne, rangeSupportA and
        // rangeSupportB, giving 120 in the example.
        return (high-(low-close))
    }

    fun lowerReversalZ(high: Double,low: Double,close: Double) : Double{
        return (close-(2*(low-high)))
    }

    fun camarillaLevel12(high: Double,low: Double,close: Double) : Double{
        // Multiplies the range 20 by 1.1, divides by 12 and adds close: 22/12+100 is about 101.83.
        // The 6, 4 and 2 variants give about 103.67, 105.5 and 111.
        return (((high-low)*1.1)/12+close)
    }

    fun rangeSupportA(high: Double,low: Double,close: Double) : Double{
        return (high-(low-close))
    }

    fun camarillaLevel6(high: Double,low: Double,close: Double) : Double{
        return (((high-low)*1.1)/6+close)
    }

    fun reverseLevelFive(high: Double,low: Double) : Double{
        return ((2*high)-low)
    }

    fun camarillaLevel4(high: Double,low: Double,close: Double) : Double{
        return (((high-low)*1.1)/4+close)
    }

    fun rangeSupportB(high: Double,low: Double,close: Double) : Double{
        return (high-(low-close))
    }

    fun camarillaLevel2(high: Double,low: Double,close: Double) : Double{
        return (((high-low)*1.1)/2+close)
    }

    fun camarillaScaled12(high: Double,low: Double,close: Double) : Double{
        // Multiplies the range by a single factor: 100+20*0.0916… is also about 101.83. This and
        // the 6, 4 and 2 variants match their camarillaLevel counterparts up to rounding.
        return (close+((high-low)*0.09166666666666667))
    }

    fun camarillaScaled6(high: Double,low: Double,close: Double) : Double{
        return (close+((high-low)*0.18333333333333335))
    }

    fun camarillaScaled4(high: Double,low: Double,close: Double) : Double{
        return (close+((high-low)*0.275))
    }

    fun camarillaScaled2(high: Double,low: Double,close: Double) : Double{
        return (close+((high-low)*0.55))
    }

    fun camarillaDownLevel12(high: Double,low: Double,close: Double) : Double{
        // Precedence makes this close minus (range*1.1)/12: 100-22/12 is about 98.17. The DownAlt
        // methods repeat these four formulas.
        return (close-((high-low)*1.1)/12)
    }

    fun camarillaDownLevel6(high: Double,low: Double,close: Double) : Double{
        return (close-((high-low)*1.1)/6)
    }

    fun camarillaDownLevel4(high: Double,low: Double,close: Double) : Double{
        return (close-((high-low)*1.1)/4)
    }

    fun camarillaDownLevel2(high: Double,low: Double,close: Double) : Double{
        return (close-((high-low)*1.1)/2)
    }

    //Camarilla Down Alt
    fun camarillaDownAlt12(high: Double,low: Double,close: Double) : Double{
        return (close-((high-low)*1.1)/12)
    }

    fun camarillaDownAlt6(high: Double,low: Double,close: Double) : Double{
        return (close-((high-low)*1.1)/6)
    }

    fun camarillaDownAlt4(high: Double,low: Double,close: Double) : Double{
        return (close-((high-low)*1.1)/4)
    }

    fun camarillaDownAlt2(high: Double,low: Double,close: Double) : Double{
        return (close-((high-low)*1.1)/2)
    }

    fun averagePrice(high: Double,low: Double,close: Double) : Double{
        return ((high+low+close)/3)
    }

    fun averagePriceAlt(high: Double,low: Double,close: Double) : Double{
        return ((high+low+close)/3)
    }

    fun reverseLevelSix(high: Double,low: Double) : Double{
        return ((high*2)-low)
    }

    fun rangeExtensionA(high: Double,low: Double,close: Double) : Double{
        return (high+(low-close))
    }

    fun rangeExtensionB(high: Double,low: Double,close: Double) : Double{
        // Adds twice low-close to high: 110+2*(-10) gives 90, and rangeExtensionC gives 80.
        return (high+(2*(low-close)))
    }

    fun rangeExtensionC(high: Double,low: Double,close: Double) : Double{
        return (high+(3*(low-close)))
    }

    fun reverseLevelSeven(high: Double,low: Double) : Double{
        return ((high*2)-low)
    }

    fun rangeExtensionD(high: Double,low: Double,close: Double) : Double{
        return (high+(low-close))
    }

    fun upperReversalY(high: Double,low: Double,close: Double) : Double{
        return (low+(2*(high-close)))
    }

    fun reverseLevelEight(high: Double,low: Double) : Double{
        return ((high*2)-low)
    }
}
