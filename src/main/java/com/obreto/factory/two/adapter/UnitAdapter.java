/*
 * Fills each converter row from a namemolde's target unit: the unit's label plus the typed value
 * converted from the source unit. setUnit and setValue only store state, so the caller must
 * trigger a rebind, for example with notifyDataSetChanged, before rows show new numbers.
 */
package com.obreto.factory.two.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obreto.factory.two.R;
import com.obreto.factory.two.entity.namemolde;
import com.obreto.factory.two.util.AreaUnitType;

import java.util.List;

/**
 * Rows of a converter: each shows its unit's label and the typed value converted from the source
 * unit into that unit.
 */
public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.Holder> {
    private final List<namemolde> list;
    private AreaUnitType.AreaUnit unit;
    /**
     * Starts at 0, so rows show 0 until setValue is called.
     */
    private double value;

    public UnitAdapter(List<namemolde> list) {
        this.list = list;
    }

    /** The unit the typed value is in. */
    public void setUnit(AreaUnitType.AreaUnit unit) {
        this.unit = unit;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AreaUnitType.AreaUnit target = list.get(position).getUnit();
        holder.name.setText(target.getLabel());
        // setUnit must have been called before the first bind, and every row's unit must share its
        // family, or convert throws. Example: value 2 with source LG_KM on an LG_M row shows 2000.
        holder.value.setText(AreaUnitType.format(unit.convert(value, target)));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView value;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_unit_name);
            value = itemView.findViewById(R.id.tv_unit_value);
        }
    }
}
