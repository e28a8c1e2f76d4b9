/*
 * Mutable integer rectangle for chart layout, described by its left, top, right and bottom edges.
 * Callers build or reset it from edges, two corner points or a corner plus size, then adjust it in
 * place with the inflate and deflate methods. Width and height are plain edge differences, so a
 * rectangle whose edges are swapped yields negative sizes until NormalizeRect orders them. A
 * static helper reverses a two-key XOR encoding of strings.
 */
package com.elrivia.corelib.control.chart.KernelCore;

import android.graphics.Point;

public class GlobalRect
{
    public int left, top, right, bottom;

    public Point anchor;

    public GlobalRect()
    {
        super();

        // All-zero edges make IsRectEmpty return true, because its checks use <=.
        left = top = right = bottom = 0;
    }

    public GlobalRect(int nLeft, int nTop, int nRight, int nBottom)
    {
        super();

        left = nLeft;
        top = nTop;
        right = nRight;
        bottom = nBottom;
    }

    public GlobalRect(Point ptTopLeft, Point ptBottomRight)
    {
        super();

        left = ptTopLeft.x;
        top = ptTopLeft.y;
        right = ptBottomRight.x;
        bottom = ptBottomRight.y;
    }

    public GlobalRect(GlobalRect srcRect)
    {
        super();

        left = srcRect.left;
        top = srcRect.top;
        right = srcRect.right;
        bottom = srcRect.bottom;
    }

    // 좌표 설정
    public void SetRect(int nLeft, int nTop, int nRight, int nBottom)
    {
        left = nLeft;
        top = nTop;
        right = nRight;
        bottom = nBottom;
    }

    // 좌표 설정
    public void SetRect(Point ptTopLeft, Point ptBottomRight)
    {
        left = ptTopLeft.x;
        top = ptTopLeft.y;
        right = ptBottomRight.x;
        bottom = ptBottomRight.y;
    }

    // 좌표 설정
    public GlobalRect(Point ptTopLeft, int nWidth, int nHeight)
    {
        super();

        left = ptTopLeft.x;
        top = ptTopLeft.y;
        // Width and height are added to the corner, e.g. corner (10,20) with size 30x40 gives
        // right 40 and bottom 60.
        right = ptTopLeft.x + nWidth;
        bottom = ptTopLeft.y + nHeight;
    }

    public void CopyRect(GlobalRect srcRect)
    {
        left = srcRect.left;
        top = srcRect.top;
        right = srcRect.right;
        bottom = srcRect.bottom;
    }

    // 좌표 적용
    public void InflateRect(int nLeft, int nTop)
    {
        // Each side moves outward, so InflateRect(2,3) widens by 4 and heightens by 6; negative
        // values shrink.
        left -= nLeft;
        top -= nTop;
        right += nLeft;
        bottom += nTop;
    }

    public void InflateRect(int inX1, int inY1, int inX2, int inY2)
    {
        left -= inX1;
        top -= inY1;
        right += inX2;
        bottom += inY2;
    }

    // 좌표 적용해제
    public void DeflateRect(int inX, int inY)
    {
        // Negating the amounts reuses the symmetric inflate, so DeflateRect(2,3) narrows by 4 and
        // lowers the height by 6.
        InflateRect(-inX, -inY);
    }

    // 좌표 적용해제
    public void DeflateRect(int inX1, int inY1, int inX2, int inY2)
    {
        // Each side gets its own amount, unlike the two-argument form.
        left += inX1;
        top += inY1;
        right -= inX2;
        bottom -= inY2;
    }

    public final boolean IsRectEmpty()
    {
        // A zero-size or inverted rectangle counts as empty.
        return right <= left || bottom <= top;
    }

    public void SetRectEmpty()
    {
        left = top = right = bottom = 0;
    }

    public final int Height()
    {
        return bottom - top;
    }

    public final Point TopLeft()
    {
        return new Point(left, top);
    }

    public final Point BottomRight()
    {
        return new Point(right, bottom);
    }

    public final int Width()
    {
        return right - left;
    }

    public final Point CenterPoint()
    {
        // Integer division truncates, e.g. left 0 and right 5 give x = 2.
        return new Point((left + right) / 2, (top + bottom) / 2);
    }

    public void NormalizeRect()
    {
        int nTemp;

        if (left > right)
        {
            nTemp = left;
            left = right;
            right = nTemp;
        }

        if (top > bottom)
        {
            nTemp = top;
            top = bottom;
            bottom = nTemp;
        }
    }

    public final boolean PtInRect(Point ptInfo)
    {
        // Strict comparisons put points lying on any edge outside, e.g. x == left fails.
        return (ptInfo.x < right && ptInfo.x > left && ptInfo.y < bottom && ptInfo.y > top);
    }

    // XOR 복호화: 끝에서부터 두 키를 번갈아 적용
    public static String decodeString(String encoded)
    {
        int length = encoded.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0)
        {
            // The last index always takes key 0xc whatever the length, so for length 3 indexes 2
            // and 0 use it and index 1 uses 0x37.
            chars[i] = (char) (encoded.charAt(i) ^ 0xc);
            int j = i - 1;
            // Odd lengths end here because index 0 has no partner left.
            if (j < 0)
                break;
            chars[j] = (char) (encoded.charAt(j) ^ 0x37);
            i = j - 1;
        }
        return new String(chars);
    }
}
