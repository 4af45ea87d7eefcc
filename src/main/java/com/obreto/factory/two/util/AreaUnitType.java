/*
 * Groups converter units into five families; each AreaUnit holds its family, a display label and a
 * BigDecimal factor parsed from a decimal string. convert scales by the source factor and divides
 * by the target factor. format then turns the result into plain text for display, as UnitAdapter
 * does for each row.
 */
package com.obreto.factory.two.util;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * The five unit families of the converters. Each unit's factor is its size in the family's base
 * unit: kilogram, square metre, metre, litre and second.
 */
public enum AreaUnitType {
    WEIGHT, AREA, LENGTH, VOLUME, TIME;

    public enum AreaUnit {
        /**
         * Factors are given as strings so BigDecimal keeps them exact; a double literal such as
         * 0.45359237 would carry binary rounding error into every conversion.
         */
        EG_T(WEIGHT, "吨（t）", "1000"),
        EG_KG(WEIGHT, "千克（kg）", "1"),
        EG_G(WEIGHT, "克（g）", "0.001"),
        EG_MG(WEIGHT, "毫克（mg）", "0.000001"),
        EG_UG(WEIGHT, "微克（μg）", "0.000000001"),
        EG_LB(WEIGHT, "磅（lb）", "0.45359237"),
        EG_OZ(WEIGHT, "盎司（oz）", "0.028349523125"),
        EG_CT(WEIGHT, "克拉（ct）", "0.0002"),

        AR_KM(AREA, "平方千米（k㎡）", "1000000"),
        AR_M(AREA, "平方米（㎡）", "1"),
        AR_FM(AREA, "平方分米（d㎡）", "0.01"),
        AR_LM(AREA, "平方厘米（c㎡）", "0.0001"),
        AR_HM(AREA, "平方毫米（m㎡）", "0.000001"),
        AR_CM(AREA, "亩（公亩）", "100"),
        AR_Q(AREA, "顷（ha）", "10000"),
        AR_YM(AREA, "英亩（acre）", "4046.8564224"),
        AR_YL(AREA, "平方英里（sq.mi）", "2589988.110336"),
        AR_YC(AREA, "平方英尺（sq.ft）", "0.09290304"),

        LG_KM(LENGTH, "千米（km）", "1000"),
        LG_M(LENGTH, "米（m）", "1"),
        LG_Dm(LENGTH, "分米（dm）", "0.1"),
        LG_CM(LENGTH, "厘米（cm）", "0.01"),
        LG_MM(LENGTH, "毫米（mm）", "0.001"),
        LG_UM(LENGTH, "微米（um）", "0.000001"),
        LG_NM(LENGTH, "纳米（nm）", "0.000000001"),
        LG_INCH(LENGTH, "英寸（inch）", "0.0254"),
        LG_INC(LENGTH, "英尺（ft）", "0.3048"),

        VO_KM(VOLUME, "立方千米（km）", "1000000000000"),
        VO_M(VOLUME, "立方米（m）", "1000"),
        VO_FM(VOLUME, "立方分米（dm）", "1"),
        VO_CM(VOLUME, "立方厘米（cm）", "0.001"),
        VO_HM(VOLUME, "立方毫米（mm³）", "0.000001"),
        VO_L(VOLUME, "升（l）", "1"),
        VO_UKGAL(VOLUME, "英制加仑（uk gal）", "4.54609"),
        VO_USGAL(VOLUME, "美制加仑（us gal）", "3.785411784"),
        VO_MOZ(VOLUME, "美制液体盎司（oz）", "0.0295735295625"),
        VO_YOZ(VOLUME, "英制液体盎司（oz）", "0.0284130625"),

        /**
         * A year here is 365 days: 365 × 86400 = 31536000 seconds.
         */
        TM_YR(TIME, "年（yr）", "31536000"),
        TM_WEEK(TIME, "周（week）", "604800"),
        TM_DAY(TIME, "天（day）", "86400"),
        TM_H(TIME, "时（h）", "3600"),
        TM_MIN(TIME, "分（min³）", "60"),
        TM_S(TIME, "秒（s）", "1"),
        TM_MS(TIME, "毫秒（ms）", "0.001"),
        TM_US(TIME, "微秒（μs）", "0.000001");

        private final AreaUnitType type;
        private final String label;
        private final BigDecimal factor;

        AreaUnit(AreaUnitType type, String label, String factor) {
            this.type = type;
            this.label = label;
            this.factor = new BigDecimal(factor);
        }

        public AreaUnitType getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        /**
         * The value, given in this unit, expressed in the target unit of the same family.
         */
        public BigDecimal convert(double value, AreaUnit target) {
            // Converting across families, say kilograms into metres, has no meaning, so it throws
            // IllegalArgumentException instead of returning a number.
            if (target.type != type) {
                throw new IllegalArgumentException(this + " and " + target + " are not of one family");
            }
            // valueOf goes through Double.toString, so 0.1 stays 0.1 rather than its binary
            // expansion, and NaN or infinity throw NumberFormatException. Multiplying is exact,
            // and the division rounds to 16 digits, half-even. Example: 1 EG_KG to EG_LB is 1 /
            // 0.45359237 = 2.204622621848776.
            return BigDecimal.valueOf(value).multiply(factor).divide(target.factor, MathContext.DECIMAL64);
        }
    }

    /** Plain decimal notation without trailing zeros, never with an exponent. */
    public static String format(BigDecimal value) {
        // Example: 2 km to m gives 2000.0, which stripTrailingZeros makes 2E+3 and toPlainString
        // prints as 2000.
        return value.stripTrailingZeros().toPlainString();
    }
}
