/*
 * Checks AreaUnit conversions and AreaUnitType.format: sample factors within each of the five unit
 * families, plain decimal output for very large, very small, zero and negative values, and refusal
 * of every conversion between families.
 */
package com.obreto.factory.two;

import static org.junit.Assert.*;

import com.obreto.factory.two.util.AreaUnitType;
import com.obreto.factory.two.util.AreaUnitType.AreaUnit;

import org.junit.Test;

public class AreaUnitTypeTest {

    /**
     * Converts v from the first unit into the second, then formats it; 16 EG_OZ to EG_LB gives
     * "1", with no trailing ".0".
     */
    static String conv(double v, AreaUnit from, AreaUnit to) {
        return AreaUnitType.format(from.convert(v, to));
    }

    @Test
    public void factorsAreTheRealOnes() {
        assertEquals("0.45359237", conv(1, AreaUnit.EG_LB, AreaUnit.EG_KG));
        assertEquals("5", conv(1, AreaUnit.EG_G, AreaUnit.EG_CT));
        assertEquals("1", conv(16, AreaUnit.EG_OZ, AreaUnit.EG_LB));
        assertEquals("1", conv(100, AreaUnit.AR_CM, AreaUnit.AR_Q));
        assertEquals("640", conv(1, AreaUnit.AR_YL, AreaUnit.AR_YM));
        assertEquals("1", conv(1, AreaUnit.AR_YC, AreaUnit.AR_YC));
        assertEquals("0.0254", conv(1, AreaUnit.LG_INCH, AreaUnit.LG_M));
        assertEquals("12", conv(1, AreaUnit.LG_INC, AreaUnit.LG_INCH));
        assertEquals("1000", conv(1, AreaUnit.LG_UM, AreaUnit.LG_NM));
        assertEquals("1", conv(1, AreaUnit.VO_FM, AreaUnit.VO_L));
        assertEquals("1000000000", conv(1, AreaUnit.VO_KM, AreaUnit.VO_M));
        assertEquals("160", conv(1, AreaUnit.VO_UKGAL, AreaUnit.VO_YOZ));
        assertEquals("128", conv(1, AreaUnit.VO_USGAL, AreaUnit.VO_MOZ));
        assertEquals("7", conv(1, AreaUnit.TM_WEEK, AreaUnit.TM_DAY));
        assertEquals("8760", conv(1, AreaUnit.TM_YR, AreaUnit.TM_H));
        assertEquals("1000", conv(1, AreaUnit.TM_MS, AreaUnit.TM_US));
    }

    @Test
    public void resultsAreInPlainDecimalNotation() {
        // 1e-18 and 1e18 must print in full without an exponent; zero prints as "0" and a negative
        // value keeps its sign.
        assertEquals("0.000000000000000001", conv(1, AreaUnit.VO_HM, AreaUnit.VO_KM));
        assertEquals("1000000000000000000", conv(1, AreaUnit.VO_KM, AreaUnit.VO_HM));
        assertEquals("0", conv(0, AreaUnit.TM_YR, AreaUnit.TM_US));
        assertEquals("-2.5", conv(-2.5, AreaUnit.LG_M, AreaUnit.LG_M));
    }

    @Test
    public void unitsOfAnotherFamilyAreRefused() {
        // One unit per family; every ordered pair of two different ones, 20 pairs in all, must
        // throw IllegalArgumentException.
        AreaUnit[] pairs = {AreaUnit.EG_KG, AreaUnit.AR_M, AreaUnit.LG_M, AreaUnit.VO_L, AreaUnit.TM_S};
        for (AreaUnit from : pairs) {
            for (AreaUnit to : pairs) {
                if (from == to) continue;
                try {
                    from.convert(1, to);
                    fail(from + " -> " + to);
                } catch (IllegalArgumentException expected) {
                }
            }
        }
        for (AreaUnit u : AreaUnit.values()) {
            // The family comes from the name's first three characters: "VO_" sits at index 9 of
            // the prefix string, 9 / 3 = 3, so VO_ units must report VOLUME.
            assertEquals(u.name(), u.getType(), AreaUnitType.valueOf(new String[]{"WEIGHT", "AREA", "LENGTH", "VOLUME", "TIME"}
                    ["EG_AR_LG_VO_TM_".indexOf(u.name().substring(0, 3)) / 3]));
        }
    }
}
