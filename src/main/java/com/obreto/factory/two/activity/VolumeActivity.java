/*
 * Runs a volume-conversion screen: the user types a number, picks the unit it is in and picks
 * which target units to list, and a RecyclerView shows those targets through UnitAdapter. Three
 * fields drive the list: unit (the source unit, VO_M at start), unitIndex (0 for all targets,
 * otherwise one), and units, the list the adapter was built on. The two popup pickers change that
 * state and then call populateUnits to rebuild units and updateConversion to pass the value and
 * source unit to the adapter. The text watcher calls the same pair on nonempty input and zeroes
 * the adapter's value on empty input. Views are looked up once per id and kept in a cache.
 */
package com.obreto.factory.two.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obreto.factory.two.R;
import com.obreto.factory.two.ViewIds;
import com.obreto.factory.two.base.BaseActivity;
import com.obreto.factory.two.adapter.UnitAdapter;
import com.obreto.factory.two.util.AreaUnitType;
import com.obreto.factory.two.util.DensityUtils;
import com.obreto.factory.two.entity.namemolde;
import com.obreto.factory.two.view.DividerItemDecoration;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class VolumeActivity extends BaseActivity {
   /**
    * Target units the list shows; populateUnits clears and refills this same object, which the
    * constructor hands to the adapter, and the field is never reassigned.
    */
   private final ArrayList<namemolde> units;
   /**
    * Popup last shown by either picker; each item click dismisses it before acting, and every new
    * show replaces it here.
    */
   private QMUIPopup popup;
   /**
    * Target choice from the first picker: 0 means all ten units, 1 to 10 mean one unit each; it
    * starts at 0 as the int default.
    */
   private int unitIndex;
   private final UnitAdapter adapter;
   /**
    * Created on first use by getCachedView, mapping a view id to the view found for it.
    */
   private HashMap viewCache;
   /**
    * Unit the typed number is in; it starts as VO_M and reaches the adapter through
    * updateConversion.
    */
   private AreaUnitType.AreaUnit unit;

   /**
    * Calls findViewById only on the first request per id, so the repeated lookups of ViewIds.rv
    * below do one search. A null result is stored too but reads back as absent, so a missing id is
    * searched again on each call.
    */
   public View getCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   /**
    * The list stays empty after setup, since populateUnits first runs only on typing or on a
    * target pick.
    */
   @Override
   protected void initView() {
      ((QMUITopBarLayout)this.getCachedView(ViewIds.topbar)).setTitle("体积单位换算");
      ((QMUITopBarLayout)this.getCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // The back button closes the screen.
            VolumeActivity.this.finish();
         }
      });
      this.initStatusBar();
      this.initAdBanner((FrameLayout)this.getCachedView(ViewIds.container));
      RecyclerView rv = (RecyclerView)this.getCachedView(ViewIds.rv);
      rv.setLayoutManager(new LinearLayoutManager(this.activity));
      rv = (RecyclerView)this.getCachedView(ViewIds.rv);
      rv.setAdapter(this.adapter);
      // Gives the adapter the starting source unit VO_M before any input.
      this.adapter.setUnit(this.unit);
      RecyclerView recyclerView = (RecyclerView) this.getCachedView(ViewIds.rv);
      Activity activity = this.activity;
      // Divider 0.5 dp thick, converted to pixels, in color_f1, with 0 passed as the second
      // argument.
      recyclerView.addItemDecoration(new DividerItemDecoration(activity,
            0,
            DensityUtils.dpToPx(activity, 0.5F),
            this.getResources().getColor(R.color.color_f1)));

      // 目标单位选择
      TextView mb = (TextView) this.getCachedView(ViewIds.tv_mb);
      // Target picker: the clicked position becomes unitIndex, so position 0 (全部单位) lists every
      // unit and position 3 (立方分米) lists only VO_FM.
      mb.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View anchor) {
            // 列表层
            final ArrayList labels = new ArrayList();
            // Eleven labels, indexes 0 to 10, in the same order as the cases of populateUnits; the
            // trailing space here is part of the shown text.
            labels.add("全部单位 ");
            labels.add("立方千米（km）");
            labels.add("立方米（m）");
            labels.add("立方分米（dm）");
            labels.add("立方厘米（cm）");
            labels.add("立方毫米（mm³）");
            labels.add("升（l）");
            labels.add("英制加仑（uk gal）");
            labels.add("美制加仑（us gal）");
            labels.add("美制液体盎司（oz）");
            labels.add("英制液体盎司（oz）");

            // Local adapter for the popup rows only; it shadows the UnitAdapter field, which the
            // click handler reaches through getAdapter.
            final ArrayAdapter adapter = new ArrayAdapter(VolumeActivity.this.activity, R.layout.simple_list_item, labels);
            //新建列表的点击响应
            AdapterView.OnItemClickListener myListener = new AdapterView.OnItemClickListener() {
               @Override
               public final void onItemClick(AdapterView parent,
                     View view,
                     final int position,
                     long id) {

                  // Null when no picker has been opened yet, hence the check.
                  QMUIPopup currentPopup = VolumeActivity.this.popup;
                  if (currentPopup != null) {
                     currentPopup.dismiss();
                  }

                  // unitIndex must be set before populateUnits, and the list rebuilt before
                  // updateConversion refreshes it. With empty input nothing is refreshed, and the
                  // new list is announced after it.
                  VolumeActivity.setUnitIndex(VolumeActivity.this, position);
                  VolumeActivity.this.populateUnits();
                  TextView targetView = (TextView)VolumeActivity.this.getCachedView(ViewIds.tv_mb);
                  // Shows the chosen label on the target selector.
                  targetView.setText((CharSequence)labels.get(position));
                  VolumeActivity.this.updateConversion();
                  // Redraws even when the input is empty, because updateConversion then does
                  // nothing and would not notify.
                  VolumeActivity.this.getAdapter().notifyDataSetChanged();
               }
            };
            //新建列表
            QMUIPopup listPopup = QMUIPopups.listPopup(VolumeActivity.this.activity,
                  QMUIDisplayHelper.dp2px(VolumeActivity.this.activity, 150),
                  QMUIDisplayHelper.dp2px(VolumeActivity.this.activity, 300),
                  adapter,
                  myListener);
            // Display settings passed as given: animation style 3, preferred direction 1, shadow,
            // and a 5 dp offset when shown above; the other picker uses the same values.
            listPopup.animStyle(3);
            listPopup.preferredDirection(1);
            listPopup.shadow(true);
            listPopup.offsetYIfTop(QMUIDisplayHelper.dp2px(VolumeActivity.this.activity,5));
            listPopup.skinManager(QMUISkinManager.defaultInstance(VolumeActivity.this.activity));
            // The listener does nothing; dismissal is handled in the item click handler.
            listPopup.onDismiss(VolumeUnitDismissListener.INSTANCE);
            QMUIPopup popup = listPopup.show(anchor);

            // Kept so the next item click can dismiss it.
            VolumeActivity.this.popup = popup;
         }
      });

      ((TextView)this.getCachedView(ViewIds.tv_dqdw)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View anchor) {
            // Source picker: ten labels, positions 0 to 9, mapped to a unit by the switch below;
            // for example position 5 (升) sets VO_L.
            final ArrayList labels = new ArrayList();
            labels.add("立方千米（km）");
            labels.add("立方米（m）");
            labels.add("立方分米（dm）");
            labels.add("立方厘米（cm）");
            labels.add("立方毫米（mm³）");
            labels.add("升（l）");
            labels.add("英制加仑（uk gal）");
            labels.add("美制加仑（us gal）");
            labels.add("美制液体盎司（oz）");
            labels.add("英制液体盎司（oz）");


            final ArrayAdapter adapter = new ArrayAdapter(VolumeActivity.this.activity, R.layout.simple_list_item, labels);

            AdapterView.OnItemClickListener myListener = new AdapterView.OnItemClickListener() {
               @Override
               public final void onItemClick(AdapterView parent,
                                             View view,
                                             final int position,
                                             long id) {
                  QMUIPopup currentPopup = VolumeActivity.this.popup;
                  if (currentPopup != null) {
                     currentPopup.dismiss();
                  }

                  // Shows the chosen label on the current-unit selector before the unit itself
                  // changes.
                  TextView currentUnitView = (TextView)VolumeActivity.this.getCachedView(ViewIds.tv_dqdw);
                  currentUnitView.setText((CharSequence)labels.get(position));
                  // Maps the position to the source unit; a position matching no case leaves unit
                  // unchanged.
                  switch(position) {
                     case 0:
                        VolumeActivity.setUnit(VolumeActivity.this, AreaUnitType.AreaUnit.VO_KM);
                        break;
                     case 1:
                        VolumeActivity.setUnit(VolumeActivity.this, AreaUnitType.AreaUnit.VO_M);
                        break;
                     case 2:
                        VolumeActivity.setUnit(VolumeActivity.this, AreaUnitType.AreaUnit.VO_FM);
                        break;
                     case 3:
                        VolumeActivity.setUnit(VolumeActivity.this, AreaUnitType.AreaUnit.VO_CM);
                        break;
                     case 4:
                        VolumeActivity.setUnit(VolumeActivity.this, AreaUnitType.AreaUnit.VO_HM);
                        break;
                     case 5:
                        VolumeActivity.setUnit(VolumeActivity.this, AreaUnitType.AreaUnit.VO_L);
                        break;
                     case 6:
                        VolumeActivity.setUnit(VolumeActivity.this, AreaUnitType.AreaUnit.VO_UKGAL);
                        break;
                     case 7:
                        VolumeActivity.setUnit(VolumeActivity.this, AreaUnitType.AreaUnit.VO_USGAL);
                        break;
                     case 8:
                        VolumeActivity.setUnit(VolumeActivity.this, AreaUnitType.AreaUnit.VO_MOZ);
                        break;
                     case 9:
                     case 10:
                        VolumeActivity.setUnit(VolumeActivity.this, AreaUnitType.AreaUnit.VO_YOZ);
                        break;
                  }
                  // updateConversion notifies the adapter itself, while populateUnits only refills
                  // units without notifying.
                  VolumeActivity.this.updateConversion();
                  VolumeActivity.this.populateUnits();
               }
            };
            QMUIPopup listPopup = QMUIPopups.listPopup(VolumeActivity.this.activity,
                  QMUIDisplayHelper.dp2px(VolumeActivity.this.activity, 150),
                  QMUIDisplayHelper.dp2px(VolumeActivity.this.activity, 300),
                  adapter,
                  myListener);

            listPopup.animStyle(3);
            listPopup.preferredDirection(1);
            listPopup.shadow(true);
            listPopup.offsetYIfTop(QMUIDisplayHelper.dp2px(VolumeActivity.this.activity,5));
            listPopup.skinManager(QMUISkinManager.defaultInstance(VolumeActivity.this.activity));
            listPopup.onDismiss(VolumeCurrentUnitDismissListener.INSTANCE);
            QMUIPopup popup = listPopup.show(anchor);

            VolumeActivity.this.popup = popup;
         }
      });
      // Every edit of the input reruns the conversion.
      EditText editInput = (EditText)this.getCachedView(ViewIds.edinput);
      editInput.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         @Override
         public void afterTextChanged(Editable s) {
            // Nonempty text rebuilds units from unitIndex and converts; typing 2 in the starting
            // state fills all ten units and hands 2.0 with VO_M to the adapter.
            if (!TextUtils.isEmpty(s)) {
               VolumeActivity.this.populateUnits();
               VolumeActivity.this.updateConversion();
            } else {
               // Empty text sets the value to 0.0 and redraws, leaving units and unit as they are.
               VolumeActivity.this.getAdapter().setValue(0.0D);
               VolumeActivity.this.getAdapter().notifyDataSetChanged();
            }
         }
      });
   }

   @Override
   protected int getLayoutId() {
      // Layout that holds the views reached through ViewIds.
      return R.layout.activity_volume;
   }

   /**
    * Used by the listeners to reach the list adapter past the shadowing local name.
    */
   public final UnitAdapter getAdapter() {
      return this.adapter;
   }

   /**
    * Rebuilds units from unitIndex: 0 adds all ten units in picker order, and 1 to 10 add the
    * single unit of that label, so index 6 gives only VO_L. Any other index leaves the list empty.
    * It does not notify the adapter, so the caller must redraw.
    */
   public final void populateUnits() {
      //将列表中所有元素全部删除，做好新建的准备
      this.units.clear();
      switch(this.unitIndex) {
         case 0:
            //立方千米（km）
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_KM));
            //立方米（m）
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_M));
            //立方分米（dm）
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_FM));
            //立方厘米（cm）
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_CM));
            //立方毫米（mm³）
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_HM));
            //升（l）
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_L));
            //英制加仑（uk gal）
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_UKGAL));
            //美制加仑（us gal）
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_USGAL));
            //美制液体盎司（oz）
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_MOZ));
            //英制液体盎司（oz）
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_YOZ));
            break;
         case 1:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_KM));
            break;
         case 2:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_M));
            break;
         case 3:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_FM));
            break;
         case 4:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_CM));
            break;
         case 5:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_HM));
            break;
         case 6:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_L));
            break;
         case 7:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_UKGAL));
            break;
         case 8:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_USGAL));
            break;
         case 9:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_MOZ));
            break;
         case 10:
            this.units.add(new namemolde(AreaUnitType.AreaUnit.VO_YOZ));
            break;
      }

   }

   /**
    * Does nothing on empty input; otherwise hands the adapter the parsed value and the current
    * unit, then redraws. For example "1.5" sets 1.5 and "." sets 0.0.
    */
   public final void updateConversion() {
      EditText input = (EditText)this.getCachedView(ViewIds.edinput);
      if (!TextUtils.isEmpty(input.getText())) {
         UnitAdapter unitAdapter = this.adapter;
         EditText valueInput = (EditText)this.getCachedView(ViewIds.edinput);
         // The text must parse as a double, or parseDouble throws NumberFormatException.
         // A text that is no number yet, such as a lone "." or "-", shows zero like empty input.
         try {
            unitAdapter.setValue(Double.parseDouble(valueInput.getText().toString()));
         } catch (NumberFormatException e) {
            unitAdapter.setValue(0.0D);
         }
         this.adapter.setUnit(this.unit);
         this.adapter.notifyDataSetChanged();
      }

   }

   /**
    * Static helpers that read or write fields of the given owner; of these, only setUnitIndex and
    * setUnit are called in the shown code.
    */
   public static final Activity getActivity(VolumeActivity owner) {
      return owner.activity;
   }

   public static final QMUIPopup getPopup(VolumeActivity owner) {
      return owner.popup;
   }

   public static final void setPopup(VolumeActivity owner, QMUIPopup popup) {
      owner.popup = popup;
   }

   public static final void setUnitIndex(VolumeActivity owner, int unitIndex) {
      owner.unitIndex = unitIndex;
   }

   public static final void setUnit(VolumeActivity owner, AreaUnitType.AreaUnit unit) {
      owner.unit = unit;
   }

   /**
    * units must exist before the adapter is built on it, and unit starts as VO_M until the source
    * picker changes it.
    */
   public VolumeActivity() {
      super();
      this.units = new ArrayList();
      this.unit = AreaUnitType.AreaUnit.VO_M;
      this.adapter = new UnitAdapter(this.units);
   }
}
