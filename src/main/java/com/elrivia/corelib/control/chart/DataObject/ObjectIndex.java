/*
 * Groups the series (ObjectElement) of one chart indicator in an ordered list and exposes
 * index-based calls that forward to each element's PacketMemory. The class also tracks a max/min
 * value with their positions, a title rect, a float precision and ten function-parameter slots.
 * LoadNewObjLogicDB fills the list from configuration keyed by the logic name, so SetObjLogicName
 * must run first. The data accessors must run after that, because each of them dereferences an
 * element's packet without a null check. init resets every scalar and the parameter slots but
 * leaves the element list untouched.
 */
package com.elrivia.corelib.control.chart.DataObject;

import com.elrivia.corelib.control.chart.Config.ConfigDefaltSet;
import com.elrivia.corelib.control.chart.KernelCore.GlobalEnums;
import com.elrivia.corelib.control.chart.KernelCore.GlobalRect;
import com.elrivia.corelib.control.chart.KernelCore.GlobalStructs;
import com.elrivia.corelib.control.grid.GridInfoStateComp;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.DrawUtil;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;

import net.meltelix.lib.__String;

public class ObjectIndex {

    private boolean showMaxMin;
    private boolean titleNameShow;
    private GlobalEnums.ENObjectKindType objectKindType;
    private GlobalEnums.ENObjectYScaleType yScaleType;
    private String logicName;
    /**
     * Always ten slots after init. GetLogicFuncParam checks the range, but the setters do not, so
     * an index outside 0..9 throws ArrayIndexOutOfBoundsException.
     */
    private GlobalStructs.ST_FUNCTION_PARAM logicFuncParams[];
    private GlobalRect titleRect;
    private int floatingPoint;
    private double maxValue;
    private double minValue;
    private int maxIndex;
    private int minIndex;
    private int logicVarCount;

    /**
     * Public and shared by every index-based method below; the position of an element in this list
     * is the nindex/nobjelmindex that callers pass in.
     */
    public ArrayList<ObjectElement> m_objElementArray = new ArrayList<>();

    public ObjectIndex() {
        // Set to null here, then replaced at once by init, which allocates the ten slots.
        logicFuncParams = null;

        init();
    }

    public void init() {
        objectKindType = GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_INDICA;
        yScaleType = GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_LOGIC;
        showMaxMin = false;
        titleNameShow = true;
        titleRect = new GlobalRect();
        floatingPoint = -1;

        // With the infinities as starting values, any finite value is above the initial max and
        // below the initial min.
        maxValue = Double.NEGATIVE_INFINITY;
        minValue = Double.POSITIVE_INFINITY;

        // -1 marks that no max or min position has been recorded yet.
        maxIndex = -1;
        minIndex = -1;

        logicVarCount = 0;
        logicFuncParams = new GlobalStructs.ST_FUNCTION_PARAM[10];
        // The array has just been created, so every slot is null and all ten receive a freshly
        // allocated parameter.
        for (int i = 0; i < 10; ++i) {
            if (logicFuncParams[i] == null) {
                logicFuncParams[i] = GlobalStructs.ST_FUNCTION_PARAM.AllocFunction();
            }
        }
    }

    public void AddObjLogicSameLastBasic(int nindex) {
        // This method and the other packet-forwarding calls throw IndexOutOfBoundsException for a
        // bad index, and NullPointerException if the element has no packet created.
        m_objElementArray.get(nindex).GetElementPacket().AddLastBasic();
    }

    public boolean isTitleNameShow() {
        return titleNameShow;
    }

    public int AddShiftObjLogicBasicData(int nindex, GlobalStructs.ST_PACKET_COREDATA ppack) {
        // The AddShift variants always pass true as their final flag, unlike the plain Add calls,
        // which take isUpdateTimer from the caller.
        return m_objElementArray.get(nindex).GetElementPacket().AddShiftBasic(ppack, true);
    }

    public ObjectElement AddObjEmptyElement() {
        ObjectElement pemtyelement = new ObjectElement();
        m_objElementArray.add(pemtyelement);

        return pemtyelement;
    }

    public int AddObjLogicSameLastData(int nindex, GlobalEnums.ENPacketDataType dtype, boolean isUpdateTimer) {
        return m_objElementArray.get(nindex).GetElementPacket().AddSameLast(dtype, isUpdateTimer);
    }

    public void SetObjValidStart(int i, int nstart) {

        ObjectElement pobjele = m_objElementArray.get(i);
        // The null test covers a null stored in the list; an out-of-range i still throws in get,
        // and a missing packet still throws on the next call.
        if (pobjele != null)
            pobjele.GetElementPacket().SetValidStartIndex(nstart);
    }


    public void SetObjMinValue(double minval) {
        minValue = minval;
    }

    public void UpdateObjLogicData(int nindex, double data) {
        m_objElementArray.get(nindex).GetElementPacket().Update(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, data);
    }

    public int AddObjLogicData(int nindex, double data, boolean isUpdateTimer) {
        return m_objElementArray.get(nindex).GetElementPacket().Add(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, data, isUpdateTimer);
    }

    public void SetObjectKindType(GlobalEnums.ENObjectKindType otype) {
        objectKindType = otype;
    }

    public int AddObjLogicData(int i, GlobalEnums.ENPacketDataType ntype, double data, boolean isUpdateTimer) {
        return m_objElementArray.get(i).GetElementPacket().Add(ntype, data, isUpdateTimer);
    }

    public int AddObjLogicBasicData(int nindex, GlobalStructs.ST_PACKET_COREDATA ppack) {
        return m_objElementArray.get(nindex).GetElementPacket().AddBasic(ppack);
    }

    public void SetShowMaxMinData(boolean isshow) {
        showMaxMin = isshow;
    }

    public final double GetObjMinValue() {
        return minValue;
    }

    public GlobalEnums.ENObjectYScaleType GetObjYScaleType() {
        return yScaleType;
    }

    public GlobalEnums.ENObjectKindType GetObjectKindType() {
        return objectKindType;
    }

    public int GetObjFloatingPoint() {
        return floatingPoint;
    }

    public void AddShiftObjLogicSameLastBasic(int nindex) {
        m_objElementArray.get(nindex).GetElementPacket().AddShiftLastBasic(true);
    }

    public int AddShiftObjLogicData(int nindex, double data) {
        return m_objElementArray.get(nindex).GetElementPacket().AddShift(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, data, true);
    }

    public GlobalRect GetObjTitleRect() {
        return titleRect;
    }

    public void SetLogicFuncParam_Value(int i, double data) {
        logicFuncParams[i].dValue = (data);
    }

    public void SetLogicVarCount(int nvarcount) {
        logicVarCount = nvarcount;
    }

    public void SetObjYScaleType(GlobalEnums.ENObjectYScaleType ytype) {
        yScaleType = ytype;
    }

    public void SetObjMaxValue(double data) {
        maxValue = data;
    }

    public void SetObjMinIndex(int index) {
        minIndex = index;
    }

    public void SetObjFloatPoint(int nbaspoint) {
        floatingPoint = nbaspoint;
    }

    public int GetObjMaxIndex() {
        return maxIndex;
    }

    public void SetObjMaxIndex(int index) {
        maxIndex = index;
    }

    public final double GetObjMaxValue() {
        return maxValue;
    }

    public void setTitleNameShow(boolean isshow) {
        titleNameShow = isshow;
    }

    public void SetLogicFuncParam(int i, GlobalStructs.ST_FUNCTION_PARAM param) {
        logicFuncParams[i] = param;
    }

    public boolean IsShowMaxMinData() {
        return showMaxMin;
    }

    public int GetLogicVarCount() {
        return logicVarCount;
    }

    public String GetObjLogicName() {
        return logicName;
    }

    public GlobalStructs.ST_FUNCTION_PARAM GetLogicFuncParam(int i) {
        if (i >= 0 && i < 10)
            return logicFuncParams[i];

        return null;
    }

    public void SetObjTitleRect(GlobalRect r) {
        // The index keeps its own GlobalRect instance (creating it if needed) and passes r to its
        // CopyRect, rather than storing r the way ObjectElement.SetElmTitleRect does.
        if (titleRect == null)
            titleRect = new GlobalRect();

        titleRect.CopyRect(r);
    }

    public int GetObjMinIndex() {
        return minIndex;
    }

    public void SetObjLogicName(String objlogicname) {
        logicName = objlogicname;
    }

    public void ClearAllObjPacket() {
        // Elements are kept; only their packet contents are emptied, and any element without a
        // packet is skipped by ClearElementPacket's own null check.
        if (m_objElementArray.size() <= 0)
            return;

        for (int i = 0; i < m_objElementArray.size(); i++) {
            ObjectElement elm = m_objElementArray.get(i);
            elm.ClearElementPacket();
        }
    }

    public void UpdateObjLogicData(int nobjelmindex, GlobalEnums.ENPacketDataType dataindex, double data, int nblockindex) {
        ObjectElement objele = m_objElementArray.get(nobjelmindex);

        // Any negative block index, not only -1, takes the overload without a block argument.
        if (nblockindex < 0) {
            objele.GetElementPacket().Update(dataindex, data);
        } else {
            objele.GetElementPacket().Update(nblockindex, dataindex, data);
        }
    }

    public void SetElmLineStyle(int nindex, int linestyle) {
        m_objElementArray.get(nindex).SetLineStyle(linestyle);
    }

    public int GetElmLineColor(int nindex) {
        return m_objElementArray.get(nindex).GetLineColor();
    }

    public boolean LoadNewObjLogicDB() {
        String objlogicname = logicName;
        GlobalEnums.ENObjectIndicaType objindicatype = GlobalEnums.ENObjectIndicaType.GE_OBJECT_INDICA_LINE;

        // The logic name is compared with decoded constant names, and the first match builds four
        // close-only line elements. Their colours and names come from the ConfigDefaltSet accrue
        // tables, and the method then returns without reading any configuration. A null logicName
        // throws here.
        if (objlogicname.equals(DrawUtil.decodeString(""))) {
            for (int i = 0; i < 4; i++) {
                ObjectElement objelm = new ObjectElement();
                objelm.CreateElementPacket(GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_CLOSE);
                objelm.SetLineStyle(0);
                objelm.SetLineWeight(1);
                objelm.SetLineColor(Util.makeColor(ConfigDefaltSet.m_AccrueColor[i]));
                objelm.SetElmLogicName(ConfigDefaltSet.m_AccrueName[i]);
                objelm.SetElmIndicaType(objindicatype);

                m_objElementArray.add(objelm);
            }
            return true;
        }

        // One decoded name is mapped to a different decoded name before the configuration lookup,
        // so both names share one configuration entry.
        if (objlogicname.equals(GridInfoStateComp.decodeString("")))
            objlogicname = DrawUtil.decodeString("");

        // For kinds other than indicator, nothing is added and the method still returns true.
        if (objectKindType == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_INDICA) {
            int nvarcount;
            String objdata = ConfigUtil.getString(objlogicname, "");
            String sfuncparamname = "";
            String[] varofs = null;
            String[] coloreles = null;
            String[] funcparamname = null;

            if (!objdata.equals("") && !objdata.equals(GridInfoStateComp.decodeString(""))) {
                // The configuration string is split into sections. For one name, section 0 lists
                // variable offsets, section 1 lists parameter names and section 2 lists colours.
                // For the others, section 0 holds parameter names and section 1 colours. A string
                // with too few sections throws ArrayIndexOutOfBoundsException.
                String[] objdataparts = objdata.split(DrawUtil.decodeString(""));
                if (objlogicname.equals(GridInfoStateComp.decodeString(""))) {
                    varofs = objdataparts[0].split(DrawUtil.decodeString(""));
                    funcparamname = objdataparts[1].split(GridInfoStateComp.decodeString(""));
                    coloreles = objdataparts[2].split(DrawUtil.decodeString(""));
                    nvarcount = varofs.length;
                } else {
                    funcparamname = objdataparts[0].split(GridInfoStateComp.decodeString(""));
                    coloreles = objdataparts[1].split(DrawUtil.decodeString(""));
                    // The element count follows the number of colours, except for one name, which
                    // is forced to a single element.
                    nvarcount = objlogicname.equals(GridInfoStateComp.decodeString("")) ? 1 : coloreles.length;
                }
            } else {
                // When configuration holds nothing for the name, one name falls back to a default
                // entry read under another key, and every name ends with a single element.
                if (objlogicname.equals(DrawUtil.decodeString(""))) {
                    String[] defaultparts = ConfigUtil.getString(GridInfoStateComp.decodeString(""), "").split(DrawUtil.decodeString(""));
                    varofs = defaultparts[0].split(GridInfoStateComp.decodeString(""));
                    funcparamname = defaultparts[1].split(DrawUtil.decodeString(""));
                    coloreles = defaultparts[2].split(GridInfoStateComp.decodeString(""));
                }
                nvarcount = 1;
            }

            ObjectElement objelm = null;
            for (int i = 0; i < nvarcount; i++) {
                objelm = new ObjectElement();
                // Each series gets a full price-block packet, with line style 0 and line weight 0.
                objelm.CreateElementPacket(GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL);
                objelm.SetLineStyle(0);
                objelm.SetLineWeight(0);

                if (!objlogicname.equals(DrawUtil.decodeString("")) && !objlogicname.equals(GridInfoStateComp.decodeString(""))) {
                    // If no colour list was read, a fixed resource colour is used. Otherwise
                    // colour i is parsed as an integer, so non-numeric text throws
                    // NumberFormatException, and too few colours throws
                    // ArrayIndexOutOfBoundsException.
                    if (coloreles == null) {
                        objelm.SetLineColor(ResourceManager.getColor(131));
                    } else {
                        objelm.SetLineColor(Integer.parseInt(coloreles[i]));
                    }

                    // The element name is chosen from ConfigDefaltSet by the logic name.
                    // objindicatype is declared outside the loop, so once a branch switches it to
                    // dot, oscbar or bar, every later element in the loop keeps that type too.
                    if (objlogicname.equals(DrawUtil.decodeString(""))) {
                        sfuncparamname = ConfigDefaltSet.m_BollingerName[i];
                    } else if (objlogicname.equals(GridInfoStateComp.decodeString(""))) {
                        objindicatype = GlobalEnums.ENObjectIndicaType.GE_OBJECT_INDICA_DOT;
                        sfuncparamname = ConfigDefaltSet.getChartName(objlogicname);
                    } else if (objlogicname.equals(DrawUtil.decodeString(""))) {
                        sfuncparamname = ConfigDefaltSet.m_RSIName[i];
                    } else if (objlogicname.equals(GridInfoStateComp.decodeString(""))) {
                        sfuncparamname = ConfigDefaltSet.m_DisparityText[i];
                    } else if (objlogicname.equals(DrawUtil.decodeString(""))) {
                        sfuncparamname = ConfigDefaltSet.m_SonarName[i];
                    } else if (objlogicname.equals(GridInfoStateComp.decodeString(""))) {
                        objindicatype = GlobalEnums.ENObjectIndicaType.GE_OBJECT_INDICA_OSCBAR;
                        sfuncparamname = ConfigDefaltSet.getChartFullName(objlogicname);
                    } else if (objlogicname.equals(DrawUtil.decodeString(""))) {
                        sfuncparamname = ConfigDefaltSet.m_StochasticName[i];
                    } else if (objlogicname.equals(GridInfoStateComp.decodeString(""))) {
                        sfuncparamname = ConfigDefaltSet.getChartFullName(objlogicname);
                        objindicatype = GlobalEnums.ENObjectIndicaType.GE_OBJECT_INDICA_BAR;
                    } else if (!objlogicname.equals(DrawUtil.decodeString("")) && !objlogicname.equals(GridInfoStateComp.decodeString(""))) {
                        if (objlogicname.equals(DrawUtil.decodeString("")) || objlogicname.equals(GridInfoStateComp.decodeString(""))) {
                            sfuncparamname = ConfigDefaltSet.getChartFullName(objlogicname);
                            objindicatype = GlobalEnums.ENObjectIndicaType.GE_OBJECT_INDICA_OSCBAR;
                        }
                    } else {
                        objelm.SetLineColor(ResourceManager.getColor(1));
                        sfuncparamname = ConfigDefaltSet.getChartFullName(objlogicname);
                    }
                } else {
                    // Offsets select the colour and name. For example, with varofs {"2","0"},
                    // element 0 takes colours[2] and names[2], and element 1 takes colours[0] and
                    // names[0].
                    objelm.SetLineColor(Integer.parseInt(coloreles[Integer.parseInt(varofs[i])]));
                    sfuncparamname = funcparamname[Integer.parseInt(varofs[i])];
                }

                objelm.SetElmLogicName(sfuncparamname);
                objelm.SetElmIndicaType(objindicatype);

                m_objElementArray.add(objelm);
            }

            // Two named cases get fixed parameters. The first gets one parameter of 20.0 with a
            // label built around that value, and the second gets two parameters of 14.
            if (objlogicname.equals(DrawUtil.decodeString(""))) {
                logicVarCount = 1;
                logicFuncParams[0].dValue = 20.0;
                logicFuncParams[0].strName = GridInfoStateComp.decodeString("") + logicFuncParams[0].dValue + DrawUtil.decodeString("");
            } else if (objlogicname.equals(GridInfoStateComp.decodeString(""))) {
                logicVarCount = 2;
                logicFuncParams[0].strName = DrawUtil.decodeString("");
                logicFuncParams[0].dValue = 14;

                logicFuncParams[1].strName = GridInfoStateComp.decodeString("");
                logicFuncParams[1].dValue = 14;
            } else {
                // In the general case the method returns false when no parameter list was read,
                // after the elements have already been added to the list.
                if (funcparamname == null)
                    return false;

                logicVarCount = funcparamname.length;

                for (int i = 0; i < logicVarCount; i++) {
                    logicFuncParams[i].dValue = __String.todouble(funcparamname[i]);
                }
            }
        }
        return true;
    }

    // A block index of -1 selects the last block, -2 the one before it.
    public GlobalStructs.ST_PACKET_COREDATA GetObjLogicBasicData(int nobjelmindex, int nblockindex) {
        ObjectElement objele = m_objElementArray.get(nobjelmindex);

        if (nblockindex == -1) {
            return objele.GetElementPacket().GetLastBasic();
        } else if (nblockindex == -2) {
            return objele.GetElementPacket().GetLastPrevBasic();
        }

        // Any other value, including other negative ones such as -3, is passed to GetBasic
        // unchanged.
        return objele.GetElementPacket().GetBasic(nblockindex);
    }

    public void SetObjElmName(int nindex, String lognename) {
        ObjectElement elm = m_objElementArray.get(nindex);
        elm.SetElmLogicName(lognename);
    }

    public double GetObjLogicData(int nobjelmindex, int nblockindex) {
        ObjectElement objele = m_objElementArray.get(nobjelmindex);
        // The same -1/-2 convention as GetObjLogicBasicData applies, here reading the close field
        // only.
        if (nblockindex == -1) {
            return objele.GetElementPacket().GetLastValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE);
        } else if (nblockindex == -2) {
            return objele.GetElementPacket().GetLastPrevValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE);
        }
        return objele.GetElementPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, nblockindex);
    }

    public double GetObjLogicData(int nobjelmindex, GlobalEnums.ENPacketDataType dataindex, int nblockindex) {
        ObjectElement objele = m_objElementArray.get(nobjelmindex);
        if (nblockindex == -1) {
            return objele.GetElementPacket().GetLastValue(dataindex);
        } else if (nblockindex == -2) {
            return objele.GetElementPacket().GetLastPrevValue(dataindex);
        }


        return objele.GetElementPacket().GetValue(dataindex, nblockindex);
    }

    public void setObjElementCount(int nelmcount) {
        // This method can only shrink the list; a larger count returns without adding anything.
        if (m_objElementArray.size() < nelmcount)
            return;

        // Removal runs from the end, down to max(nelmcount, 0). For example, size 5 with nelmcount
        // 2 removes indices 4, 3 and 2, and a negative count empties the list.
        for (int i = m_objElementArray.size() - 1; i >= Math.max(nelmcount, 0); i--) {
            m_objElementArray.remove(i);
        }
    }

    public void UpdateObjLogicBasicData(int nobjelmindex, GlobalStructs.ST_PACKET_COREDATA ppack, int nbloclindex) {
        ObjectElement objele = m_objElementArray.get(nobjelmindex);
        // As in UpdateObjLogicData, any negative block index takes the overload without a block
        // argument.
        if (nbloclindex < 0) {
            objele.GetElementPacket().UpdateBasic(ppack);
        } else {
            objele.GetElementPacket().UpdateBasic(nbloclindex, ppack);
        }
    }

    public int GetObjElmNameIndex(String logicname) {
        for (int i = 0; i < m_objElementArray.size(); i++) {
            ObjectElement elm = m_objElementArray.get(i);
            // The first element whose name matches ignoring case wins, and -1 means no match. A
            // null logicname throws NullPointerException.
            int lec = logicname.compareToIgnoreCase(elm.GetElmLogicName());
            if (lec == 0)
                return i;
        }
        return -1;
    }

    public ObjectElement GetObjElement(int i) {
        return m_objElementArray.get(i);
    }

    public int GetElmLineStyle(int i) {
        return m_objElementArray.get(i).GetLineStyle();
    }

    public final int GetObjElementCount() {
        return m_objElementArray.size();
    }

    // Decodes an encoded string by XOR-ing its characters, from the end, with two alternating keys.
    public static String decodeString(String s) {
        int length = s.length();
        char[] chars = new char[length];
        // As in ObjectElement.decodeString, keys alternate by position from the end, here 0x36 for
        // the last character and 0x6d for the one before it.
        int i = length - 1;
        while (i >= 0) {
            char ch = s.charAt(i);
            int next = i - 1;
            chars[i] = (char) (ch ^ 0x36);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (s.charAt(next) ^ 0x6d);
        }
        return new String(chars);
    }
}
