/*
 * Stores per-column layout lists for a CtlGrid: scaled and raw sizes plus visibility flags, each
 * for a vertical and a horizontal axis. setVectorData and updateVectorData parse String or Integer
 * arrays and append to these lists, so the reset methods must run first to replace values. Getters
 * read the horizontal lists when parent.m_oFormMgr.getScreenType() is 1 and the vertical lists
 * otherwise, so setParent must come before them. Subclasses supply XML attribute handling.
 */
package com.elrivia.corelib.control.grid;

import com.elrivia.corelib.control.CtlGrid;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;

public abstract class InfoLayout
{
    /**
     * dataType codes for setVectorData and updateVectorData; any other code parses the values but
     * stores nothing.
     */
    public final int vSizeType = 0;
    public final int hSizeType = 1;
    public final int vVisibleType = 2;
    public final int hVisibleType = 3;
    public final int modePortrait = 0;
    public final int modeLandscape = 1;
    public final int modeFixed = 2;
    /**
     * Scaled sizes; realVSizes and realHSizes hold the raw values at the same indexes, because
     * both are filled in the same loop.
     */
    public ArrayList<Integer> vSizes = new ArrayList<Integer>();
    public ArrayList<Integer> hSizes = new ArrayList<Integer>();
    public ArrayList<Integer> realVSizes = new ArrayList<Integer>();
    public ArrayList<Integer> realHSizes = new ArrayList<Integer>();
    public ArrayList<Integer> vVisibles = new ArrayList<Integer>();
    public ArrayList<Integer> hVisibles = new ArrayList<Integer>();
    public int screenMode = 0;
    public CtlGrid parent;
    public ArrayList<GridColumn> columns = new ArrayList<GridColumn>();

    public void setParent(CtlGrid grid)
    {
        parent = grid;
    }

    /**
     * Every list is cleared and set to null, so no other method may be called afterwards.
     */
    public void destroy()
    {
        parent = null;

        vSizes.clear();
        vSizes = null;

        hSizes.clear();
        hSizes = null;

        realVSizes.clear();
        realVSizes = null;

        realHSizes.clear();
        realHSizes = null;

        vVisibles.clear();
        vVisibles = null;

        hVisibles.clear();
        hVisibles = null;

        columns.clear();
        columns = null;
    }

    public abstract void setXMLAttribute(String name, String value);

    public void setScreenMode(int screenMode)
    {
        this.screenMode = screenMode;
    }

    /**
     * Each scaled size is the difference between the scaled running edges, resize(sum+w) -
     * resize(sum), so rounding does not add up across columns; if calcResize rounded x*1.5, widths
     * 5 and 5 would give 8 and 7 (8-0, 15-8), totalling 15. A non-numeric entry throws
     * NumberFormatException, and mode only affects the size types.
     */
    public void setVectorData(int dataType, String[] vData, int mode)
    {
        if (vData == null)
        {
            return;
        }
        int trimResize;
        int tmpSum = 0;
        for (int i = 0; i < vData.length; i++)
        {
            // Trimmed values are written back into the caller's array.
            String sData = vData[i] = vData[i].trim();
            trimResize = Integer.parseInt(sData);

            if (dataType == vSizeType)
            {
                realVSizes.add(trimResize);
                sData = Integer.toString(
                        Util.calcResize(tmpSum + trimResize, mode, 0) - Util.calcResize(tmpSum, mode, 0));
                vSizes.add(Integer.parseInt(sData));
            }
            else if (dataType == hSizeType)
            {
                realHSizes.add(trimResize);
                sData = Integer.toString(
                        Util.calcResize(tmpSum + trimResize, mode, 1) - Util
                                .calcResize(tmpSum, mode, 1));
                hSizes.add(Integer.parseInt(sData));
            }
            else if (dataType == vVisibleType)
            {
                vVisibles.add(Integer.parseInt(sData));
            }
            else if (dataType == hVisibleType)
            {
                hVisibles.add(Integer.parseInt(sData));
            }
            // Running raw total, the left edge of the next column before scaling.
            tmpSum += trimResize;
        }
    }

    /**
     * Scales each entry on its own instead of using running edges: mode 1 uses calcResize(value,
     * 0, 0), mode 2 uses calcResize(value, 1, 0), and other modes keep the raw number; visibility
     * values are scaled the same way.
     */
    public void updateVectorData(int dataType, String[] vData, int mode)
    {
        if (vData == null)
        {
            return;
        }
        int nData = 0;
        int realValue = 0;
        for (int i = 0; i < vData.length; i++)
        {
            String value = vData[i] = vData[i].trim();
            realValue = Integer.parseInt(value);

            if (mode == 1)
            {
                nData = Util.calcResize(value, 0, 0);
            }
            else if (mode == 2)
            {
                nData = Util.calcResize(value, 1, 0);
            }
            else
            {
                nData = Integer.parseInt(value);
            }

            if (dataType == vSizeType)
            {
                vSizes.add(nData);
                realVSizes.add(realValue);
            }
            else if (dataType == hSizeType)
            {
                hSizes.add(nData);
                realHSizes.add(realValue);
            }
            else if (dataType == vVisibleType)
            {
                vVisibles.add(nData);
            }
            else if (dataType == hVisibleType)
            {
                hVisibles.add(nData);
            }
        }
    }

    /**
     * Same cumulative-edge scaling as the String version; a null element fails when it is unboxed.
     */
    public void setVectorData(int dataType, Integer[] vData, final int mode)
    {
        if (vData == null)
        {
            return;
        }
        int trimResize;
        int tmpSum = 0;
        for (int nData : vData)
        {
            trimResize = nData;

            if (dataType == vSizeType)
            {
                realVSizes.add(nData);
                // nData is overwritten with the scaled width, while trimResize keeps the raw value
                // for the running total.
                nData = Util.calcResize(tmpSum + nData, mode, 0) - Util.calcResize(tmpSum, mode, 0);
                vSizes.add(nData);
            }
            else if (dataType == hSizeType)
            {
                realHSizes.add(nData);
                nData = Util.calcResize(tmpSum + nData, mode, 1) - Util
                        .calcResize(tmpSum, mode, 1);
                hSizes.add(nData);
            }
            else if (dataType == vVisibleType)
            {
                vVisibles.add(nData);
            }
            else if (dataType == hVisibleType)
            {
                hVisibles.add(nData);
            }
            tmpSum += trimResize;
        }
    }

    public CtlGrid getParent()
    {
        return parent;
    }

    /**
     * Count comes from the scaled list of the active axis, which is filled together with its raw
     * list.
     */
    public int getRealSumSize()
    {
        if (parent.m_oFormMgr.getScreenType() == 1)
        {
            return getRealSumSize(hSizes.size());
        }
        else
        {
            return getRealSumSize(vSizes.size());
        }
    }

    /**
     * No bounds check: nEndCol greater than the raw list size throws IndexOutOfBoundsException.
     */
    public int getRealSumSize(int nEndCol)
    {
        int nSum = 0;
        for (int i = 0; i < nEndCol; i++)
        {
            if (parent.m_oFormMgr.getScreenType() == 1)
            {
                nSum += realHSizes.get(i);
            }
            else
            {
                nSum += realVSizes.get(i);
            }
        }
        return nSum;
    }

    public int getRealSumSize(int nStartCol, int nEndCol)
    {
        int nSum = 0;
        for (int i = nStartCol; i < nEndCol; i++)
        {
            if (parent.m_oFormMgr.getScreenType() == 1)
            {
                nSum += realHSizes.get(i);
            }
            else
            {
                nSum += realVSizes.get(i);
            }
        }
        return nSum;
    }

    public int getSumSize()
    {
        if (parent.m_oFormMgr.getScreenType() == 1)
        {
            return getSumSize(hSizes.size());
        }
        else
        {
            return getSumSize(vSizes.size());
        }
    }

    /**
     * Indexes past the list end are skipped, so an oversized nEndCol returns the full total; the
     * range overload below has no such check.
     */
    public int getSumSize(int nEndCol)
    {
        int nSum = 0;
        for (int i = 0; i < nEndCol; i++)
        {
            if (parent.m_oFormMgr.getScreenType() == 1)
            {
                if (hSizes.size() <= i)
                {
                    continue;
                }
                nSum += hSizes.get(i);
            }
            else
            {
                if (vSizes.size() <= i)
                {
                    continue;
                }
                nSum += vSizes.get(i);
            }
        }
        return nSum;
    }

    public int getSumSize(int nStartCol, int nEndCol)
    {
        int nSum = 0;
        for (int i = nStartCol; i < nEndCol; i++)
        {
            if (parent.m_oFormMgr.getScreenType() == 1)
            {
                nSum += hSizes.get(i);
            }
            else
            {
                nSum += vSizes.get(i);
            }
        }
        return nSum;
    }

    /**
     * Returns 0 for an index past the active axis list.
     */
    public int getSize(int nIndex)
    {
        if (parent.m_oFormMgr.getScreenType() == 1)
        {
            return getHSize(nIndex);
        }
        else
        {
            return getVSize(nIndex);
        }
    }

    public int getHSize(int i)
    {
        if (i < getHSizeLen())
        {
            return hSizes.get(i);
        }
        return 0;
    }

    public int getVSize(int i)
    {
        if (i < getVSizeLen())
        {
            return vSizes.get(i);
        }
        return 0;
    }

    public int getRealSize(int nIndex)
    {
        if (parent.m_oFormMgr.getScreenType() == 1)
        {
            return getRealHSize(nIndex);
        }
        else
        {
            return getRealVSize(nIndex);
        }
    }

    public int getRealHSize(int i)
    {
        if (i < realHSizes.size())
        {
            return realHSizes.get(i);
        }
        return 0;
    }

    public int getRealVSize(int i)
    {
        if (i < realVSizes.size())
        {
            return realVSizes.get(i);
        }
        return 0;
    }

    /**
     * Returns 0 for an index past the active axis visibility list.
     */
    public int getVisible(int nIndex)
    {
        if (parent.m_oFormMgr.getScreenType() == 1)
        {
            if (nIndex < getVisibleLen())
            {
                return hVisibles.get(nIndex);
            }
            return 0;
        }
        else
        {
            if (nIndex < getVisibleLen())
            {
                return vVisibles.get(nIndex);
            }
            return 0;
        }
    }

    public int getVisibleLen()
    {
        if (parent.m_oFormMgr.getScreenType() == 1)
        {
            return hVisibles.size();
        }
        else
        {
            return vVisibles.size();
        }
    }

    public void setVisible(int nIndex, String strVisible)
    {
        setVisible(nIndex, Integer.parseInt(strVisible));
    }

    public void setVisible(int nIndex, int visible)
    {
        updateVisible(nIndex, visible);
    }

    public void updateVisible(int nIndex, String strValue)
    {
        updateVisible(nIndex, Integer.parseInt(strValue));
    }

    /**
     * Only replaces existing entries; an index past the list is ignored and adds nothing.
     */
    public void updateVisible(int nIndex, int nValue)
    {
        if (parent.m_oFormMgr.getScreenType() == 1)
        {
            if (nIndex < hVisibles.size())
            {
                hVisibles.set(nIndex, nValue);
            }
        }
        else
        {
            if (nIndex < vVisibles.size())
            {
                vVisibles.set(nIndex, nValue);
            }
        }
    }

    public int getVSizeLen()
    {
        return vSizes.size();
    }

    public int getHSizeLen()
    {
        return hSizes.size();
    }

    /**
     * realVSizes is cleared as well, so a later setVectorData starts from an empty list.
     */
    public void resetVSize()
    {
        vSizes.clear();
        realVSizes.clear();
    }

    /**
     * Like resetVSize, clears the raw list as well.
     */
    public void resetHSize()
    {
        hSizes.clear();
        realHSizes.clear();
    }

    /**
     * Clears only the visibility list of the current axis.
     */
    public void resetVisible()
    {
        if (parent.m_oFormMgr.getScreenType() == 1)
        {
            hVisibles.clear();
        }
        else
        {
            vVisibles.clear();
        }
    }

    /**
     * Appends to the current axis visibility list; the screen type passed as mode has no effect on
     * visibility types.
     */
    public void setVisible(String[] vData)
    {
        if (parent.m_oFormMgr.getScreenType() == 1)
        {
            setVisible(hVisibleType, vData);
        }
        else
        {
            setVisible(vVisibleType, vData);
        }
    }

    public void setVisible(int nType, String[] vData)
    {
        setVectorData(nType, vData, parent.m_oFormMgr.getScreenType());
    }

    public void setVisible(int nType, Integer[] vData)
    {
        setVectorData(nType, vData, parent.m_oFormMgr.getScreenType());
    }

    public void setVVis(Integer[] vData)
    {
        setVisible(vVisibleType, vData);
    }

    public void setHVis(Integer[] vData)
    {
        setVisible(hVisibleType, vData);
    }

    /**
     * Appends; call resetHSize first to replace the sizes.
     */
    public void setHSize(int mode, Integer[] vData)
    {
        setVectorData(hSizeType, vData, mode);
    }

    public void setVSize(int mode, Integer[] vData)
    {
        setVectorData(vSizeType, vData, mode);
    }

    /**
     * Walks from the last character to the first, XORing them alternately with 0x5D and 0x1F,
     * starting with 0x5D at the end; the result has the same length.
     */
    public static String decrypt(String value)
    {
        int nLength = value.length();

        char[] cBuff = new char[nLength];

        for (int i = nLength - 1; i >= 0; )
        {
            cBuff[i] = (char) (value.charAt(i--) ^ 0x5D);
            if (i < 0)
            {
                break;
            }
            cBuff[i] = (char) (value.charAt(i--) ^ 0x1F);
        }

        return new String(cBuff);
    }
}
