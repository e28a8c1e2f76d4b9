/*
 * Builds framed request packets for a test session and queues them through addSendPacket from
 * SessionSender. startSender calls sendLogin, which sets userId and passes an ID payload to
 * sendPacket. sendPacket picks a command byte and a layout from the send-type entry in packInfo.
 * One send type only records an 8-byte account number, and the four header-bearing types are
 * dropped until that has happened. Each frame is space-filled, starts with 0x02, ends with 0x03,
 * and carries a request number from rqCounter, which advances once per call that gets past the
 * type dispatch.
 */
package com.elrivia.corelib.net.session;

import com.elrivia.corelib.baseintrf.BaseActivity;
import com.elrivia.corelib.control.grid.GridDataCell;
import com.elrivia.corelib.net.lite.WidgetSessionSender;
import com.elrivia.corelib.net.packet.header.PacketHeaderITG;
import com.elrivia.corelib.util.Util;

import java.util.Arrays;
import java.util.HashMap;

public class TesterSender extends SessionSender
{
	//////////////////////////////////////////////////////////////////////////
	// Construction/Destruction

	public TesterSender(NetSession netSession)
	{
		super(netSession);
		senderName = GridDataCell.decode("");
	}

	//////////////////////////////////////////////////////////////////////////
	// Attributes

	public static final int T_MAXSEND_PACKET		= 2048;

	/**
	 * Request number written into rqid and into the body of header-bearing frames; it wraps to 0
	 * after 99999999, so it fits eight digits.
	 */
	private int rqCounter = 0;

	/**
	 * Empty until the account-recording send type copies bytes 1 to 8 of its data here; while it
	 * is empty, the four header-bearing send types return without queuing anything.
	 */
	private String accountNo = "";
	/**
	 * Set only by sendLogin; the header-bearing layouts read it, so they need sendLogin to have
	 * run first, which startSender arranges.
	 */
	private String userId;

	//////////////////////////////////////////////////////////////////////////
	// Implementations


	public void sendLogin()
	{
		BaseActivity activity = Util.getMainActivity();
		userId = TesterID.getID(activity) + WidgetSessionSender.decode("");

		byte[] loginData = userId.getBytes();

		// The map holds only the send-type entry that sendPacket reads to choose its branch.
		HashMap<String, Object> PackInfo = new HashMap<>();
		PackInfo.put(GridDataCell.decode(""), WidgetSessionSender.decode(""));
		sendPacket(PackInfo, loginData);
	}



	public void sendPacket(HashMap<String, Object> packInfo, byte[] orgData)
	{
		// A missing send-type entry leaves sendType null, and the first equals call then throws.
		String sendType = (String) packInfo.get(WidgetSessionSender.decode(""));

		int packetSize = 0;

		String packDef = GridDataCell.decode("");

		boolean bUseHead = false;

		String header = "";

		PacketHeaderITG.CFSBaseHead cfsH = new PacketHeaderITG.CFSBaseHead();

		String compress = "";
		cfsH.datamode = 0;

		// Marker byte placed just before the payload in header-bearing frames; it stays 0x30
		// unless one of the four send types below changes it.
		int c = 0x30;

		if (sendType.equals(WidgetSessionSender.decode("")))
		{

			//CMD1
			cfsH.cmd = 0x4C;
			// Header bytes, a 10-byte body, one STX byte and one ETX byte.
			packetSize = cfsH.getHeader().length + 0x0A + 2;
			compress = String.format(GridDataCell.decode(""), 0x0A + 0x30 - cfsH.len.length);

		} else if (sendType.equals(WidgetSessionSender.decode("")))
		{
			cfsH.cmd = 0x33;
			packetSize = cfsH.getHeader().length + orgData.length + 2;
			compress = String.format(GridDataCell.decode(""), orgData.length + 0x30 - cfsH.len.length);

		}

		else if (sendType.equals(WidgetSessionSender.decode("")) ||
				sendType.equals(GridDataCell.decode("")) ||
				sendType.equals(WidgetSessionSender.decode("")) ||
				sendType.equals(GridDataCell.decode("")))
		{
			if (!accountNo.equals(""))
			{
				if(sendType.equals(WidgetSessionSender.decode("")))
				{
					c = 0x30;
					String turnNO = String.format(GridDataCell.decode(""),orgData.length);
					// Writes the formatted data length over the start of orgData itself, so the
					// caller's array is changed before it is framed.
					System.arraycopy(turnNO.getBytes(),0,orgData, 0, (turnNO.getBytes().length));
				}
				else if(sendType.equals(WidgetSessionSender.decode("")))
				{
					c = 0x32;
				}

				else if(sendType.equals(GridDataCell.decode("")))
				{
					c = 0x33;
				}
				else if(sendType.equals(WidgetSessionSender.decode("")))
				{
					c = 0x34;
				}

				//CMD1
				cfsH.cmd = 0x44;

				packDef = GridDataCell.decode("");


				//Packet length
				packetSize = orgData.length + 208 + 8 + 8 + 14 + 2;

				//헤더에 넣어질 패킷길이
				compress = String.format(WidgetSessionSender.decode(""), packetSize - (cfsH.len.length + 2));

				bUseHead = true;
			} else
			{
				return;
			}

		} else if(sendType.equals(GridDataCell.decode(""))){

			byte []account = new byte[8];
			System.arraycopy(orgData, 1, account, 0, 8);
			accountNo = new String(account);
			return;
		}

		cfsH.pos = 0x4C;

		// packDef still holds the trcode here and is cut to the field size; the next steps reuse
		// it for the request number.
		System.arraycopy(packDef.getBytes(), 0, cfsH.trcode, 0, Math.min(cfsH.trcode.length, packDef.length()));

		// 버전번호
		String version = WidgetSessionSender.decode("");
		System.arraycopy(version.getBytes(), 0, cfsH.verno, 0, version.length());

		// 요청번호
		packDef = String.format(GridDataCell.decode(""), rqCounter);

		rqCounter++;
		// The wrap keeps the formatted request number at eight digits or fewer.
		if (rqCounter > 99999999)
		{
			rqCounter = 0;
		}

		//RQC
		System.arraycopy(packDef.getBytes(), 0, cfsH.rqid, 0, Math.min(cfsH.rqid.length, packDef.length()));

		if (bUseHead)
		{
			// Data of 2048 bytes or more takes the split path, including exactly 2048 bytes.
			if (orgData.length < T_MAXSEND_PACKET)
			{
				System.arraycopy(compress.getBytes(), 0, cfsH.len, 0, cfsH.len.length);
				byte[] sendData = new byte[packetSize];
				Arrays.fill(sendData, (byte) 0x20);

				sendData[0] = 0x02;

				int copyLen = cfsH.getHeader().length;
				// The header is copied into a fixed area from index 1; the body fields start at
				// 209 whatever the header length is.
				System.arraycopy(cfsH.getHeader(), 0, sendData, 1, copyLen);

				// 헤더 영역 다음의 고정 위치
				int offset = 209;

				//계좌번호
				copyLen = Math.min(8, accountNo.getBytes().length);
				System.arraycopy(accountNo.getBytes(),0,sendData,offset,copyLen);
				offset += 8;

				// 사용자 아이디
				copyLen = Math.min(8, userId.getBytes().length);
				System.arraycopy(userId.getBytes(), 0, sendData, offset, copyLen);
				offset += 8;

				//packet 구분자
				sendData[offset] = (byte) 0x4C;
				offset++;

				// The copy length comes from the second decoded string and is capped at 4, so at
				// most four bytes fill this field.
				System.arraycopy(WidgetSessionSender.decode("").getBytes(), 0, sendData, offset,
						Math.min(4, GridDataCell.decode("").getBytes().length));
				offset += 4;

				//요청번호
				System.arraycopy(packDef.getBytes(), 0, sendData, offset, Math.min(8, packDef.getBytes().length));
				offset += 8;

				sendData[offset] = (byte) c;
				offset++;

				System.arraycopy(orgData, 0, sendData, offset, orgData.length);

				sendData[packetSize - 1] = 0x03;
				addSendPacket(sendData);
			} else
			{
				//전송해야할
				int packageCount = orgData.length / 2048;

				//나머지 패킷
				int lastPacketRemain = orgData.length % T_MAXSEND_PACKET;

				// For 5000 data bytes, packageCount is 2 and the remainder is 904. Two 2288-byte
				// frames carry the bytes at offsets 0 and 2048, and a final 1144-byte frame
				// carries the bytes from 4096.
				for (int i = 0; i < packageCount; i++)
				{
					//헤더에 넣어질 패킷길이
					int length = 2048 + 208 + 8 + 8 + 14 + 2 - (cfsH.len.length + 2);
					compress = String.format(WidgetSessionSender.decode(""), length);
					System.arraycopy(compress.getBytes(), 0, cfsH.len, 0, cfsH.len.length);

					byte[] sendData = new byte[2048 + 208 + 8 + 8 + 14 + 2];
					Arrays.fill(sendData, (byte) 0x20);

					sendData[0] = 0x02;

					int copyLen = cfsH.getHeader().length;
					System.arraycopy(cfsH.getHeader(), 0, sendData, 1, copyLen);

					// 헤더 영역 다음의 고정 위치
					int offset = 209;

					//계좌번호
					copyLen = Math.min(8, accountNo.getBytes().length);
					System.arraycopy(accountNo.getBytes(),0,sendData,offset,copyLen);
					offset += 8;

					// 사용자 아이디
					copyLen = Math.min(8, userId.getBytes().length);
					System.arraycopy(userId.getBytes(), 0, sendData, offset, copyLen);
					offset += 8;

					//packet 구분자
					if (i == 0)
					{
						// The separator is 0x46 on the first chunk and 0x4D on the middle chunks;
						// the final frame uses 0x4C.
						sendData[offset] = (byte) 0x46;
					} else
					{
						sendData[offset] = (byte) 0x4D;
					}
					offset++;

					// 다중전문 순번 / 전체 수
					String retPacket = String.format(GridDataCell.decode(""), i, packageCount + 1);

					// The sequence field is formatted from the chunk index and packageCount + 1,
					// because the final frame is always counted.
					System.arraycopy(retPacket.getBytes(), 0, sendData, offset, Math.min(4, retPacket.getBytes().length));
					offset += 4;

					//요청번호
					System.arraycopy(packDef.getBytes(), 0, sendData, offset, Math.min(8, packDef.getBytes().length));
					offset += 8;

					sendData[offset] = (byte) c;
					offset++;

					// Sending packet data
					System.arraycopy(orgData, i * 2048, sendData, offset, 2048);
					offset += 2048;

					// ETX
					sendData[offset] = (byte) 0x03;

					addSendPacket(sendData);
				}

				// When the data length is an exact multiple of 2048, the remainder is 0 and this
				// final frame is 240 bytes with no data.
				packetSize = lastPacketRemain + 208 + 8 + 8 + 14 + 2;

				//헤더에 넣어질 패킷길이
				int length = lastPacketRemain + 48 + 160 + 8 + 8 + 14 - cfsH.len.length;

				// Same value as packetSize minus (len.length + 2), because 48 + 160 + 8 + 8 + 14
				// is 238 and packetSize adds 240 to the remainder.
				compress = String.format(WidgetSessionSender.decode(""), length);
				System.arraycopy(compress.getBytes(), 0, cfsH.len, 0, cfsH.len.length);


				byte[] sendData = new byte[packetSize];

				Arrays.fill(sendData, (byte) 0x20);

				sendData[0] = 0x02;

				int copyLen = cfsH.getHeader().length;
				System.arraycopy(cfsH.getHeader(), 0, sendData, 1, copyLen);

				// 헤더 영역 다음의 고정 위치
				int offset = 209;

				//계좌번호
				copyLen = Math.min(8, accountNo.getBytes().length);
				System.arraycopy(accountNo.getBytes(),0,sendData,offset,copyLen);
				offset += 8;

				// 사용자 아이디
				copyLen = Math.min(8, userId.getBytes().length);
				System.arraycopy(userId.getBytes(), 0, sendData, offset, copyLen);
				offset += 8;

				//packet 구분자
				sendData[offset] = (byte) 0x4C;
				offset++;

				// 다중전문 순번 / 전체 수
				String retPacket = String.format(GridDataCell.decode(""), packageCount, packageCount + 1);

				System.arraycopy(retPacket.getBytes(), 0, sendData, offset, Math.min(4, retPacket.getBytes().length));
				offset += 4;

				//요청번호
				System.arraycopy(packDef.getBytes(), 0, sendData, offset, Math.min(8, packDef.getBytes().length));
				offset += 8;

				sendData[offset] = (byte) c;
				offset++;

				// Sending packet data
				System.arraycopy(orgData, packageCount * 2048, sendData, offset, lastPacketRemain);

				// ETX
				sendData[packetSize - 1] = (byte) 0x03;

				addSendPacket(sendData);
				return;
			}
		} else //데이터 미존재
		{
			// Branch without a body header: the data follows the header directly, and packetSize
			// was set by the matching branch above.
			System.arraycopy(compress.getBytes(), 0, cfsH.len, 0, cfsH.len.length);
			byte[] sendData = new byte[packetSize];
			Arrays.fill(sendData, (byte) 0x20);

			sendData[0] = 0x02;

			int offset = 1;
			int copyLen = cfsH.getHeader().length;
			System.arraycopy(cfsH.getHeader(), 0, sendData, offset, copyLen);

			offset += copyLen;
			System.arraycopy(orgData, 0, sendData, offset, orgData.length);

			sendData[packetSize - 1] = 0x03;
			addSendPacket(sendData);
		}

	}

    @Override
    public void startSender()
    {
		super.startSender();
		// The login packet is queued right after the base sender starts.
		sendLogin();
	}
}
