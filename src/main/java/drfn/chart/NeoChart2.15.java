package drfn.chart;
import android.view.View;
import android.widget.TextView;

import drfn.UserProtocol;
import drfn.chart.base.Base11;
import drfn.chart.block.Block;
import drfn.chart.draw.DrawTool;
import drfn.chart.event.ChartChangable;
import drfn.chart.graph.AbstractGraph;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartPacketDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.model.DataChangeEvent;
import drfn.chart.model.DataChangedListener;
import drfn.chart.net.RealComp;
import drfn.chart.util.COMUtil;
import drfn.chart.util.TrData;
import java.util.Hashtable;
import java.util.Vector;

public class NeoChart2 extends View implements ChartChangable,RealComp,DataChangedListener, TextView.OnEditorActionListener{
	public ChartViewModel _cvm;
	public ChartDataModel _cdm;

	public Block basic_block;
	public Vector<Block> blocks;
	private TrData trData;
	public Vector<String> title_list;
	public UserProtocol userProtocol;
	
	int count;
	
	public int nSendMarketIndex;
	public boolean useReal;
	public String m_strCandleType;
	
	private float m_nCurDataWidth;			// Rotate시 기존에 설정된 DataWidth저장
	
	String preMarketTitle;
	boolean isSendRotateMarket;
	public Vector<Block> rotate_blocks;
	private int m_nMaxIndicatorCount;
	private int m_nRollIndex;
	
	@Override
	public void repaintRT(String TRCode, byte[] realData) {
		
		// The lock serialises real-time ticks, which read and write the shared codeItem fields.
		synchronized(this)
		{
			String time;
			final String sSign, sChange;
			String sPrice, sVolume, sTotValue, sVolumeGap, sAskVolume;
			ChartPacketDataModel subModel = null;
	
			_cdm.setRealAddType(_cdm.getDataType());
				Hashtable tbl=trData.makeTrData(TRCode, realData);
				String sChgrate = (String)tbl.get("chgrate") ;
				tbl.put("chgrate", sChgrate+"%");
	
				time = (String)tbl.get("time");
				String sOpen = COMUtil.removeFrontZero((String)tbl.get("open"));
				String sHigh = COMUtil.removeFrontZero((String)tbl.get("high"));
				String sLow =  COMUtil.removeFrontZero((String)tbl.get("low"));
				sPrice = COMUtil.removeFrontZero((String)tbl.get("price"));
				sVolume =COMUtil.removeFrontZero( (String)tbl.get("volume")); 
				sSign =  COMUtil.removeFrontZero((String)tbl.get("sign"));
				sChange =  COMUtil.removeFrontZero((String)tbl.get("change"));
				sVolumeGap =  COMUtil.removeFrontZero((String)tbl.get("cvolume"));
				String seq = COMUtil.removeFrontZero((String)tbl.get("seq"));
				String sValue = COMUtil.removeFrontZero((String)tbl.get("value"));   // 거래대금 정보
				sAskVolume = COMUtil.removeFrontZero((String)tbl.get("bidvol"));
	
				String sPriceReal, sChangeReal ;
				sPriceReal = sPrice.trim() ;
				sChangeReal = sChange.trim() ;
	
				if (!seq.equals("99")) {
					// 거래량이 0이면 누적거래량 차이로 거래량을 구하고, 누적거래량이 그대로면 무시한다.
					try {
						// A zero trade volume is rebuilt from the change in cumulative volume: a
						// previous 1500 and a new 1620 give "120". A repeated nonzero cumulative
						// volume is a duplicate tick and is dropped. This must run before
						// strVolume is overwritten below.
						if ( Integer.parseInt(sVolumeGap)  == 0 ) {
							if (Double.parseDouble(sVolume) != 0 && Double.parseDouble(_cdm.codeItem.strVolume) == Double.parseDouble(sVolume)) {
								return;
							}
							try {
							    sVolumeGap = String.format("%.0f", Double.parseDouble(sVolume)-Double.parseDouble(_cdm.codeItem.strVolume));
							} catch(Exception e) {
							}
						}
					} catch(Exception e) {
					}
	
					if(_cdm.getDateType() == 2 || _cdm.getDateType() == 3 ||
							_cdm.getDateType() == 8) {
						
						// A negative dLastVol marks it as not yet derived. It is set once as the
						// last bar's volume minus the cumulative volume, while strVolume still
						// holds the previous cumulative value.
						if (_cdm.codeItem.dLastVol < 0 ) {
							String sTemp = _cdm.getLastStringData("기본거래량");
			
							if ( sTemp != null) {
								try {
									_cdm.codeItem.dLastVol = Double.parseDouble(sTemp) - Double.parseDouble(_cdm.codeItem.strVolume) ;
								} catch (Exception ex ) {
								}
							}
						}
					}
	
	
					_cdm.codeItem.strPrice = sPriceReal;
					_cdm.codeItem.strSign = sSign ;
					_cdm.codeItem.strChange = sChangeReal ;
					_cdm.codeItem.strChgrate = COMUtil.format(sChgrate, 2,3)+"%" ;
					_cdm.codeItem.strVolume = sVolume;
					_cdm.codeItem.strMoveVolume  = sVolumeGap;
					sTotValue = "0";
					// strMoveVolume has already stored the gap above. Only a bid volume that
					// parses as zero keeps sVolumeGap; an empty or nonzero one resets it to "0".
					if ( sAskVolume == null || sAskVolume.length() <= 0 || Integer.parseInt(sAskVolume) != 0 ) {
						sVolumeGap = "0";
					}
	
					if (TRCode.equals("S31") || TRCode.equals("SC0") || TRCode.equals("JS0") || TRCode.equals("SC3")) {
						if ( _cdm.getDateType() != 4 &&
								_cdm.getDateType() != 5 && _cdm.getDateType() != 7 &&
								_cdm.getDateType() != 2 && _cdm.getDateType() != 3 &&
								_cdm.getDateType() != 8) {	
							sVolume = (String)tbl.get("volume");
							String sBuy = _cdm.getLastStringData("매수거래량"); // 매수거래량
							String sSell = _cdm.getLastStringData("매도거래량"); // 매도거래량
							try {
								// Buy and sell volumes accumulate onto the last bar's values. If
								// parsing fails, the raw tick values are kept.
								sAskVolume = String.format("%d",Integer.parseInt(sBuy) + Integer.parseInt(sAskVolume));
								sVolumeGap = String.format("%d",Integer.parseInt(sSell) + Integer.parseInt(sVolumeGap));
							} catch (Exception e) {
		
							}
						}
						else {
							if(_cdm.getDateType() != 2 && _cdm.getDateType() != 3 &&
									_cdm.getDateType() != 8) {
								sVolume = _cdm.codeItem.strMoveVolume;
							}
							else {
								String sVolumeData = (String)tbl.get("volume");
								// dLastVol plus the new cumulative volume gives the bar volume.
								// With a last bar of 5000 and a cumulative of 12000, dLastVol is
								// -7000, so a new cumulative of 12300 yields "5300".
								sVolume = String.format("%.0f", _cdm.codeItem.dLastVol + Double.parseDouble(sVolumeData));
							}
							// An empty or zero baseline is seeded with the current trade value, so
							// the first difference comes out 0.
							if (_cdm.codeItem.strValue == null || _cdm.codeItem.strValue.length() == 0 || Double.parseDouble(_cdm.codeItem.strValue) == 0) {
								_cdm.codeItem.strValue = sValue;
							}
							try {
								// The trade value sent is the change since the previous tick, so
								// 10500 after 10000 sends "500". If parsing fails, it stays "0".
								sTotValue = String.format("%d",Integer.parseInt(sValue) - Integer.parseInt(_cdm.codeItem.strValue));
							} catch (Exception e) {
							}
							_cdm.codeItem.strValue = sValue;
							sValue = sTotValue;
						}
					}
					else {
						// TR codes outside this set always send a trade value of "0".
						sValue = sTotValue;
					}
	
					// Slot order: time, open, high, low, price, volume, trade value, bid volume,
					// volume gap.
					String[] sArrVal = new String[9];
					sArrVal[0] = time; sArrVal[1] = sOpen; sArrVal[2] = sHigh; sArrVal[3] = sLow;
					sArrVal[4] = sPriceReal; sArrVal[5] = sVolume; sArrVal[6] = sValue; sArrVal[7] = sAskVolume;
					sArrVal[8] = sVolumeGap;
	
					if (_cvm.chartType == COMUtil.COMPARE_CHART) {
						boolean temp = _cdm.addCompareData("자료일자",time);
						String sCode = (String) tbl.get("code");
						sCode = sCode.trim();
						if(temp) {
							subModel = _cdm.getChartPacket(sCode);
							if(subModel != null) {
	                            // The compare packet is padded with the current price until it
	                            // reaches the main data count.
	                            int nTempCount = _cdm.getCount() - subModel.getDataCount();
	                            if (nTempCount > 0) {
	                                for (int i = 0; i < nTempCount; i++) {
	                                    subModel.addRealData(sPriceReal);
	                                }
	                                setScrollBar(100001);
	                            }
	                            else {
	                                _cdm.addData(sCode, sPriceReal);
	                            }
	                        }
						} else {
							_cdm.addData("자료일자",time);
							_cdm.addData(sCode,sPriceReal);
						}
						makeGraphData();	               
					}
					else {
						_cdm.addData(sArrVal,0,4);
		            }
	
	
					// Only nonzero open/high/low values replace the stored ones. A parse failure
					// skips the remaining fields.
					try {
						if(sOpen.length() > 0) {
							if((Double.parseDouble(sOpen)) != 0)
								_cdm.codeItem.strGiOpen = sOpen;
						}
						if(sHigh.length() > 0) {
							if((Double.parseDouble(sHigh)) != 0)
								_cdm.codeItem.strGiHigh = sHigh;
						}
						if(sLow.length() > 0) {
							if((Double.parseDouble(sLow)) != 0)
								_cdm.codeItem.strGiLow = sLow;
						}
					} catch(Exception e) {
						
					}
				}
				else {
					// Sequence "99" overwrites the current bar through setRealData instead of
					// appending. capitalSize is the volume minus the bid volume: 800 and 300 give
					// "500". On a parse failure it stays "0".
					if (sValue == null || sValue.length() < 1) {
						sValue = "0";
					}
					String capitalSize = "0";
					try {
						capitalSize = String.format("%.0f",Double.parseDouble(sVolume) - Double.parseDouble(sAskVolume));
					} catch (Exception e) {
					}
					
					String[] sArrVal = new String[9] ;
					sArrVal[0] = time; sArrVal[1] = sOpen; sArrVal[2] = sHigh; sArrVal[3] = sLow;
					sArrVal[4] = sPriceReal; sArrVal[5] = sVolume; sArrVal[6] = sValue; sArrVal[7] = sAskVolume;
					sArrVal[8] = capitalSize;
					
					_cdm.setRealData(sArrVal);
				}
	
			}
	}

	private void setUseRealData (String[] data) {
		useReal = true;
		_cdm.setRealPacketData(data) ;
	}

	@Override
	public void DataAdded(DataChangeEvent evt) {
		// The scroll position is reset only for the date types listed. A one-page view always gets
		// 100003. Graph data is rebuilt before the repaint.
		final boolean isMoveEnd = _cvm.isOnePage();
			
			if(!isMoveEnd) {
				switch(_cdm.getDateType())  {
				case 4:
				case 7:
					if(evt.getDataState() == 3)
						setScrollBar(100001);
					break;
				case 5:
					setScrollBar(100001);
					break;
				}
			}
			else {
				setScrollBar(100003);
			}
			
			for(int i=0; i<  blocks.size(); i++) {
				blocks.elementAt(i).makeGraphDataReal();
			}
			repaintAll();
	}
	
	@Override
	public void DataInserted(DataChangeEvent evt) {
		setScrollBar(100001);
		for(int i=0; i<  blocks.size(); i++) {
			blocks.elementAt(i).makeGraphDataReal();
		}
		repaintAll();
	}
	
	public void setMarketData(String dataType, double[] baseData, double[] realData, int length, boolean repaintAll) {
		
		// The append path only extends the "팔때" packet. It returns before formatting and before
		// the market request chain.
		if(dataType.equals("팔때_append")) {
			ChartPacketDataModel subModel = _cdm.getChartPacket("팔때");
			if(subModel != null) {
				subModel.initAppendData(length);
			}
			_cdm.setData_data("팔때",realData);
			return;
		}
		
		double[] value = new double[_cdm.getCount()];
		if(realData != null) {
			try {
				// If realData is shorter than the data count, arraycopy throws before copying
				// anything, and value stays all zero.
				System.arraycopy(realData, 0, value, 0, _cdm.getCount());
			} catch(ArrayIndexOutOfBoundsException e) {
				
			}
			if(baseData != null){
				String base[] = _cdm.getStringData("자료일자");
				if(base.length > 0) {
					int imsi1 = 0;
					int imsi2 = 0;
					
					int nTmpVal = 0;
					for(int i=0; i<base.length; i++)
						value[i] = 0.0;
		
					for(int i=0;i<base.length;i++) {
						double base_ = Double.parseDouble(base[i]) ;
						int nTemp = (int) base_;
						int day = nTemp % 100 ; // 일
						int month = nTemp / 100 ; // 월
						for(int j=0;j<length;j++) {
							if(_cdm.getDateType() == 3) {
								// The cast binds before the division, so the integer part is
								// divided by 100. A baseData value of 123456 becomes 1234 and
								// matches a base date of 1234.
								nTmpVal = (int) baseData[j] / 100;
								if(nTemp == nTmpVal) {
									// imsi1 stops later entries of the same day from overwriting
									// the first match. The type 8 branch does the same per month.
									if(day != imsi1) {
										value[i] = realData[j] ;
										imsi1 = day;
									}
								}
							}
							else if(_cdm.getDateType() == 8) {
								nTmpVal = (int) baseData[j] / 100;
								if(nTemp == nTmpVal) {
									if(month != imsi2) {
										value[i] = realData[j] ;
										imsi2 = month;
									}
								}
							}
							else {
								if(base_ == baseData[j]) {
									value[i] = realData[j] ;
								}
							}
						}
					}
				}
			}
			
			_cdm.setSubPacketData(dataType, value);
			
			// These series get the "× 0.01" packet format. BaseMarket gets it only when its code
			// ends in "200".
			if(dataType.equals("외국인 보유비중")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			}
			else if(dataType.equals("신용잔고율")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			}else if(dataType.equals("KOSPI지수")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			} else if(dataType.equals("KOSDAQ지수")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			} else if(dataType.equals("KOSPI200지수")) {
                _cdm.setPacketFormat(dataType, "× 0.01");
            } else if(dataType.equals("원-달러")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			} else if(dataType.equals("엔-달러")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			} else if(dataType.equals("금")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			} else if(dataType.equals("두바이유")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			} else if(dataType.equals("서부텍사스유")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			}else if(dataType.equals("BaseMarket") && _cdm.codeItem.strBaseMarket.endsWith("200")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			}else if(dataType.equals("(선물)베이시스")) {
				_cdm.setPacketFormat(dataType, "× 0.01");
			}
			
			if(dataType.equals("팔때")) {
				_cdm.setSyncPriceFormat(dataType);
			}
			
			if(repaintAll)
				repaintAll();
		}
		
		Base11 base = (Base11)COMUtil._mainFrame.mainBase.baseP;
		// A non-negative nSendMarketIndex means a chain of market-indicator requests is running.
		// Each call sends at most one request and returns. The next call resumes after that index.
		if(nSendMarketIndex >= 0) {
			if(repaintAll) {
				if(_cvm.bNetBuyChart && basic_block != null){
					for(int i = nSendMarketIndex+1;i<basic_block.getGraphs().size();i++) {
						AbstractGraph item = (AbstractGraph)basic_block.getGraphs().get(i);
						String title = item.getGraphTitle();
						if(COMUtil.isMarketIndicator(title)) {
							nSendMarketIndex = i;
							Hashtable<String, Object> tbl = new Hashtable<String, Object>();
							tbl.put("nTotCount", String.valueOf(_cdm.getCount()));
							tbl.put("title", title);
							if(userProtocol != null)
								userProtocol.requestInfo(COMUtil._TAG_REQUEST_MARKET_TYPE, tbl);
							COMUtil.setSendTrType(title);
							return;
						}
					}
				}
				
				if(!isSendRotateMarket) {
					for(int i = nSendMarketIndex+1;i<blocks.size();i++) {
						Block block = blocks.get(i);
						String title = block.getTitle();
						if(COMUtil.isMarketIndicator(title)) {
							Hashtable<String, Object> tbl = new Hashtable<String, Object>();
							tbl.put("nTotCount", String.valueOf(_cdm.getCount()));
							tbl.put("title", title);
							if(realData == null)
								nSendMarketIndex++;
							if(userProtocol != null)
								userProtocol.requestInfo(COMUtil._TAG_REQUEST_MARKET_TYPE, tbl);
							COMUtil.setSendTrType(title);
							
							nSendMarketIndex++;
							return;
						}
					}
					
					if(rotate_blocks != null && rotate_blocks.size() > 0) {
						// Indices past the last main block address rotate_blocks at i -
						// blocks.size(). The index jumps to the last main block so that the scan
						// starts at rotate_blocks[0].
						if(nSendMarketIndex < blocks.size()-1)
							nSendMarketIndex = blocks.size()-1;
						
						for(int i = nSendMarketIndex+1;i<blocks.size() + rotate_blocks.size();i++) {
							Block block = rotate_blocks.get(i - blocks.size());
							String title = block.getTitle();
							if(COMUtil.isMarketIndicator(title)) {
								Hashtable<String, Object> tbl = new Hashtable<String, Object>();
								tbl.put("nTotCount", String.valueOf(_cdm.getCount()));
								tbl.put("title", title);
								if(realData == null)
									nSendMarketIndex++;
								if(userProtocol != null)
									userProtocol.requestInfo(COMUtil._TAG_REQUEST_MARKET_TYPE, tbl);
								COMUtil.setSendTrType(title);
								nSendMarketIndex++;
								return;
							}
						}
					}
					
					// No indicator is left, so the chain state is cleared before the follow-up
					// event fires.
					isSendRotateMarket = false;
					preMarketTitle = "";
					nSendMarketIndex = -1;
					
					if(base.m_bSyncIndicator) {
						base.m_bSyncIndicator = true;
						base.sendIndicatorTrCodes();
					}
					else
						base.sendEventOfLastMarketData();
				}
				else if(rotate_blocks != null && rotate_blocks.size() > 0) {
					// In this branch the index counts into rotate_blocks directly, and requests go
					// through base.sendTR.
					for(int i = nSendMarketIndex+1;i<rotate_blocks.size();i++) {
						Block block = rotate_blocks.get(i);
						String title = block.getTitle();
						if(COMUtil.isMarketIndicator(title)) {
							base.sendTR(title);
							nSendMarketIndex++;
							return;
						}
					}	
					
					isSendRotateMarket = false;
					preMarketTitle = "";
					nSendMarketIndex = -1;
					
					if(base.m_bSyncIndicator) {
						base.m_bSyncIndicator = true;
						base.sendIndicatorTrCodes();
					}
					else
						base.sendEventOfLastMarketData();
				}
			}
		}
	}

	
	public void checkOrientation(int nType) {
		if(_cvm.isStandGraph()) return;
		
		if(_cvm.bStandardLine || _cvm.bInvestorChart)
			return;
		
		if(_cvm.bIsLineFillChart || _cvm.bIsLineChart || _cvm.bIsMiniBongChart)
			return;
		
		if(_cvm.bRateCompare)
			return;
		
		if(nType == 1) { // 회전 -> 세로
			// The current data width is kept on every orientation change.
			m_nCurDataWidth = _cvm.getDataWidth();
			
			if(!COMUtil.deviceMode.equals("honeycomb")) {
				m_nMaxIndicatorCount = 3;
			}
			
			int size = blocks.size();
			// Portrait keeps the basic block plus m_nMaxIndicatorCount indicators. Surplus blocks
			// move to rotate_blocks with their delete button hidden, and their titles go to the
			// front of title_list.
			if(size > (m_nMaxIndicatorCount + 1)) {
				for(int i=  m_nMaxIndicatorCount + 1; i<  size; i++) {
					// Removing a block shifts the rest down, so index m_nMaxIndicatorCount + 1
					// always holds the next surplus block.
					Block block = blocks.get(m_nMaxIndicatorCount + 1);
					rotate_blocks.addElement(block);
					block.setHideDelButton(true);
					blocks.removeElement(block);
					if(!title_list.contains(block.getTitle())) {
						title_list.insertElementAt(block.getTitle(), 0);
					}
				}
				
				Block block = blocks.get(m_nMaxIndicatorCount);
				if(!title_list.contains(block.getTitle())) {
					title_list.insertElementAt(block.getTitle(), 0);
				}
				
				setTitleNumber();
			}
			
			m_nRollIndex = 0;
		}
		else if(nType == 2) { // 세로 -> 회전
			m_nCurDataWidth = _cvm.getDataWidth();
			
			if(!COMUtil.deviceMode.equals("honeycomb")) {
				m_nMaxIndicatorCount = 5;
			}
			
			// On return to landscape, the last block's title leaves title_list. At most two blocks
			// are restored from rotate_blocks, taken by the title at the front of title_list.
			if(blocks.size() <= m_nMaxIndicatorCount) {
				final Block lastBlock = blocks.get(blocks.size()-1);
				if(title_list.contains(lastBlock.getTitle())) {
					title_list.removeElement(lastBlock.getTitle());
					lastBlock.setTitleNumber(0, 0);
				}
				
				for(int k=0; k<  2; k++) {
					if(blocks.size() <= m_nMaxIndicatorCount && title_list.size() >= 1) {
						final String title = title_list.get(0);
						for(int i=rotate_blocks.size()-1; i>=0; i--) {
							Block block = rotate_blocks.get(i);
							if(block.getTitle().equals(title)) {
								rotate_blocks.removeElement(block);
								block.setHideDelButton(false);
								block.setTitleNumber(0, 0);
								block.makeGraphData();
								blocks.addElement(block);
								
								if(blocks.size() <= m_nMaxIndicatorCount) {
									title_list.removeElementAt(k);
								}
							}
						}  // end for
					} // end if
				} // end for
			} // end if
			
			m_nRollIndex = 0;
			
			if(rotate_blocks != null && rotate_blocks.size() > 0) {
				setTitleNumber();
			}
		}
	}

	public void setCandleType(String strCandleTITLE) {
		// 값이 있으면 라인으로 전환하고, null이면 저장된 캔들 타입으로 되돌린다.
		if (basic_block == null ||  basic_block.getGraphs().size() < 1) {
			return ;
		}
		
		//graph 조회
		AbstractGraph graph = (AbstractGraph) basic_block.getGraphs().elementAt(0);
		if (graph.getDrawTool().size() < 0) {
			return  ;
		}
		
		//draw tool 조회
		DrawTool tool = (DrawTool)graph.getDrawTool().elementAt(0);
		if (strCandleTITLE != null) {
			// A title switches the chart to a line unless the first draw tool's type1 is already
			// 1. Null restores m_strCandleType.
			if (tool.getDrawType1() != 1 )	changeBlock_NotRepaint("라인");
		} else if (m_strCandleType != null) {
			changeBlock_NotRepaint(m_strCandleType);
		}
	}
		
	public void removeDelButton(){
		if(blocks != null){
			for(int i=0; i< blocks.size(); i++){
				blocks.get(i).setHideDelButton(true);
			}
		}
	}
	
	public void setPriceFormat(int integer,int after) {
		// The scale string is passed with the integer and fraction digit counts. Graph data is
		// rebuilt before the repaint.
		_cdm.setPriceFormat("× 0.0001",integer, after);
		makeGraphData();
		repaintAll();
	}
	
	public void setPriceFormatCompare(int integer,int after,String code) {
		_cdm.setPriceFormatCompare("× 0.0001",integer, after, code);
		makeGraphData();
		repaintAll();
	}
}
