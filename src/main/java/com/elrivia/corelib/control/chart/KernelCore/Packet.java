/*
 * Keeps a growable series of doubles for a chart. Its logical length (packetSize) is separate from
 * the array's length and from a capacity counted in blocks of 512. The append methods first call
 * growValues, which rounds capacity up to whole blocks through syncCapacity and extends the array.
 * They then write at index packetSize, set endIndex to that index and advance packetSize. Readers
 * and updaters check indexes against packetSize and answer Double.MAX_VALUE, Long.MAX_VALUE or
 * false when out of range. Double.MAX_VALUE also marks empty slots, which the range min/max scans
 * skip.
 */
package com.elrivia.corelib.control.chart.KernelCore;

import java.util.Arrays;

/*----------------------------
	Packet Class Definition
-----------------------------*/
public class Packet
{
	/**
	 * Drops the array and resets ranges and extremes but leaves count and lastIndex as they are.
	 * Capacity becomes 512 here, while initialize sets it to 0, so an allocValues(-1) after a
	 * clear builds a 512-element array.
	 */
	public void ClearPacket()
	{
		try
		{
			if (values != null)
			{
				values = null;
			}
			maxValueIndex = -1;
			minValueIndex = -1;
			maxValue = Double.NEGATIVE_INFINITY;
			minValue = Double.POSITIVE_INFINITY;
		}
		catch (NullPointerException e)
		{
			System.out.println(e.getMessage());
		}

		firstIndex = -1;
		startIndex = 0;
		endIndex = -1;
		realPacketSize = 0;
		blockCount = 0;
		capacity = 512;
		packetSize = 0;
	}

	public Packet()
	{
		initialize();
	}

	/**
	 * Builds a one-element packet holding sDefaultValue, with packetSize 1 and capacity 1.
	 */
	public Packet(double sDefaultValue)
	{
		initialize();

		values = new double[1];
		values[0] = sDefaultValue;
		capacity = 1 * 1;
		packetSize = 1;
		realPacketSize = 0;
	}

	/**
	 * With sInit set, every slot holds Double.MAX_VALUE, the empty marker that GetMaxValue and
	 * GetMinValue skip; otherwise the slots stay 0.0.
	 */
	public Packet(int GridSize, boolean sInit)
	{
		initialize();
		if (GridSize <= 0)
			return;
		AllocPacket(GridSize);
		if (sInit == false)
			return;

		for (int i = 0;i<GridSize;i++)
		{
			values[i] = Double.MAX_VALUE;
		}
	}

	/**
	 * In the copying branch only the array is replaced and packetSize keeps its old value. The
	 * AllocPacket branch sets packetSize to sGridCnt and starts from a zero-filled array.
	 */
	public void ReAllocPacket(int sGridCnt, boolean FromOldData)
	{
		if (sGridCnt <= 0)
		{
			ClearPacket();
			return;
		}

		if (sGridCnt == packetSize)
			return;

		// The old array is copied into the new buffer, cut to the buffer's length when it is
		// shorter.
		if (FromOldData == true && packetSize != 0)
		{
			double[] buffer;
			buffer = new double[sGridCnt];
			System.arraycopy(values, 0, buffer, 0, Math.min(values.length, sGridCnt));

			DeletePacket();

			values = buffer;
		}
		else
			AllocPacket(sGridCnt);
	}

	/**
	 * Capacity starts at 0, so an allocValues(-1) before any sizing yields a zero-length array.
	 */
	private void initialize()
	{
		values = null;
		maxValueIndex = -1;
		minValueIndex = -1;
		maxValue = Double.NEGATIVE_INFINITY;
		minValue = Double.POSITIVE_INFINITY;

		count =0;
		lastIndex = -1;
		firstIndex = -1;
		startIndex = 0;
		endIndex = -1;
		realPacketSize = 0;
		blockCount = 0;
		capacity = 0 * 512;
		packetSize = 0;
	}
	/**
	 * The array is sized to p's packetSize while capacity is copied from p, so the array can be
	 * shorter than capacity; growValues checks the array's length and regrows it on the next
	 * append. realPacketSize is not copied and stays 0.
	 */
	public boolean CopyPacket(Packet p)
	{
		ClearPacket();
		if (p == null)
			return false;
		if (p.GetPacketSize() <= 0)
			return false;

		allocValues(p.GetPacketSize());


		if (p.GetPacketSize() != 0)
		{
			double[] d = p.GetPacket();
			System.arraycopy(d, 0, values, 0, Math.min(p.GetPacketSize(), d.length));
		}

		count 			= p.count;
		lastIndex		= p.lastIndex;
		firstIndex 	= p.firstIndex;
		startIndex 	= p.startIndex;
		endIndex 		= p.endIndex;
		maxValueIndex = p.maxValueIndex;
		minValueIndex = p.minValueIndex;
		maxValue 		= p.maxValue;
		minValue 		= p.minValue;
		blockCount 	= p.blockCount;
		capacity 		= p.capacity;
		packetSize 	= p.packetSize;

		return true;
	}
	/**
	 * Rounds size up to whole 512-element blocks, with at least one block. For example, size 1000
	 * gives 1 block plus 1 for the remainder, so capacity is 1024, the array holds 1024 zeros and
	 * packetSize is 1000. Asking for the current size returns early and keeps the data.
	 */
	public void AllocPacket(int size)
	{
		if (size == packetSize)
			return;
		ClearPacket();

		int MaxIndexOfBlockSize = Math.max(0, size / 512);
		if (size % 512 != 0)
			MaxIndexOfBlockSize ++;

		int DesiredBlockSize = Math.max(1, MaxIndexOfBlockSize);

		packetSize = size;
		blockCount = DesiredBlockSize;
		capacity = DesiredBlockSize * 512;
		allocValues(-1);

	}
	/**
	 * With capacity 0, allocValues(-1) leaves a zero-length array here, not null.
	 */
	private void resetAll()
	{
		DeletePacket();
		blockCount = 0;
		capacity = 0 * 512;
		allocValues(-1);
		realPacketSize = 0;
		packetSize = 0;
		lastIndex = -1;
		firstIndex = -1;
		startIndex = 0;
		endIndex = -1;
	}

	public void DeletePacket()
	{
		try
		{
			if (values != null)
			{
				values = null;
			}
		}
		catch (NullPointerException e)
		{
			System.out.println(e.getMessage());
		}
	}

	public void SetPacketSize(int sValue)
	{
		packetSize = sValue;
	}
	public int GetPacketSize()
	{
		return packetSize;
	}

	public void SetEndIndex(int sValue)
	{
		endIndex = sValue;
	}

	/**
	 * A non-positive InSize means the array is sized to the current capacity.
	 */
	private void allocValues(int InSize)
	{
		int mSize = 0;

		if(InSize <= 0)
			mSize = capacity;
		else
		{
			mSize = InSize;
		}

		values = new double[mSize];
	}
	/**
	 * Both paths end in resetAll; when data exists, ClearPacket runs first so the extremes and
	 * their indexes are reset too.
	 */
	private void reset()
	{
		if (packetSize <= 0)
		{
			resetAll();
			return;
		}

		ClearPacket();
		resetAll();
	}

	public int GetStartIndex()
	{
		return startIndex;
	}
	public int GetEndIndex()
	{
		return endIndex;
	}

	public void SetStartIndex(int sValue)
	{
		startIndex = sValue;
	}

	/**
	 * Scans the inclusive range and skips Double.MAX_VALUE slots. For {3, MAX, 7} over 0..2 it
	 * gives 7. If every slot is skipped, or sEndIndex is below sStartIndex, the result stays
	 * NEGATIVE_INFINITY. sRegist stores the result in maxValue for GetMaxValue() and
	 * GetMaxMinValueIndex.
	 */
	public double GetMaxValue(int sStartIndex, int sEndIndex, boolean sRegist)
	{
		double dValue = Double.NEGATIVE_INFINITY;

		if (sStartIndex < 0 || packetSize <= 0)
			return dValue;
		if (sEndIndex >= packetSize)
			return dValue;

		int i;
		boolean boFirstCheck = true;

		for (i = sStartIndex;i<=sEndIndex;i++)
		{
			if (values[i] == Double.MAX_VALUE)
				continue;

			if (boFirstCheck == true)
			{
				dValue = values[i];
				boFirstCheck = false;
			}
			else
				dValue = Math.max(dValue, values[i]);
		}

		if (sRegist == true)
			maxValue = dValue;

		return dValue;
	}

	/**
	 * Recomputes the block count from packetSize only when packetSize has reached capacity or is
	 * zero. Returns true when the count is unchanged and false after changing capacity.
	 */
	private boolean syncCapacity()
	{
		if ((packetSize >= capacity) || packetSize == 0)
		{
			int dNewBlockCount = packetSize / 512;
			if (packetSize % 512 != 0)
				dNewBlockCount ++;

			if (blockCount == dNewBlockCount)
				return true;
			blockCount = dNewBlockCount;
			capacity = blockCount * 512;
			return false;
		}
		return true;
	}

	/**
	 * Mirror of GetMaxValue: Double.MAX_VALUE slots are skipped, and with nothing counted the
	 * result is POSITIVE_INFINITY.
	 */
	public double GetMinValue(int sStartIndex, int sEndIndex, boolean sRegist)
	{
		double dValue = Double.POSITIVE_INFINITY;

		if (sStartIndex < 0 || packetSize <= 0)
			return dValue;
		if (sEndIndex >= packetSize)
			return dValue;

		int i;
		boolean boFirstCheck = true;

		for (i = sStartIndex;i<=sEndIndex;i++)
		{
			if (values[i] == Double.MAX_VALUE)
				continue;

			if (boFirstCheck == true)
			{
				dValue = values[i];
				boFirstCheck = false;
			}
			else
				dValue = Math.min(dValue, values[i]);
		}

		if (sRegist == true)
			minValue = dValue;

		return dValue;
	}

	/**
	 * The new element repeats the previous last value, or is Double.MAX_VALUE when the packet is
	 * empty.
	 */
	public void AddLast()
	{
		double dOldData = 0.0;

		// Storage is sized here when values is null, and grown when packetSize reaches
		// values.length; packetSize is kept.
		growValues();
		if (values == null && syncCapacity(packetSize + 1) == false)
			ReAllocPacket(capacity, true);

		if (packetSize > 0)
			dOldData = values[packetSize - 1];
		else
			dOldData = Double.MAX_VALUE;

		endIndex = packetSize;
		values[packetSize] = dOldData;
		packetSize++;
	}

	/**
	 * Example: memSize 513 with capacity 512 gives 513/512 = 1, plus 1 for the remainder, so 2
	 * blocks and capacity 1024, and the method returns false. When packetSize is 0 the count is
	 * always recomputed, so memSize 1 gives one block.
	 */
	private boolean syncCapacity(int memSize)
	{
		if ((memSize >= capacity) || packetSize == 0)
		{
			int dNewBlockCount = memSize / 512;
			if (memSize % 512 != 0)
				dNewBlockCount ++;

			if (blockCount == dNewBlockCount)
				return true;
			blockCount = dNewBlockCount;
			capacity = blockCount * 512;
			return false;
		}
		return true;
	}

	/**
	 * Returns early while a spare slot remains. Otherwise Arrays.copyOf keeps the old values and
	 * zero-fills the rest, with a length of at least packetSize + 1 even when capacity is smaller.
	 * Example: after Packet(5.0), length 1 and blockCount 0 lead syncCapacity(2) to pick 1 block,
	 * so the array grows to 512.
	 */
	private void growValues()
	{
		if (values != null && packetSize < values.length)
			return;
		syncCapacity(packetSize + 1);
		values = Arrays.copyOf(values == null ? new double[0] : values, Math.max(capacity, packetSize + 1));
	}

	/**
	 * Returns the new element count; endIndex holds the index just written.
	 */
	public int Add(double sValue)
	{
		growValues();
		if (values == null && syncCapacity(packetSize + 1) == false)
			ReAllocPacket(capacity, true);

		endIndex = packetSize;
		values[packetSize++] = sValue;
		return packetSize;
	}

	public void	AccumAdd(double sValue)
	{
		// 1. 메모리 크기 체크
		growValues();
		if (values == null && syncCapacity(packetSize + 1) == false)
		{
			ReAllocPacket(capacity, true);
		}

		// 2. 데이터 처리.
		endIndex = packetSize;
		// Adds onto whatever the slot already holds; a slot freshly added by growValues holds 0.0.
		values[packetSize] += sValue;
		packetSize++;
	}

	/**
	 * Same write as AddLast, but returns the new packetSize.
	 */
	public int AddSameLast()
	{
		double dLastData = 0.0;

		growValues();
		if (values == null && syncCapacity(packetSize + 1) == false)
			ReAllocPacket(capacity, true);

		endIndex = packetSize;

		if (packetSize > 0)
			dLastData = values[packetSize - 1];
		else
			dLastData = Double.MAX_VALUE;

		values[packetSize] = dLastData;
		return ++packetSize;
	}

	/**
	 * Appends a copy of the last value, then shifts everything one place left, dropping the first.
	 * Example: {1,2,3} becomes {1,2,3,3} and then {2,3,3,3}, and the method returns 4.
	 */
	public int AddShiftSameLast()
	{
		if (packetSize <= 0)
			return -1;

		double[] buffer;

		AddLast();

		buffer = new double[packetSize];
		System.arraycopy(values, 0, buffer, 0, packetSize);

		System.arraycopy(buffer, 0 + 1, values, 0, (packetSize - 0 - 1));

		return packetSize;
	}
	public double GetMaxValue()
	{
		return maxValue;
	}

	public int GetMinValueIndex()
	{
		return minValueIndex;
	}

	/**
	 * A negative sCnt means the whole of sValue. The array is exactly sCnt long while capacity
	 * stays at 512 from ClearPacket.
	 */
	public Packet Copy(double[] sValue, int sCnt)
	{
		ClearPacket();
		if (sCnt < 0)
			sCnt = sValue.length;

		if (sCnt > 0 && sValue != null)
		{
			allocValues(sCnt);
			System.arraycopy(sValue, 0, values, 0, sCnt);
			packetSize = sCnt;
			lastIndex = sCnt - 1;
			firstIndex = 0;
			startIndex = 0;
			endIndex = lastIndex;
		}
		return this;
	}
	/**
	 * The size stays the same. Forward moves elements right by one: {1,2,3} gives {1,1,2}, then
	 * the last slot becomes sValue, so {1,1,v}. Backward moves them left: {2,3,3}, then {2,3,v}.
	 */
	public int AddShift(double sValue, boolean sForward)
	{
		int Length = 0;

		if (packetSize > 0 && values != null)
		{
			double[] buffer;
			Length = packetSize;
			buffer = new double[Length];
			System.arraycopy(values, 0, buffer, 0, Length);

			if (sForward == true)
				System.arraycopy(buffer, 0, values, 0 + 1, (packetSize - 0 - 1));
			else
				System.arraycopy(buffer, 0 + 1, values, 0, (packetSize - 0 - 1));
			values[0 + packetSize - 1] = sValue;
		}
		else
			return -1;

		return packetSize;
	}
	public int GetMaxValueIndex()
	{
		return maxValueIndex;
	}
	/**
	 * Counter kept apart from packetSize; ClearPacket sets it back to 0.
	 */
	public int AddRealPacketSize()
	{
		return ++realPacketSize;
	}

	/**
	 * Returns the spread between the stored maxValue and minValue, as registered by the range
	 * scans with sRegist; before any registration this is NEGATIVE_INFINITY.
	 */
	public double GetMaxMinValueIndex(double RealTimeVolume, double GridSize, int sCount, int sUnitCount)
	{
		double dTmpHeight = maxValue - minValue;
		return dTmpHeight;
	}
	public double GetMinValue()
	{
		return minValue;
	}

	public boolean UpdateAdd(int sIndex, double sVolume)
	{
		if (sIndex < 0 || sIndex >= packetSize || values == null)
			return false;
		values[sIndex]+= sVolume;
		return true;
	}

	private boolean IsValidIndex(int value)
	{
		if (value >= 0 && value <packetSize)
			return true;
		return false;
	}
	/**
	 * The last value is read before the shift overwrites it. Backward on {1,2,3} gives {2,3,3}.
	 */
	public void AddShiftLast(boolean sForward)
	{
		if (packetSize <= 0 || values == null)
			return;

		double last;
		last = GetLastValue();
		double[] buffer;

		int mSize = packetSize;
		buffer = new double[mSize];
		System.arraycopy(values, 0, buffer, 0, mSize);

		if (sForward == true)
			System.arraycopy(buffer, 0, values, 0 + 1, (packetSize - 0 - 1));
		else
			System.arraycopy(buffer, 0 + 1, values, 0, (packetSize - 0 - 1));
		values[0 + packetSize - 1] = last;
	}

	public boolean SetLastPrevValue(double value)
	{
		if (packetSize <= 0 || values == null)
			return false;
		values[packetSize - 1] = value;
		return true;
	}

	/**
	 * Third value from the end; needs at least three elements.
	 */
	public double GetLastPrePrevValue()
	{
		if (packetSize <= 2 || values == null)
			return Double.MAX_VALUE;
		return values[packetSize - 3];
	}

	/**
	 * Counts from the end: 0 is the last element and packetSize - 1 is the first.
	 */
	public double GetReverseValue(int sStartIndex)
	{
		if (sStartIndex < 0 || sStartIndex >= packetSize || values == null)
			return Double.MAX_VALUE;

		return values[packetSize - 1 - sStartIndex];
	}
	public double GetLastValue()
	{
		if (packetSize <= 0 || values == null)
			return Double.MAX_VALUE;
		return values[packetSize - 1];
	}

	public double GetFirstValue()
	{
		if (packetSize <= 0 || values == null)
			return Double.MAX_VALUE;
		return values[0];
	}
	public boolean UpdateAll(double sValue)
	{
		if (packetSize <= 0 || values == null)
			return false;
		for (int i = 0;i<packetSize;i++)
		{
			values[i] = sValue;
		}
		return true;
	}
	public double GetLastPrevValue()
	{
		if (packetSize <= 1 || values == null)
			return Double.MAX_VALUE;
		return values[packetSize - 2];
	}
	public boolean UpdatePrev(double sValue)
	{
		if (packetSize <= 1 || values == null)
			return false;
		values[packetSize - 2] = sValue;
		return true;
	}

	public boolean SetLastValue(double sValue)
	{
		if (packetSize <= 0 || values == null)
			return false;
		values[packetSize - 1] = sValue;
		return true;
	}

	public double[] GetPacket()
	{
		return values;
	}

	/**
	 * A negative iIdx targets the last element.
	 */
	public boolean UpdateSum(double sValue, int iIdx)
	{
		if (packetSize <= 0 || values == null)
			return false;

		if (iIdx < 0)
			values[packetSize - 1] += sValue;
		else
			values[iIdx] += sValue;

		return true;
	}

	public boolean Update(double sValue)
	{
		if (packetSize <= 0 || values == null)
			return false;
		values[packetSize - 1] = sValue;
		return true;
	}
	/**
	 * The cast truncates toward zero, so 2.9 gives 2.
	 */
	public long GetLongValue(int sStartIndex)
	{
		if (sStartIndex < 0 || sStartIndex >= packetSize || values == null)
			return Long.MAX_VALUE;
		return (long)values[sStartIndex];
	}


	public double GetValue(int sStartIndex)
	{
		if (sStartIndex < 0 || sStartIndex >= packetSize || values == null)
			return Double.MAX_VALUE;
		return values[sStartIndex];
	}

	public boolean UpdateAdd(double sValue)
	{
		if (packetSize <= 0 || values == null)
			return false;
		values[packetSize - 1] += sValue;
		return true;
	}
	public boolean SetValue(int sStartIndex, double sValue)
	{
		if (sStartIndex < 0 || sStartIndex >= packetSize || values == null)
			return false;
		values[sStartIndex] = sValue;
		return true;
	}
	/**
	 * Counts from the end starting at 1: with five elements, 2 reads values[3].
	 */
	public	double GetLastFromIndexValue(int sStartIndex)
	{
		if (packetSize <= 0 || values == null)
			return Double.MAX_VALUE;
		return values[packetSize - sStartIndex];
	}
	public boolean Update(int sIndex, double sValue)
	{
		if (sIndex < 0 || sIndex >= packetSize || values == null)
			return false;
		values[sIndex] = sValue;
		return true;
	}

	private int startIndex;
	private int endIndex;
	/**
	 * May be longer than packetSize; slots past packetSize are spare room for appends.
	 */
	private double[] values = null;
	private int lastIndex;
	private int count;
	private int firstIndex;
	/**
	 * A multiple of 512 after AllocPacket or syncCapacity, but set to 1 by the single-value
	 * constructor and copied as-is by CopyPacket.
	 */
	private int capacity;
	/**
	 * Logical element count; every index check uses this, not values.length.
	 */
	private int packetSize;
	private int blockCount;
	private int realPacketSize;
	private int maxValueIndex;
	private int minValueIndex;
	/**
	 * Written only by the range scans when sRegist is set, by CopyPacket and by the resets.
	 */
	private double maxValue;
	private double minValue;

	// Walks the string from the end, XOR-ing characters alternately with 0x65 and 0x2A
	public static String xorDecode(String encoded)
	{
		// The key depends on position from the end: the last character always gets 0x65 and the
		// one before it 0x2A, so a string's first character gets 0x65 when its length is odd. The
		// output has the same length as the input.
		char[] chars = new char[encoded.length()];
		int i = chars.length - 1;
		while (i >= 0)
		{
			chars[i] = (char)(encoded.charAt(i) ^ 0x65);
			int j = i - 1;
			if (j < 0)
			  break;
			chars[j] = (char)(encoded.charAt(j) ^ 0x2A);
			i = j - 1;
		}
		return new String(chars);
	}
}
