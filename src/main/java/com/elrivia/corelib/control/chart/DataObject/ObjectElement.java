/*
 * Holds the drawing settings of one chart series and owns the PacketMemory buffer that stores its
 * data. The settings are up-side, down-side and off-side colours, line colour, style and weight,
 * indicator type, title rect and a logic name, all kept as plain get/set pairs. The packet does
 * not exist until CreateElementPacket runs, so GetElementPacket returns null before that call and
 * after DeleteElementPacket. A static helper decodes strings with a two-key XOR.
 */
package com.elrivia.corelib.control.chart.DataObject;

import com.elrivia.corelib.control.chart.KernelCore.GlobalEnums;
import com.elrivia.corelib.control.chart.KernelCore.GlobalRect;
import com.elrivia.corelib.control.chart.KernelCore.PacketMemory;
import com.elrivia.corelib.util.ResourceManager;

public class ObjectElement {

    private String logicName;
    /**
     * The starting colours are taken from ResourceManager slots when the element is constructed,
     * and any setter can replace them later.
     */
    private int upSideColor = ResourceManager.getColor(1);
    private int dnSideColor = ResourceManager.getColor(2);
    private int offSideColor = ResourceManager.getColor(3);
    private int lineColor = ResourceManager.getColor(4);
    private int lineStyle;
    private int lineWeight = 1;
    private GlobalEnums.ENObjectIndicaType indicaType;
    private GlobalRect titleRect = new GlobalRect();
    /**
     * Stays null until CreateElementPacket is called, and any caller that dereferences
     * GetElementPacket depends on that call having been made.
     */
    private PacketMemory elementPacket = null;

    public int GetLineWeight() {
        return lineWeight;
    }

    public void SetElmTitleRect(GlobalRect r) {
        // Stores the caller's GlobalRect object itself, so later changes the caller makes to r
        // also show up through GetElmTitleRect.
        titleRect = r;
    }

    public void DeleteElementPacket() {
        // Calling this when no packet exists does nothing; otherwise the packet is cleared and
        // then released.
        if (elementPacket == null)
            return;

        elementPacket.ClearPacket();
        elementPacket = null;
    }

    public void CreateElementPacket(GlobalEnums.ENPacketStructType nPacketStructType) {
        // An existing packet is kept and reused: its structure type is switched and its contents
        // are cleared, so no second PacketMemory is ever allocated.
        if (elementPacket != null) {
            elementPacket.SetPacketStructType(nPacketStructType);
            elementPacket.ClearPacket();
            return;
        }

        elementPacket = new PacketMemory();
        elementPacket.SetPacketStructType(nPacketStructType);
    }

    public void SetLineStyle(int linestyle) {
        lineStyle = linestyle;
    }

    public GlobalEnums.ENObjectIndicaType GetElmIndicaType() {
        return indicaType;
    }

    public void SetDnSideColor(int color) {
        dnSideColor = color;
    }

    public void SetOffInSideColor(int color) {
        offSideColor = color;
    }

    public void SetElmLogicName(String logicname) {
        logicName = logicname;
    }

    public void ClearElementPacket() {
        // Unlike DeleteElementPacket, the packet object stays attached to the element; only its
        // contents are cleared.
        if (elementPacket == null)
            return;

        elementPacket.ClearPacket();
    }

    public void SetLineColor(int color) {
        lineColor = color;
    }

    public GlobalRect GetElmTitleRect() {
        return titleRect;
    }

    public PacketMemory GetElementPacket() {
        return elementPacket;
    }

    public void SetLineWeight(int weight) {
        lineWeight = weight;
    }

    public int GetOffSideColor() {
        return offSideColor;
    }

    public int GetDnSideColor() {
        return dnSideColor;
    }

    public int GetUpSideColor() {
        return upSideColor;
    }

    public int GetLineColor() {
        return lineColor;
    }

    public void SetUpSideColor(int color) {
        upSideColor = color;
    }

    public String GetElmLogicName() {
        return logicName;
    }

    public void SetElmIndicaType(GlobalEnums.ENObjectIndicaType indicatype) {
        indicaType = indicatype;
    }

    public int GetLineStyle() {
        return lineStyle;
    }

    // Decodes an encoded string by XOR-ing its characters, from the end, with two alternating keys.
    public static String decodeString(String s) {
        int length = s.length();
        char[] chars = new char[length];
        // Keys are chosen by position counted from the end, so for a length of 3, indices 2 and 0
        // use 0x53 and index 1 uses 0x11.
        int i = length - 1;
        while (i >= 0) {
            char ch = s.charAt(i);
            int next = i - 1;
            chars[i] = (char) (ch ^ 0x53);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (s.charAt(next) ^ 0x11);
        }
        return new String(chars);
    }
}
