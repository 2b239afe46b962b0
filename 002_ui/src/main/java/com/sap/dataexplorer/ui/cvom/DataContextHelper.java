/*
 * Decides whether two chart data contexts are compatible by matching their dimension-label
 * contexts and their measure-value contexts. The two almostEquals overloads pair up individual
 * contexts by a few fields. isCompatible counts those pairings and then checks measure value
 * ranges itself.
 */
package com.sap.dataexplorer.ui.cvom;

import com.businessobjects.visualization.dataexchange.DataContext;
import com.businessobjects.visualization.dataexchange.DimensionLabelsContext;
import com.businessobjects.visualization.dataexchange.MeasureValuesContext;

public final class DataContextHelper {
    
    private DataContextHelper() {
    }
    
    /**
     * Both arguments must be non-null. Two contexts without dimension labels count as equal
     * regardless of value and client info; otherwise value and client info are compared
     * null-safely and the labels ids with equals.
     */
    public static boolean almostEquals(DimensionLabelsContext dlc0, DimensionLabelsContext dlc1) {
        if (dlc0.getDimensionLabels() == null) {
            if (dlc1.getDimensionLabels() == null) {
                return true;
            }
            return false;
        } else {
            if (dlc1.getDimensionLabels() == null) {
                return false;
            }
	        if ((dlc0.getValue() == null ? dlc1.getValue() == null : dlc0.getValue().equals(dlc1.getValue())) &&
	                dlc0.getDimensionLabels().getId().equals(dlc1.getDimensionLabels().getId()) &&
	                (dlc0.getClientInfo() == null ? dlc1.getClientInfo() == null :
                    dlc0.getClientInfo().equals(dlc1.getClientInfo()))) {
	            return true;
	        }
            return false;
        }
    }
    
    /**
     * Matches by the id of the measure values alone; the value range and inclusive flag are
     * checked separately in isCompatible.
     */
    public static boolean almostEquals(MeasureValuesContext mvc0, MeasureValuesContext mvc1) {
        if (mvc0.getMeasureValues() == null) {
            if (mvc1.getMeasureValues() == null) {
                return true;
            }
            return false;
        } else {
            if (mvc1.getMeasureValues() == null) {
                return false;
            }
            return mvc0.getMeasureValues().getId().equals(mvc1.getMeasureValues().getId());
        }
    }
    
    public static boolean isCompatible(DataContext dc0, DataContext dc1, boolean strict) {
        if (dc0 == dc1) {
            return true;
        } else if (dc0 == null || dc1 == null) {
            return false;
        } else {
            DimensionLabelsContext[] dlc =  dc0.getDimensionLabelsContexts();
            DimensionLabelsContext[] rdlc = dc1.getDimensionLabelsContexts();
            
            MeasureValuesContext[] mvc =  dc0.getMeasureValuesContexts();
            MeasureValuesContext[] rmvc = dc1.getMeasureValuesContexts();
            
            // With strict set, both sides must have equal numbers of dimension and of measure
            // contexts; without it, one side only has to be covered by the other.
            if (strict && (dlc.length != rdlc.length || mvc.length != rmvc.length)) {
                return false;
            }
            // With one dimension context on each side, a mismatch rejects at once, and a match
            // accepts at once when either side has no measure contexts.
            if (dlc.length == 1 && rdlc.length == 1) {
                if (!almostEquals(dlc[0], rdlc[0])) {
                    return false;
                } else if (mvc.length == 0 || rmvc.length == 0) {
                    return true;
                }
            }
            if (mvc.length == 1 && rmvc.length == 1 && !almostEquals(mvc[0], rmvc[0])) {
                    return false;
            }
            
            // level counts dc0's dimension contexts that match some context of dc1; for example, 3
            // against 2 passes only if 2 of the 3 match.
            int level = 0;
            for (int i = 0; i < dlc.length; i++) {
                for (int j = 0; j < rdlc.length; j++) {
                    if (almostEquals(dlc[i], rdlc[j])) {
                        level++;
                        break;
                    }
                }
            }
            if (level != dlc.length && level != rdlc.length) {
                return false;
            }
            
            // A max value of 1.7E308 marks a range without an upper bound
            int mLimit = 0;
            for (int k = 0; k < mvc.length; k++) {
                double min = mvc[k].getValue();
                double max = mvc[k].getMaxValue();
                boolean lower = mvc[k].isInclusive();
                
                for (int l = 0; l < rmvc.length; l++) {
                    if (almostEquals(mvc[k], rmvc[l])) {
                        double rmin = rmvc[l].getValue();
                        double rmax = rmvc[l].getMaxValue();
                        boolean rlower = rmvc[l].isInclusive();
                        
                        // Two unbounded ranges fit, two bounded ones only if min and max are
                        // identical, and a mixed pair fits when the unbounded min lies in the
                        // bounded range. Example: inclusive [10,20] against unbounded 15 counts;
                        // unbounded 20 against non-inclusive [10,20] does not.
                        if ((max  == 1.7E308 && rmax == 1.7E308) ||
                               (max != 1.7E308 && rmax != 1.7E308 &&
                               min == rmin && max == rmax) ||
                               (max != 1.7E308 && rmax == 1.7E308 &&
                               rmin >= min && (lower ? rmin <= max : rmin < max)) ||
                               (max == 1.7E308 && rmax != 1.7E308 &&
                               min >= rmin && (rlower ? min <= rmax : min < rmax))) {
                            mLimit++;
                        }
                        // Only the first same-id context of dc1 is checked, whether or not its
                        // range fits.
                        break;
                    }
                }
            }
            
            if ((level == dlc.length && mLimit == mvc.length) ||
                    (level == rdlc.length && mLimit == rmvc.length)) {
                return true;
            }
            
            return false;
        }
    }
}
