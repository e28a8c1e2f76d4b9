/*
 * Defines a binder IPC contract of sixteen calls, and the code that carries those calls between
 * processes. Most of the calls return a string; one returns an int, one returns a map, and two
 * take settings and return nothing. A client turns an IBinder into this interface with
 * Stub.asInterface. If the service lives in the same process, the client gets the local object
 * itself. Otherwise it gets a Proxy, which writes the interface token and the arguments into a
 * Parcel and sends them under a fixed transaction code. On the service side, Stub.onTransact
 * checks the token, reads the arguments back in the same order, calls the concrete implementation
 * and writes its result into the reply.
 */
package com.bradevan.mobile.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.elrivia.corelib.control.chart.ChartDraw.XLayer;

import java.util.Map;

/**
 * Every method declares RemoteException because a call made through Proxy crosses a process
 * boundary and can fail in transport.
 */
public interface II3GService extends IInterface {
 String getAndroidID() throws RemoteException;

 String getI3GAndVersion() throws RemoteException;

 String getInfoString() throws RemoteException;

 String getItem1() throws RemoteException;

 String getItem2(int index) throws RemoteException;

 String getMAC() throws RemoteException;

 String getMACHDD() throws RemoteException;

 String getMACNormalString() throws RemoteException;

 String getMDUInfo(int option1, int option2, int option3) throws RemoteException;

 String getMDUInfoValCode() throws RemoteException;

 String getProtocolString(int type, String arg1, String arg2, String arg3, String arg4, String arg5) throws RemoteException;

 String getWidevineID() throws RemoteException;

 int runI3GMobile() throws RemoteException;

 /**
  * The map is raw and untyped. Proxy rebuilds it with Parcel.readHashMap, so its keys and values
  * must be types a Parcel can write and read back.
  */
 Map runi3GGetEXData(boolean flag) throws RemoteException;

 void setCollServerInfo(String address, int port, int option) throws RemoteException;

 void setWasServerInfo(String address, int port, String extra) throws RemoteException;

 /**
  * A service extends this abstract Binder and supplies the sixteen methods. Incoming transactions
  * reach those methods only through onTransact.
  */
 public static abstract class Stub extends Binder implements II3GService {

  private static class Proxy implements II3GService {
   /**
    * Static, so one fallback implementation is shared by every Proxy in the process. It is
    * assigned only through Stub.setDefaultImpl.
    */
   public static II3GService sDefaultImpl;
   /**
    * The remote binder that every transact call goes to. asBinder hands it back so callers can
    * compare or link to the underlying binder.
    */
   private IBinder mRemote;

   public Proxy(IBinder remote) {
    this.mRemote = remote;
   }

   @Override
   public IBinder asBinder() {
    return this.mRemote;
   }

   /**
    * The token written first in every request. It must equal what the Stub's enforceInterface
    * expects, or the service rejects the call.
    */
   public String getInterfaceDescriptor() {
    return Stub.DESCRIPTOR;
   }

   @Override
   public String getAndroidID() throws RemoteException {
    // Both parcels come from the platform pool and are returned in the finally block, so they are
    // not used after the method ends.
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
     data.writeInterfaceToken(Stub.DESCRIPTOR);
     // The literal 14 must match TRANSACTION_getAndroidID and case 14 in onTransact. Flags 0 makes
     // the call synchronous, so the caller blocks until the service writes the reply.
     boolean transact = this.mRemote.transact(14, data, reply, 0);
     if (!transact) {
      // A false result means the remote side did not handle this code. In that case the call is
      // served by the process-wide default, if one was installed.
      II3GService defaultImpl = getDefaultImpl();
      if (defaultImpl != null) {
       return defaultImpl.getAndroidID();
      }
     }
     // readException rethrows any exception the service recorded in the reply. The string is read
     // only after that check, matching the writeNoException-then-writeString order in onTransact.
     reply.readException(); String strResult = reply.readString();
     return strResult;
    } finally {
     // The reply is recycled even when readException throws, so pooled parcels are not leaked on
     // error paths.
     reply.recycle();
     data.recycle();
    }
   }

   @Override
   public String getI3GAndVersion() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
     data.writeInterfaceToken(Stub.DESCRIPTOR);
     boolean transact = this.mRemote.transact(7, data, reply, 0);
     if (!transact) {
      II3GService defaultImpl = getDefaultImpl();
      if (defaultImpl != null) {
       return defaultImpl.getI3GAndVersion();
      }
     }
     reply.readException(); String strResult = reply.readString();
     return strResult;
    } finally {
     reply.recycle();
     data.recycle();
    }
   }

   @Override
   public String getInfoString() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
     data.writeInterfaceToken(Stub.DESCRIPTOR);
     boolean transact = this.mRemote.transact(6, data, reply, 0);
     if (!transact) {
      II3GService defaultImpl = getDefaultImpl();
      if (defaultImpl != null) {
       return defaultImpl.getInfoString();
      }
     }
     reply.readException(); String strResult = reply.readString();
     return strResult;
    } finally {
     reply.recycle();
     data.recycle();
    }
   }

   @Override
   public String getItem1() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
     data.writeInterfaceToken(Stub.DESCRIPTOR);
     boolean transact = this.mRemote.transact(11, data, reply, 0);
     if (!transact) {
      II3GService defaultImpl = getDefaultImpl();
      if (defaultImpl != null) {
       return defaultImpl.getItem1();
      }
     }
     reply.readException(); String strResult = reply.readString();
     return strResult;
    } finally {
     reply.recycle();
     data.recycle();
    }
   }

   @Override
   public String getItem2(int index) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
     data.writeInterfaceToken(Stub.DESCRIPTOR);
     // The single int written here is the only payload case 12 reads back, so adding a parameter
     // means changing both sides in the same order.
     data.writeInt(index);
     boolean transact = this.mRemote.transact(12, data, reply, 0);
     if (!transact) {
      II3GService defaultImpl = getDefaultImpl();
      if (defaultImpl != null) {
       return defaultImpl.getItem2(index);
      }
     }
     reply.readException(); String strResult = reply.readString();
     return strResult;
    } finally {
     reply.recycle();
     data.recycle();
    }
   }

   @Override
   public String getMAC() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
     data.writeInterfaceToken(Stub.DESCRIPTOR);
     boolean transact = this.mRemote.transact(8, data, reply, 0);
     if (!transact) {
      II3GService defaultImpl = getDefaultImpl();
      if (defaultImpl != null) {
       return defaultImpl.getMAC();
      }
     }
     reply.readException(); String strResult = reply.readString();
     return strResult;
    } finally {
     reply.recycle();
     data.recycle();
    }
   }

   @Override
   public String getMACHDD() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
     data.writeInterfaceToken(Stub.DESCRIPTOR);
     boolean transact = this.mRemote.transact(9, data, reply, 0);
     if (!transact) {
      II3GService defaultImpl = getDefaultImpl();
      if (defaultImpl != null) {
       return defaultImpl.getMACHDD();
      }
     }
     reply.readException(); String strResult = reply.readString();
     return strResult;
    } finally {
     reply.recycle();
     data.recycle();
    }
   }

   @Override
   public String getMACNormalString() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
     data.writeInterfaceToken(Stub.DESCRIPTOR);
     boolean transact = this.mRemote.transact(10, data, reply, 0);
     if (!transact) {
      II3GService defaultImpl = getDefaultImpl();
      if (defaultImpl != null) {
       return defaultImpl.getMACNormalString();
      }
     }
     reply.readException(); String strResult = reply.readString();
     return strResult;
    } finally {
     reply.recycle();
     data.recycle();
    }
   }

   @Override
   public String getMDUInfo(int option1, int option2, int option3) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
     data.writeInterfaceToken(Stub.DESCRIPTOR);
     // The three ints go out in declaration order. Case 13 reads them back positionally, so
     // swapping these lines would silently swap option1 and option3 on the service.
     data.writeInt(option1);
     data.writeInt(option2);
     data.writeInt(option3);
     boolean transact = this.mRemote.transact(13, data, reply, 0);
     if (!transact) {
      II3GService defaultImpl = getDefaultImpl();
      if (defaultImpl != null) {
       return defaultImpl.getMDUInfo(option1, option2, option3);
      }
     }
     reply.readException(); String strResult = reply.readString();
     return strResult;
    } finally {
     reply.recycle();
     data.recycle();
    }
   }

   @Override
   public String getMDUInfoValCode() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
     data.writeInterfaceToken(Stub.DESCRIPTOR);
     boolean transact = this.mRemote.transact(16, data, reply, 0);
     if (!transact) {
      II3GService defaultImpl = getDefaultImpl();
      if (defaultImpl != null) {
       return defaultImpl.getMDUInfoValCode();
      }
     }
     reply.readException(); String strResult = reply.readString();
     return strResult;
    } finally {
     reply.recycle();
     data.recycle();
    }
   }

   @Override
   public String getProtocolString(int type, String arg1, String arg2, String arg3, String arg4, String arg5) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
     data.writeInterfaceToken(Stub.DESCRIPTOR);
     // The payload layout is one int followed by five strings; type=2 with five names is read back
     // by case 5 as exactly those six values. writeString also accepts null, which arrives as
     // null.
     data.writeInt(type);
     data.writeString(arg1);
     data.writeString(arg2);
     data.writeString(arg3);
     data.writeString(arg4);
     data.writeString(arg5);
     boolean transact = this.mRemote.transact(5, data, reply, 0);
     if (!transact) {
      II3GService defaultImpl = getDefaultImpl();
      if (defaultImpl != null) {
       return defaultImpl.getProtocolString(type, arg1, arg2, arg3, arg4, arg5);
      }
     }
     reply.readException(); String strResult = reply.readString();
     return strResult;
    } finally {
     reply.recycle();
     data.recycle();
    }
   }

   @Override
   public String getWidevineID() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
     data.writeInterfaceToken(Stub.DESCRIPTOR);
     boolean transact = this.mRemote.transact(15, data, reply, 0);
     if (!transact) {
      II3GService defaultImpl = getDefaultImpl();
      if (defaultImpl != null) {
       return defaultImpl.getWidevineID();
      }
     }
     reply.readException(); String strResult = reply.readString();
     return strResult;
    } finally {
     reply.recycle();
     data.recycle();
    }
   }

   @Override
   public int runI3GMobile() throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
     data.writeInterfaceToken(Stub.DESCRIPTOR);
     boolean transact = this.mRemote.transact(3, data, reply, 0);
     if (!transact) {
      II3GService defaultImpl = getDefaultImpl();
      if (defaultImpl != null) {
       return defaultImpl.runI3GMobile();
      }
     }
     reply.readException();
     int result = reply.readInt();
     return result;
    } finally {
     reply.recycle();
     data.recycle();
    }
   }

   @Override
   public Map runi3GGetEXData(boolean flag) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
     data.writeInterfaceToken(Stub.DESCRIPTOR);
     // A boolean is sent as an int, 1 for true and 0 for false. The service treats any nonzero
     // value as true.
     data.writeInt(flag ? 1 : 0);
     boolean transact = this.mRemote.transact(4, data, reply, 0);
     if (!transact) {
      II3GService defaultImpl = getDefaultImpl();
      if (defaultImpl != null) {
       return defaultImpl.runi3GGetEXData(flag);
      }
     }
     // The class loader of Proxy is used to resolve any custom classes inside the returned map.
     reply.readException(); Map map = reply.readHashMap(getClass().getClassLoader());
     return map;
    } finally {
     reply.recycle();
     data.recycle();
    }
   }

   @Override
   public void setCollServerInfo(String address, int port, int option) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
     data.writeInterfaceToken(Stub.DESCRIPTOR);
     data.writeString(address);
     data.writeInt(port);
     data.writeInt(option);
     boolean transact = this.mRemote.transact(1, data, reply, 0);
     if (!transact) {
      II3GService defaultImpl = getDefaultImpl();
      if (defaultImpl != null) {
       defaultImpl.setCollServerInfo(address, port, option);
       // Void calls return right after the default runs, skipping readException, because the reply
       // was never filled by a remote side.
       return;
      }
     }
     // Even with no return value, readException is needed so an exception thrown by the service's
     // setCollServerInfo reaches the caller.
     reply.readException();
    } finally {
     reply.recycle();
     data.recycle();
    }
   }

   @Override
   public void setWasServerInfo(String address, int port, String extra) throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
     data.writeInterfaceToken(Stub.DESCRIPTOR);
     data.writeString(address);
     data.writeInt(port);
     data.writeString(extra);
     boolean transact = this.mRemote.transact(2, data, reply, 0);
     if (!transact) {
      II3GService defaultImpl = getDefaultImpl();
      if (defaultImpl != null) {
       defaultImpl.setWasServerInfo(address, port, extra);
       return;
      }
     }
     // The same rule applies here: the reply carries only the success-or-exception marker that
     // case 2 writes.
     reply.readException();
    } finally {
     reply.recycle();
     data.recycle();
    }
   }
  }
  /**
   * Written at the start of every request and checked on arrival. It is also the key under which
   * the Stub registers itself for same-process lookup.
   */
  private static final String DESCRIPTOR = "com.bradevan.mobile.android.app.II3GService";
  /**
   * Codes 1 to 16 identify each method on the wire. Client and service must agree on every value,
   * so renumbering one breaks callers that use the old numbers.
   */
  public static final int TRANSACTION_getAndroidID = 14;
  public static final int TRANSACTION_getI3GAndVersion = 7;
  public static final int TRANSACTION_getInfoString = 6;
  public static final int TRANSACTION_getItem1 = 11;
  public static final int TRANSACTION_getItem2 = 12;
  public static final int TRANSACTION_getMAC = 8;
  public static final int TRANSACTION_getMACHDD = 9;
  public static final int TRANSACTION_getMACNormalString = 10;
  public static final int TRANSACTION_getMDUInfo = 13;
  public static final int TRANSACTION_getMDUInfoValCode = 16;
  public static final int TRANSACTION_getProtocolString = 5;
  public static final int TRANSACTION_getWidevineID = 15;
  public static final int TRANSACTION_runI3GMobile = 3;
  public static final int TRANSACTION_runi3GGetEXData = 4;
  public static final int TRANSACTION_setCollServerInfo = 1;
  public static final int TRANSACTION_setWasServerInfo = 2;

  /**
   * attachInterface records this object under DESCRIPTOR, which is what lets queryLocalInterface
   * in asInterface find it within the same process.
   */
  public Stub() {
   attachInterface(this, DESCRIPTOR);
  }

  /**
   * A null binder yields null. Otherwise the result is either the local implementation, called
   * directly without parcels, or a new wrapper around the remote binder.
   */
  public static II3GService asInterface(IBinder binder) {
   if (binder != null) {
    IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
    // The instanceof check guards against a local object registered under the same descriptor that
    // does not implement this interface.
    if (localInterface != null && (localInterface instanceof II3GService)) {
     return (II3GService) localInterface;
    }
    // A fresh Proxy is created on each call, so two calls with the same binder return distinct but
    // equivalent wrappers.
    return new Proxy(binder);
   }
   return null;
  }

  public static II3GService getDefaultImpl() {
   return Proxy.sDefaultImpl;
  }

  /**
   * Only the first non-null implementation is accepted and yields true. Passing null while none is
   * set yields false and changes nothing.
   */
  public static boolean setDefaultImpl(II3GService impl) {
   if (Proxy.sDefaultImpl == null) {
    if (impl != null) {
     Proxy.sDefaultImpl = impl;
     return true;
    }
    return false;
   }
   // Once a default exists, any further call throws instead of replacing it, so the fallback
   // cannot change after it is installed.
   throw new IllegalStateException(XLayer.L(""));
  }

  @Override
  public IBinder asBinder() {
   return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
   // Kept as the value each case checks with enforceInterface, and the one written back for an
   // interface query.
   String descriptor = DESCRIPTOR;
   // INTERFACE_TRANSACTION ('_NTF')
   if (code != 1598968902) {
    boolean flag = true;
    // flag starts as true so that case 4 only has to clear it. Each case must read the arguments
    // in exactly the order its Proxy method wrote them.
    switch (code) {
     case 1:
      // enforceInterface throws SecurityException if the request's token differs from this
      // interface's descriptor, so a mismatched caller never reaches setCollServerInfo.
      data.enforceInterface(descriptor);
      String collAddress = data.readString();
      int collPort = data.readInt();
      int collOption = data.readInt();
      setCollServerInfo(collAddress, collPort, collOption);
      reply.writeNoException();
      break;
     case 2:
      data.enforceInterface(descriptor);
      String wasAddress = data.readString();
      int wasPort = data.readInt();
      String wasExtra = data.readString();
      setWasServerInfo(wasAddress, wasPort, wasExtra);
      reply.writeNoException();
      break;
     case 3:
      data.enforceInterface(descriptor);
      // The service's result goes after writeNoException because Proxy calls readException before
      // readInt.
      int runResult = runI3GMobile();
      reply.writeNoException();
      reply.writeInt(runResult);
      break;
     case 4:
      data.enforceInterface(descriptor);
      // Only an exact 0 gives false. For example, a sent value of 2 still runs
      // runi3GGetEXData(true).
      if (data.readInt() == 0) {
       flag = false;
      }
      Map exData = runi3GGetEXData(flag);
      reply.writeNoException();
      // writeMap is the counterpart of readHashMap in Proxy, so the service's map must hold
      // parcelable-compatible values.
      reply.writeMap(exData);
      break;
     case 5:
      data.enforceInterface(descriptor);
      int type = data.readInt();
      String arg1 = data.readString();
      String arg2 = data.readString();
      String arg3 = data.readString();
      String arg4 = data.readString();
      String arg5 = data.readString();
      String protocolString = getProtocolString(type, arg1, arg2, arg3, arg4, arg5);
      reply.writeNoException();
      reply.writeString(protocolString);
      break;
     case 6:
      data.enforceInterface(descriptor);
      String infoString = getInfoString();
      reply.writeNoException();
      reply.writeString(infoString);
      break;
     case 7:
      data.enforceInterface(descriptor);
      String i3GAndVersion = getI3GAndVersion();
      reply.writeNoException();
      reply.writeString(i3GAndVersion);
      break;
     case 8:
      data.enforceInterface(descriptor);
      String mac = getMAC();
      reply.writeNoException();
      reply.writeString(mac);
      break;
     case 9:
      data.enforceInterface(descriptor);
      String machdd = getMACHDD();
      reply.writeNoException();
      reply.writeString(machdd);
      break;
     case 10:
      data.enforceInterface(descriptor);
      String macNormalString = getMACNormalString();
      reply.writeNoException();
      reply.writeString(macNormalString);
      break;
     case 11:
      data.enforceInterface(descriptor);
      String item1 = getItem1();
      reply.writeNoException();
      reply.writeString(item1);
      break;
     case 12:
      data.enforceInterface(descriptor);
      // The index is read inline as the only argument.
      String item2 = getItem2(data.readInt());
      reply.writeNoException();
      reply.writeString(item2);
      break;
     case 13:
      data.enforceInterface(descriptor);
      // Java evaluates arguments left to right, so the three readInt calls fill option1, option2
      // and option3 in the order Proxy wrote them.
      String mDUInfo = getMDUInfo(data.readInt(), data.readInt(), data.readInt());
      reply.writeNoException();
      reply.writeString(mDUInfo);
      break;
     case 14:
      data.enforceInterface(descriptor);
      String androidID = getAndroidID();
      reply.writeNoException();
      reply.writeString(androidID);
      break;
     case 15:
      data.enforceInterface(descriptor);
      String widevineID = getWidevineID();
      reply.writeNoException();
      reply.writeString(widevineID);
      break;
     case 16:
      data.enforceInterface(descriptor);
      String mDUInfoValCode = getMDUInfoValCode();
      reply.writeNoException();
      reply.writeString(mDUInfoValCode);
      break;
     default:
      // Unknown codes go to Binder's own handling, which covers other system transactions and
      // reports false for codes it does not know. That false is what triggers the default fallback
      // in Proxy.
      return super.onTransact(code, data, reply, flags);
    }
    // Returning true tells the binder driver this code was handled, so Proxy reads the reply
    // instead of using the default.
    return true;
   }
   // For the interface query, the reply is just the descriptor string, with no exception marker
   // before it.
   reply.writeString(descriptor);
   return true;
  }
 }

 /**
  * A nested class in an interface is implicitly public and static. This no-op implementation can
  * serve as the argument to setDefaultImpl.
  */
 class Default implements II3GService {
  @Override
  public IBinder asBinder() {
   // With no binder behind it, asBinder yields null. A Default is therefore only usable as a
   // direct local object.
   return null;
  }

  @Override
  public String getAndroidID() throws RemoteException {
   return null;
  }

  @Override
  public String getI3GAndVersion() throws RemoteException {
   return null;
  }

  @Override
  public String getInfoString() throws RemoteException {
   return null;
  }

  @Override
  public String getItem1() throws RemoteException {
   return null;
  }

  @Override
  public String getItem2(int index) throws RemoteException {
   return null;
  }

  @Override
  public String getMAC() throws RemoteException {
   return null;
  }

  @Override
  public String getMACHDD() throws RemoteException {
   return null;
  }

  @Override
  public String getMACNormalString() throws RemoteException {
   return null;
  }

  @Override
  public String getMDUInfo(int option1, int option2, int option3) throws RemoteException {
   return null;
  }

  @Override
  public String getMDUInfoValCode() throws RemoteException {
   return null;
  }

  @Override
  public String getProtocolString(int type, String arg1, String arg2, String arg3, String arg4, String arg5) throws RemoteException {
   return null;
  }

  @Override
  public String getWidevineID() throws RemoteException {
   return null;
  }

  @Override
  public int runI3GMobile() throws RemoteException {
   // Zero is the fallback result for runI3GMobile, and null is the fallback for every
   // object-returning method here.
   return 0;
  }

  @Override
  public Map runi3GGetEXData(boolean flag) throws RemoteException {
   return null;
  }

  @Override
  public void setCollServerInfo(String address, int port, int option) throws RemoteException {}

  @Override
  public void setWasServerInfo(String address, int port, String extra) throws RemoteException {}
 }
}
