/*
 * Row-side counterpart of GridInfoCol. It parses comma-separated integer attributes into Integer
 * arrays and passes them to the InfoLayout size and visibility setters, with 0 as the first
 * argument of setVSize and setHSize where GridInfoCol passes 1. The owning CtlGrid is set through
 * setParent in the constructor.
 */
package com.elrivia.corelib.control.grid;

import com.elrivia.corelib.control.CtlGrid;
import com.elrivia.corelib.control.chart.KernelCore.Packet;
import com.elrivia.corelib.shared.data.OpenScriptInfo;

import java.util.ArrayList;

import net.meltelix.lib.__Memory;
import net.meltelix.lib.__String;

/**
 * CtlGrid 레이아웃 중 ROW영역
 *
 * */
public class GridInfoRow extends InfoLayout {
    /**
     * 생성자
     */
    public GridInfoRow(CtlGrid obj) {
        super();
        setParent(obj);
    }

    @Override
    public void setXMLAttribute(String name, String value) {
        if (name == null) {
            return;
        }

        // Each comma-separated field becomes one Integer in order. A field whose length (cur) is
        // zero becomes 0 instead of being parsed.
        final ArrayList values = new ArrayList();
        values.ensureCapacity(10);
        __Memory.__SplitDelegate handler = new __Memory.__SplitDelegate() {
            @Override
            public boolean pickup(int idx, char[] memory, int off, int all, int cur) {
                Integer item = Integer.valueOf(cur <= 0 ? 0 : __String.toint(memory, off, cur));
                values.add(item);

                return true;
            }
        };
        __Memory.split(value.toCharArray(), ',', handler);

        values.trimToSize();
        Integer[] array = new Integer[values.size()];
        values.toArray(array);

        // The first matching decoded key wins. Names that match nothing are still parsed, but
        // leave the layout unchanged.
        if (name.equals(OpenScriptInfo.decodeString(""))) {
            setVSize(0, array);
        } else if (name.equals(Packet.xorDecode(""))) {
            setHSize(0, array);
        } else if (name.equals(OpenScriptInfo.decodeString(""))) {
            setVVis(array);
        } else if (name.equals(Packet.xorDecode(""))) {
            setHVis(array);
        }
    }

}
