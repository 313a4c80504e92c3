/*
 * Inflates a layout holding a back area and a grid, then fills the grid with twelve key labels
 * through a SimpleAdapter bound to each item's text view. The list, grid and back area are exposed
 * so the host wires the clicks and reads the labels.
 */
package midavo.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import midavo.car.R;

/**
 * A digit keyboard. Key positions: 0-8 are "1"-"9", 9 is confirm, 10 is "0", 11 is backspace;
 * each key's text is under "name" in getValueList(). The user handles the grid's item clicks.
 */
public class VirtualKeyboardView extends RelativeLayout {
    private ArrayList<Map<String, String>> valueList;
    private GridView gridView;
    private RelativeLayout layoutBack;

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.layout_virtual_keyboard, this);
        layoutBack = view.findViewById(R.id.layoutBack);
        gridView = view.findViewById(R.id.gv_keybord);
        valueList = new ArrayList<>();
        // i runs from 1 to 12 and lands at position i - 1: 1–9 become digit labels at 0–8, 10 the
        // confirm label at 9, 11 the digit 0 at 10, and 12 the backspace label at 11. In a
        // three-column grid this puts 0 between confirm and backspace.
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", "确定");
            } else if (i == 11) {
                map.put("name", "0");
            } else {
                map.put("name", "删除");
            }
            valueList.add(map);
        }
        gridView.setAdapter(new SimpleAdapter(context, valueList, R.layout.layout_virtual_keyboard_item,
                new String[]{"name"}, new int[]{R.id.tv_keys}));
    }

    /**
     * The field itself is returned, and the adapter reads the same maps.
     */
    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public GridView getGridView() {
        return gridView;
    }

    public RelativeLayout getLayoutBack() {
        return layoutBack;
    }
}
