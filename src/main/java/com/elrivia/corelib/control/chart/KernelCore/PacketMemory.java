/*
 * Stores up to nine parallel series of doubles as columns, one row per position, and lets callers
 * append, overwrite, shift, insert and read rows, either as a single series or as a whole row. The
 * struct type decides which of the nine series slots get arrays; any other slot stays null and is
 * skipped by the row-wide methods. Storage grows in blocks of 512 rows: every append first asks
 * ensureCapacity, and when it answers false, resizeKeepData reallocates to the new capacity.
 * Double.MAX_VALUE is the marker for a missing value: getters return it on empty input, copy-last
 * appends write it into an empty series, and the min/max scans skip it and can cache what they
 * find. A static XOR string helper sits beside the storage and shares no state with it.
 */
package com.elrivia.corelib.control.chart.KernelCore;

public class PacketMemory {

	// XOR-decodes the string from its end, alternating the keys 0x54 and 0x77
	public static String decode(String str) {
		char[] chars= str.toCharArray();
		int i = chars.length - 1;
		while (i >= 0){
			chars[i] = (char) (chars[i] ^ 0x54);
			// The pre-decrement stops odd-length strings after their first character. For a
			// three-character string, index 2 gets 0x54, index 1 gets 0x77, index 0 gets 0x54, and
			// then i becomes -1. Running the result through again restores the input, since each
			// XOR is undone by the same key.
			if(--i < 0) break;
			chars[i] = (char) (chars[i] ^ 0x77);
			--i;
		}
		return new String(chars);
	}

	/**
	 * Methods with a dataType parameter shadow this field, and AddDateValue is the one method that
	 * reads it.
	 */
	private GlobalEnums.ENPacketDataType dataType = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE;
	/**
	 * packetSize counts committed rows. capacity is the array length the block logic aims for,
	 * which is 512 times blockCount once ensureCapacity or allocate has run.
	 */
	private int packetSize, capacity, blockCount;
	private GlobalEnums.ENPacketStructType structType;
	/**
	 * These fields are stored for callers. Besides their setters, the append and insert methods
	 * move endIndex to the row they last wrote.
	 */
	private int validEndIndex, endIndex, validStartIndex, startIndex;
	
	/**
	 * Used as the allocator for the row snapshots that the Get*Basic methods return.
	 */
	public GlobalStructs globalStructs = null;

	/**
	 * Nine series slots, picked by GlobalEnums.ChangeDataIndex. A slot is null when the current
	 * struct type does not use it.
	 */
	private double[][] dataLists = null;
	/**
	 * These caches hold the results of GetMaxValue/GetMinValue calls made with setValues set. They
	 * are reset to -1 and to the infinities by init and ClearPacket.
	 */
	private int[] maxIndexes = null,  minIndexes = null;
	private double[] maxValues = null,  minValues = null;
	
	/**
	 * No series arrays exist yet, and capacity is 0. The first append makes ensureCapacity return
	 * false, which makes resizeKeepData allocate 512-row arrays.
	 */
	public PacketMemory() {
		init(true);
	}

	public PacketMemory(int initialSize) {
		init(true);
		// With a non-positive size the instance stays as the default constructor leaves it.
		if (initialSize <= 0)
			return;
		// The rows count as used at once: packetSize becomes initialSize, and each row holds 0.0
		// until written.
		allocate(initialSize);
	}

	public void SetPacketStructType(GlobalEnums.ENPacketStructType newStructType) {
		structType = newStructType;
		// An empty instance only needs reset, which leaves zero-length arrays for the new type. A
		// non-empty one is cleared first.
		if (packetSize <= 0) {
			reset();
			return;
		}
		ClearPacket();
		reset();
	}

	public void ClearPacket() {
		// An empty packet returns at once, so its arrays, capacity and cached statistics stay as
		// they are.
		if (packetSize <= 0)
			return;
		try {
			// Every series slot is dropped. The next append finds blockCount 0 against the one
			// block it needs, so the arrays are reallocated even though capacity is already 512.
			for (int i = 0; i < 9; ++i) {
				if (dataLists[i] != null) dataLists[i] = null;
				maxIndexes[i] = -1;
				minIndexes[i] = -1;
				maxValues[i] = Double.NEGATIVE_INFINITY;
				minValues[i] = Double.POSITIVE_INFINITY;
			}
		} catch (NullPointerException exception) {
			System.out.println(exception.getMessage());
		}
		validStartIndex = -1;
		startIndex = 0;
		endIndex = -1;

		blockCount = 0;
		capacity = 512;
		packetSize = 0;
	}

	public boolean isValidIndex(int idx) {
		return (idx < 0 ? false : idx < packetSize);
	}

	/**
	 * The value goes to row packetSize of the chosen series, whose slot must be allocated for the
	 * current struct type. With update false, packetSize stays put, so the next Add overwrites the
	 * same staged slot. The return value is the row count after the call.
	 */
	public int Add(GlobalEnums.ENPacketDataType dataType, double value, boolean update) {
		int newLength = packetSize + 1;
		// ensureCapacity has already raised capacity when it returns false, so the reallocation
		// must follow with that capacity. Otherwise the write below would land past the old array
		// end.
		if (!ensureCapacity(newLength))
			resizeKeepData(capacity, true);
		endIndex = packetSize;
		dataLists[GlobalEnums.ChangeDataIndex(dataType)][endIndex] = value;
		if (update) {
			++packetSize;
		}
		return packetSize;
	}

	public void AddLast(GlobalEnums.ENPacketDataType dataType, boolean update) {
		int newLength = packetSize + 1;
		if (!ensureCapacity(newLength))
			resizeKeepData(capacity, true);
		// An empty series gets the missing-value marker, which the min/max scans then skip.
		// Otherwise the previous row is repeated.
		double value = Double.MAX_VALUE;
		if (packetSize > 0) value = dataLists[GlobalEnums.ChangeDataIndex(dataType)][packetSize - 1];
		endIndex = packetSize;
		dataLists[GlobalEnums.ChangeDataIndex(dataType)][endIndex] = value;
		if (update) {
			++packetSize;
		}
	}

	/**
	 * It fills the new row the same way AddLast does, but also returns the resulting row count.
	 */
	public int AddSameLast(GlobalEnums.ENPacketDataType dataType, boolean update) {
		int newLength = packetSize + 1;
		if (!ensureCapacity(newLength))
			resizeKeepData(capacity, true);
		double value = Double.MAX_VALUE;
		endIndex = packetSize;
		if (packetSize > 0) value = dataLists[GlobalEnums.ChangeDataIndex(dataType)][packetSize - 1];
		dataLists[GlobalEnums.ChangeDataIndex(dataType)][endIndex] = value;
		if (update) {
			++packetSize;
		}
		return packetSize;
	}

	/**
	 * Double.MAX_VALUE doubles as the answer for an empty packet or an unallocated series, which
	 * the caller cannot tell apart from a stored MAX_VALUE.
	 */
	public double GetFirstValue(GlobalEnums.ENPacketDataType dataType) {
		if ((packetSize <= 0) || (dataLists[GlobalEnums.ChangeDataIndex(dataType)] == null))
			return Double.MAX_VALUE;
		return dataLists[GlobalEnums.ChangeDataIndex(dataType)][0];
	}

	public double GetLastValue(GlobalEnums.ENPacketDataType dataType) {
		if ((packetSize <= 0) || (dataLists[GlobalEnums.ChangeDataIndex(dataType)] == null))
			return Double.MAX_VALUE;
		return dataLists[GlobalEnums.ChangeDataIndex(dataType)][packetSize - 1];
	}

	/**
	 * It needs at least two rows, because it reads the row before the last.
	 */
	public double GetLastPrevValue(GlobalEnums.ENPacketDataType dataType) {
		if ((packetSize <= 1) || (dataLists[GlobalEnums.ChangeDataIndex(dataType)] == null))
			return Double.MAX_VALUE;
		return dataLists[GlobalEnums.ChangeDataIndex(dataType)][packetSize - 2];
	}

	/**
	 * idx is not checked against packetSize. Rows past the count but inside the array length are
	 * read without error, while a null series or an out-of-range index falls into the catch and
	 * yields Double.MAX_VALUE.
	 */
	public double GetValue(GlobalEnums.ENPacketDataType dataType, int idx) {
		try {
			return dataLists[GlobalEnums.ChangeDataIndex(dataType)][idx];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Double.MAX_VALUE;
	}

	/**
	 * The returned array is the stored one itself, so writes through it change this packet. Its
	 * length is the allocated capacity, so callers must bound reads with GetPacketSize.
	 */
	public double[] GetPacket(GlobalEnums.ENPacketDataType dataType) {
		try {
			return dataLists[GlobalEnums.ChangeDataIndex(dataType)];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Slot 0 is null under the close-only struct type, which allocates only slot 4.
	 */
	public double[] GetFirstDataList() {
		return dataLists[0];
	}

	public final int GetPacketSize() {
		return packetSize;
	}

	/**
	 * -1 marks a series the current struct type does not allocate. Otherwise every allocated
	 * series reports the same shared row count.
	 */
	public final int GetPacketSize(GlobalEnums.ENPacketDataType dataType) {
		return (dataLists[GlobalEnums.ChangeDataIndex(dataType)] != null ? packetSize : -1);
	}

	/**
	 * It sets the count directly, with no allocation or capacity check. Later reads and writes
	 * index the arrays up to this count, so it must not exceed their length.
	 */
	public void SetPacketSize(int size) {
		packetSize = size;
	}

	/**
	 * Unlike Add, this always commits the row and returns the new count.
	 */
	public int AddDateValue(double dValue, double sValue) {
		if (!ensureCapacity(packetSize + 1))
			resizeKeepData(capacity, true);
		endIndex = packetSize;
		dataLists[GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME)][endIndex] = dValue;
		// The second value goes to the series of the dataType field (the close), not a parameter.
		dataLists[GlobalEnums.ChangeDataIndex(dataType)][endIndex] = sValue;
		return ++packetSize;
	}

	/**
	 * Each allocated series takes the value at its own slot number from dValueList. Values for
	 * unallocated slots are ignored.
	 */
	public int AddBasic(GlobalStructs.ST_PACKET_COREDATA basicData) {
		if (!ensureCapacity(packetSize + 1)) resizeKeepData(capacity, true);
		endIndex = packetSize;
		for (int i = 0; i < 9; ++i) {
			if (dataLists[i] != null) dataLists[i][endIndex] = basicData.dValueList[i];
		}
		return ++packetSize;
	}

	/**
	 * Every allocated series repeats its previous row, or gets Double.MAX_VALUE when the packet is
	 * empty.
	 */
	public void AddLastBasic() {
		if (!ensureCapacity(packetSize + 1))
			resizeKeepData(capacity, true);
		endIndex = packetSize;
		for (int i = 0; i < 9; ++i) {
			if (dataLists[i] != null) {
				double value = Double.MAX_VALUE;
				if (packetSize > 0) value = dataLists[i][packetSize - 1];
				dataLists[i][endIndex] = value;
			}
		}
		++packetSize;
	}

	/**
	 * It overwrites the last row in place without changing the count, and returns false when there
	 * is no row.
	 */
	public boolean UpdateBasic(GlobalStructs.ST_PACKET_COREDATA newPacket) {
		if (packetSize <= 0) return false;
		for (int i = 0; i < 9; ++i) {
			if (dataLists[i] != null) dataLists[i][packetSize - 1] = newPacket.dValueList[i];
		}
		return true;
	}

	public boolean UpdateBasic(int idx, GlobalStructs.ST_PACKET_COREDATA newPacket) {
		if ((idx < 0) || (idx >= packetSize)) return false;
		for (int i = 0; i < 9; ++i) {
			if (dataLists[i] != null) dataLists[i][idx] = newPacket.dValueList[i];
		}
		return true;
	}

	/**
	 * It targets the row before the last, so it needs at least two rows.
	 */
	public boolean UpdatePrevBasic(GlobalStructs.ST_PACKET_COREDATA newPacket) {
		if (packetSize <= 1) return false;
		for (int i = 0; i < 9; ++i) {
			if (dataLists[i] != null) dataLists[i][packetSize - 2] = newPacket.dValueList[i];
		}
		return true;
	}

	public boolean Update(GlobalEnums.ENPacketDataType dataType, double value) {
		if ((packetSize <= 0) || (dataLists[GlobalEnums.ChangeDataIndex(dataType)] == null))
			return false;
		dataLists[GlobalEnums.ChangeDataIndex(dataType)][packetSize - 1] = value;
		return true;
	}

	/**
	 * Every committed row of the series gets the same value. Rows past packetSize keep what they
	 * held.
	 */
	public boolean UpdateAll(GlobalEnums.ENPacketDataType dataType, double value) {
		if ((packetSize <= 0) || (dataLists[GlobalEnums.ChangeDataIndex(dataType)] == null))
			return false;
		for (int i = 0; i < packetSize; ++i) {
			dataLists[GlobalEnums.ChangeDataIndex(dataType)][i] = value;
		}
		return true;
	}

	public boolean Update(int idx, GlobalEnums.ENPacketDataType dataType, double value) {
		if ((idx < 0) || (idx >= packetSize) || (dataLists[GlobalEnums.ChangeDataIndex(dataType)] == null))
			return false;
		dataLists[GlobalEnums.ChangeDataIndex(dataType)][idx] = value;
		return true;
	}

	public boolean UpdatePrev(GlobalEnums.ENPacketDataType dataType, double value) {
		if ((packetSize <= 1) || (dataLists[GlobalEnums.ChangeDataIndex(dataType)] == null))
			return false;
		dataLists[GlobalEnums.ChangeDataIndex(dataType)][packetSize - 2] = value;
		return true;
	}

	public boolean UpdateAdd(GlobalEnums.ENPacketDataType dataType, double value) {
		if ((packetSize <= 0) || (dataLists[GlobalEnums.ChangeDataIndex(dataType)] == null))
			return false;
		dataLists[GlobalEnums.ChangeDataIndex(dataType)][packetSize - 1] += value;
		return true;
	}

	public boolean UpdateAdd(int idx, GlobalEnums.ENPacketDataType dataType, double value) {
		if ((idx < 0) || (idx >= packetSize) || (dataLists[GlobalEnums.ChangeDataIndex(dataType)] == null))
			return false;
		dataLists[GlobalEnums.ChangeDataIndex(dataType)][idx] += value;
		return true;
	}

	/**
	 * A negative idx means the last row. For example, a last value of 10 and a value of 2.5 store
	 * and return 12.5. A non-negative idx is only bounded by the array length, not by packetSize.
	 */
	public double UpdateSum(GlobalEnums.ENPacketDataType dataType, double value, int idx) {
		if ((packetSize <= 0) || (dataLists[GlobalEnums.ChangeDataIndex(dataType)] == null))
			return Double.MAX_VALUE;
		if (idx < 0) {
			dataLists[GlobalEnums.ChangeDataIndex(dataType)][packetSize - 1] += value;
			return dataLists[GlobalEnums.ChangeDataIndex(dataType)][packetSize - 1];
		} else {
			dataLists[GlobalEnums.ChangeDataIndex(dataType)][idx] += value;
			return dataLists[GlobalEnums.ChangeDataIndex(dataType)][idx];
		}
	}

	/**
	 * The snapshot is a new object from globalStructs, so editing it does not change the stored
	 * rows. Slots of unallocated series keep whatever AllocPacketCoreData put there.
	 */
	public GlobalStructs.ST_PACKET_COREDATA GetFirstBasic() {
		if (packetSize <= 0) return null;
		GlobalStructs.ST_PACKET_COREDATA basicCD = globalStructs.AllocPacketCoreData();
		for (int i = 0; i < 9; ++i) {
			if (dataLists[i] != null) basicCD.dValueList[i] = dataLists[i][0];
		}
		return basicCD;
	}

	public GlobalStructs.ST_PACKET_COREDATA GetLastBasic() {
		if (packetSize <= 0) return null;
		GlobalStructs.ST_PACKET_COREDATA basicCD = globalStructs.AllocPacketCoreData();
		for (int i = 0; i < 9; ++i) {
			if (dataLists[i] != null) basicCD.dValueList[i] = dataLists[i][packetSize - 1];
		}
		return basicCD;
	}

	public GlobalStructs.ST_PACKET_COREDATA GetLastPrevBasic() {
		if (packetSize <= 1) return null;
		GlobalStructs.ST_PACKET_COREDATA basicCD = globalStructs.AllocPacketCoreData();
		for (int i = 0; i < 9; ++i) {
			if (dataLists[i] != null) basicCD.dValueList[i] = dataLists[i][packetSize - 2];
		}
		return basicCD;
	}

	public GlobalStructs.ST_PACKET_COREDATA GetBasic(int idx) {
		if ((idx < 0) || (idx >= packetSize)) return null;
		GlobalStructs.ST_PACKET_COREDATA basicCD = globalStructs.AllocPacketCoreData();
		for (int i = 0; i < 9; ++i) {
			if (dataLists[i] != null) basicCD.dValueList[i] = dataLists[i][idx];
		}
		return basicCD;
	}

	// Shifts every series by one position and puts the current last row into the last slot
	public void AddShiftLastBasic(boolean update){
		if(packetSize<=0)
			return;
		GlobalStructs.ST_PACKET_COREDATA basicCD = GetLastBasic();
		for (int i = 0; i < 9; ++i) {
			if(dataLists[i]==null)
				continue;
			double[] value=new double[packetSize];
			System.arraycopy(dataLists[i], 0, value, 0, packetSize);
			if(update)
				System.arraycopy(value, 0, dataLists[i], 0+1, packetSize-0-1);
			else
				System.arraycopy(value, 0+1, dataLists[i], 0, packetSize-0-1);
	        
			dataLists[i][packetSize-0-1] = basicCD.dValueList[i];
		}
	}

	/**
	 * The row count stays fixed, so this is a fixed-length window. With rows [a,b,c] and a new row
	 * X, update false gives [b,c,X] and update true gives [a,a,X]. An empty packet gets nothing
	 * and returns 0.
	 */
	public int AddShiftBasic(GlobalStructs.ST_PACKET_COREDATA basicCD, boolean update) {
		if(packetSize<=0)
			return packetSize;
		for (int i = 0; i < 9; ++i) {
			if(dataLists[i]==null)
				continue;
			double[] value=new double[packetSize];
			System.arraycopy(dataLists[i], 0, value, 0, packetSize);
			if(update)
				System.arraycopy(value, 0, dataLists[i], 0+1, packetSize-0-1);
			else
				System.arraycopy(value, 0+1, dataLists[i], 0, packetSize-0-1);
	        
			dataLists[i][packetSize-0-1] = basicCD.dValueList[i];
		}
		return packetSize;
	}

	/**
	 * This is the single-series form of AddShiftBasic. It returns -1 when the packet is empty or
	 * the series is not allocated, and otherwise returns the unchanged row count.
	 */
	public int AddShift(GlobalEnums.ENPacketDataType dataType,double value, boolean update) {
		if((packetSize<=0) || (dataLists[GlobalEnums.ChangeDataIndex(dataType)]==null))
			return -1;
		double[] value2=new double[packetSize];
		System.arraycopy(dataLists[GlobalEnums.ChangeDataIndex(dataType)], 0, value2, 0, packetSize);
		if(update)
			System.arraycopy(value2, 0, dataLists[GlobalEnums.ChangeDataIndex(dataType)], 0+1, packetSize-0-1);
		else
			System.arraycopy(value2, 0+1, dataLists[GlobalEnums.ChangeDataIndex(dataType)], 0, packetSize-0-1);
        
		dataLists[GlobalEnums.ChangeDataIndex(dataType)][packetSize-0-1] = value;
		
		return packetSize;
	}
	
	/**
	 * idx may equal packetSize, which appends. Anything beyond that is rejected.
	 */
	public boolean InsertBasic(int idx, GlobalStructs.ST_PACKET_COREDATA newPacket) {
		if ((idx < 0) || (idx > packetSize)) return false;
		if (idx == packetSize) {
			AddBasic(newPacket);
			return true;
		}
		int newLength = packetSize + 1;
		// Capacity is ensured first because the tail moves one slot right. Only then is room for
		// the shifted last row guaranteed.
		if (!ensureCapacity(newLength)) resizeKeepData(capacity, true);
		for (int i = 0; i < 9; ++i) {
			if (dataLists[i] == null) continue;
			// System.arraycopy handles the overlapping source and destination. With rows [a,b,c]
			// and an insert at 1, the series becomes [a,X,b,c].
			System.arraycopy(dataLists[i], idx, dataLists[i], idx + 1, packetSize - idx);
			dataLists[i][idx] = newPacket.dValueList[i];
		}
		// endIndex points at the new last row, which is the old count.
		endIndex = packetSize;
		packetSize = newLength;
		return true;
	}

	public void SetStartIndex(int index) {
		startIndex = index;
	}

	public int GetStartIndex() {
		return startIndex;
	}

	public void SetEndIndex(int index) {
		endIndex = index;
	}

	public int GetEndIndex() {
		return endIndex;
	}

	public void SetValidStartIndex(int index) {
		validStartIndex = index;
	}

	public int GetValidStartIndex() {
		return validStartIndex;
	}

	public void SetValidEndIndex(int index) {
		validEndIndex = index;
	}

	public int GetValidEndIndex() {
		return validEndIndex;
	}

	/**
	 * The four statistics arrays are created only when missing. The series table is always
	 * replaced, so every slot starts null.
	 */
	private void init(boolean create) {
		if (create) {
			globalStructs = new GlobalStructs();
			structType = GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_CLOSE;
			if (maxIndexes == null) maxIndexes = new int[9];
			if (minIndexes == null) minIndexes = new int[9];
			if (maxValues == null) maxValues = new double[9];
			if (minValues == null) minValues = new double[9];
		}
		dataLists = new double[9][];
		for (int i = 0; i < 9; ++i) {
			maxIndexes[i] = -1;
			minIndexes[i] = -1;
			maxValues[i] = Double.NEGATIVE_INFINITY;
			minValues[i] = Double.POSITIVE_INFINITY;
		}
		validEndIndex = -1;
		validStartIndex = -1;
		startIndex = 0;
		endIndex = -1;

		blockCount = 0;
		capacity = 0;
		packetSize = 0;
	}

	private void reset() {
		releaseArrays();
		blockCount = 0;
		// Capacity 0 makes allocateArrays create zero-length arrays for the current struct type,
		// so the next append must go through reallocation.
		capacity = 0 * 512;
		allocateArrays(-1);
		packetSize = 0;
		validEndIndex = -1;
		validStartIndex = -1;
		startIndex = 0;
		endIndex = -1;
	}

	private void allocate(int newSize) {
		ClearPacket();
		if (newSize <= 0) return;
		// The block count is the size divided by 512 and rounded up, with at least one block. For
		// example, 1000 gives 2 blocks and a capacity of 1024.
		blockCount = Math.max(0, newSize / 512);
		if ((newSize % 512) != 0)++blockCount;
		blockCount = Math.max(1, blockCount);
		packetSize = newSize;
		capacity = 512 * blockCount;
		allocateArrays(-1);
	}

	// Allocates the series used by the current struct type; a non-positive size means the current capacity
	private void allocateArrays(int newSize) {
		if (newSize <= 0) newSize = capacity;
		if (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_CLOSE) {
			dataLists[4] = new double[newSize];
		} else if (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_CLOSE) {
			dataLists[0] = new double[newSize];
			dataLists[4] = new double[newSize];
		} else if (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_CLOSE_VOLUME) {
			dataLists[0] = new double[newSize];
			dataLists[4] = new double[newSize];
			dataLists[5] = new double[newSize];
		} else if ((structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A) ||
				(structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)) {
			dataLists[0] = new double[newSize];
			dataLists[1] = new double[newSize];
			dataLists[2] = new double[newSize];
			dataLists[3] = new double[newSize];
			dataLists[4] = new double[newSize];

			if ((structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A) ||
					(structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)) {
				dataLists[5] = new double[newSize];
			}
			if ((structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I) ||
					(structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)) {
				dataLists[6] = new double[newSize];
			}
			if ((structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)) {
				dataLists[7] = new double[newSize];
			}
			if ((structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)) {
				dataLists[8] = new double[newSize];
			}
		}
	}

	private void releaseArrays() { 
		try {
			// It nulls each slot but keeps the nine-slot table, so later code can assign new
			// arrays into it.
			if (dataLists == null) return;
			for (int i = 0; i < 9; ++i) {
				if (dataLists[i] != null) dataLists[i] = null;
			}
		} catch (NullPointerException exception) {

		}
	}

	// Reallocates the series to the new size, copying existing data when update is set
	private void resizeKeepData(int newSize, boolean update) {
		// A non-positive size clears the packet. A size equal to the current row count leaves
		// everything unchanged.
		if (newSize <= 0) {
			ClearPacket();
			return;
		} else if (newSize == packetSize) return;
		// Each old array is copied in full, so newSize must be at least its length. Every copy is
		// made before releaseArrays nulls the slots, or the data being carried over would be lost.
		if (update && (packetSize != 0)) {
			if (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_CLOSE) {
				double[] close = new double[newSize];
				System.arraycopy(dataLists[4], 0, close, 0, dataLists[4].length);
				releaseArrays();
				dataLists[4] = close;
			} else if (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_CLOSE) {
				double[] cdate = new double[newSize];
				System.arraycopy(dataLists[0], 0, cdate, 0, dataLists[0].length);
				double[] close = new double[newSize];
				System.arraycopy(dataLists[4], 0, close, 0, dataLists[4].length);
				releaseArrays();
				dataLists[0] = cdate;
				dataLists[4] = close;
			} else if (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_CLOSE_VOLUME) {
				double[] cdate = new double[newSize];
				System.arraycopy(dataLists[0], 0, cdate, 0, dataLists[0].length);
				double[] close = new double[newSize];
				System.arraycopy(dataLists[4], 0, close, 0, dataLists[4].length);
				double[] volume = new double[newSize];
				System.arraycopy(dataLists[5], 0, volume, 0, dataLists[5].length);
				releaseArrays();

				dataLists[0] = cdate;
				dataLists[4] = close;
				dataLists[5] = volume;
			} else if ((structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A) ||
					(structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)) {
				double[] cdate = new double[newSize];
				System.arraycopy(dataLists[0], 0, cdate, 0, dataLists[0].length);
				double[] close = new double[newSize];
				System.arraycopy(dataLists[4], 0, close, 0, dataLists[4].length);
				double[] open = new double[newSize];
				System.arraycopy(dataLists[1], 0, open, 0, dataLists[1].length);
				double[] high = new double[newSize];
				System.arraycopy(dataLists[2], 0, high, 0, dataLists[2].length);
				double[] low = new double[newSize];
				System.arraycopy(dataLists[3], 0, low, 0, dataLists[3].length);
				double[] volume = null;
				if ((structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A) ||
						(structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)) {
					volume = new double[newSize];
					System.arraycopy(dataLists[5], 0, volume, 0, dataLists[5].length);
				}
				double[] amount = null;
				if ((structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I) ||
						(structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)) {
					amount = new double[newSize];
					System.arraycopy(dataLists[6], 0, amount, 0, dataLists[6].length);
				}
				double[] uplimit = null;
				double[] downlimit = null;
				if ((structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)) {
					uplimit = new double[newSize];
					System.arraycopy(dataLists[7], 0, uplimit, 0, dataLists[7].length);
				}
				if ((structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)) {
					downlimit = new double[newSize];
					System.arraycopy(dataLists[8], 0, downlimit, 0, dataLists[8].length);
				}
				releaseArrays();
				dataLists[0] = cdate;
				dataLists[1] = open;
				dataLists[2] = high;
				dataLists[3] = low;
				dataLists[4] = close;
				if ((structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A) ||
						(structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)) {
					dataLists[5] = volume;
				}
				if ((structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I) ||
						(structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)) {
					dataLists[6] = amount;
				}
				if ((structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I) || (structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)) {
					dataLists[7] = uplimit;
				}
				if ((structType == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)) {
					dataLists[8] = downlimit;
				}
			}
		} else {
			// With update false or no rows, the arrays are rebuilt empty at the new size.
			releaseArrays();
			allocateArrays(newSize);
		}
	}

	// Returns false when the block count changed and the arrays have to be reallocated
	private boolean ensureCapacity(int newLength) {
		// Block counts are rounded up, so 1 to 512 rows need one block and 513 need two. Growing
		// from 512 rows gives 2 blocks and a capacity of 1024, and resizeKeepData then copies the
		// 512 old values. When the packet is empty, the block count is always recomputed even if
		// it fits.
		if ((newLength < capacity) && (packetSize != 0)) return true;
		int newBlockCount = newLength / 512;
		if ((newLength % 512) != 0) ++newBlockCount;
		if (blockCount == newBlockCount) return true;
		blockCount = newBlockCount;
		capacity = 512 * blockCount;
		return false;
	}

	private boolean ensureCurrentCapacity() {
		// This repeats ensureCapacity's block arithmetic for the current row count instead of one
		// row more, updating blockCount and capacity the same way.
		if ((packetSize < capacity) && (packetSize != 0)) return true;
		int newBlockCount = packetSize / 512;
		if ((packetSize % 512) != 0) ++newBlockCount;
		if (blockCount == newBlockCount) return true;
		blockCount = newBlockCount;
		capacity = 512 * blockCount;
		return false;
	}

	/**
	 * This is the cached index from the last scan run with setValues, or -1 before any such scan.
	 */
	public final int GetMaxIndex(GlobalEnums.ENPacketDataType dataType) {
		return maxIndexes[GlobalEnums.ChangeDataIndex(dataType)];
	}

	public final double GetMaxValue(GlobalEnums.ENPacketDataType dataType) {
		return maxValues[GlobalEnums.ChangeDataIndex(dataType)];
	}

	public double GetMaxValue(int startIndex, int endIndex, GlobalEnums.ENPacketDataType dataType, boolean setValues) {
		// A negative endIndex means the last row. A negative start, an empty packet or an end past
		// the last row returns negative infinity without touching the cache.
		if ((startIndex < 0) || (packetSize <= 0) || (endIndex >= packetSize)) return Double.NEGATIVE_INFINITY;
		if (endIndex < 0) endIndex = packetSize - 1;
		boolean initialized = true;
		double maxValue = Double.NEGATIVE_INFINITY;
		int maxIndex = -1;
		int dataIndex = GlobalEnums.ChangeDataIndex(dataType);
		for (int i = startIndex; i <= endIndex; ++i) {
			double temp = dataLists[dataIndex][i];
			if (temp == Double.MAX_VALUE) continue; // invalid entry
			// The first valid value is taken unconditionally while initialized is still true.
			// After that, only strictly greater values replace it, so ties keep the earliest
			// index. For example, [3, MAX_VALUE, 7, 7] gives 7 at index 2.
			if (!initialized) {
				if (!(temp > maxValue)) continue;
			} else {
				initialized = false;
			}
			maxValue = temp;
			maxIndex = i;
		}
		if (setValues) {
			maxIndexes[dataIndex] = maxIndex;
			maxValues[dataIndex] = maxValue;
		}
		return maxValue;
	}

	public final int GetMinIndex(GlobalEnums.ENPacketDataType dataType) {
		return minIndexes[GlobalEnums.ChangeDataIndex(dataType)];
	}

	public final double GetMinValue(GlobalEnums.ENPacketDataType dataType) {
		return minValues[GlobalEnums.ChangeDataIndex(dataType)];
	}

	public double GetMinValue(int startIndex, int endIndex, GlobalEnums.ENPacketDataType dataType, boolean setValues) {
		// The bounds rules match GetMaxValue, and the failure value here is positive infinity.
		if ((startIndex < 0) || (packetSize <= 0) || (endIndex >= packetSize)) return Double.POSITIVE_INFINITY;
		if (endIndex < 0) endIndex = packetSize - 1;
		boolean initialized = true;
		double minValue = Double.POSITIVE_INFINITY;
		int minIndex = -1;
		int dataIndex = GlobalEnums.ChangeDataIndex(dataType);
		for (int i = startIndex; i <= endIndex; ++i) {
			double temp = dataLists[dataIndex][i];
			if (temp == Double.MAX_VALUE) continue; // invalid entry
			if (!initialized) {
				if (!(temp < minValue)) continue;
			} else {
				initialized = false;
				// a leading zero sets the index but not the minimum
				if (temp == 0) {
					minIndex = i;
					continue;
				}
			}
			minValue = temp;
			minIndex = i;
		}
		if (setValues) {
			minIndexes[dataIndex] = minIndex;
			minValues[dataIndex] = minValue;
		}
		return minValue;
	}
}
