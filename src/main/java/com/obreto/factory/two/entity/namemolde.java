package com.obreto.factory.two.entity;

import com.obreto.factory.two.util.AreaUnitType;

/**
 * One converter row: the unit the typed value is shown in.
 */
public class namemolde {
    private final AreaUnitType.AreaUnit unit;

    public namemolde(AreaUnitType.AreaUnit unit) {
        this.unit = unit;
    }

    public AreaUnitType.AreaUnit getUnit() {
        return unit;
    }
}
