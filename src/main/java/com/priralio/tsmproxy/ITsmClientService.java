/*
 * Declares the binder interface of a TSM client service. It covers version and option calls,
 * client registration by id and stId, sending TsmRequest objects and reading bytes back, checking
 * and processing byte buffers, listener registration and release. Every method except notify
 * declares RemoteException.
 */
package com.priralio.tsmproxy;

import android.os.IInterface;
import android.os.RemoteException;

import com.priralio.usimlib.TsmRequest;

public interface ITsmClientService extends IInterface{
    public int getVersion() throws RemoteException;
    public void setOption(int clientId, int optionType) throws RemoteException;
    public int register(int clientId, String stId) throws RemoteException;
    public void unregister(int clientId) throws RemoteException;
    public void send(int clientId, TsmRequest tsmRequest) throws RemoteException;
    public byte[] read(int clientId) throws RemoteException;
    public boolean verify(byte[] data, int len) throws RemoteException;
    public byte[] process(byte[] data, int len) throws RemoteException;
    public void setValue(int clientId, String iccid) throws RemoteException;
    public int registerListener(ITsmClientServiceListener listener) throws RemoteException;
    public void release(int clientId) throws RemoteException;

    public void notify(int clientId, String action);
}
