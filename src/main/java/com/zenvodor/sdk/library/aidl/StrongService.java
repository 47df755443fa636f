/*
 * Binder interface with two no-argument calls. StrongServiceStub sends incoming transaction codes
 * to doFirst or doSecond after checking the interface token, answers the descriptor query, and
 * passes any other code to Binder's default handling.
 */
package com.zenvodor.sdk.library.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public  interface StrongService extends IInterface{
	public void doFirst() throws RemoteException;

    public void doSecond() throws RemoteException;

    public abstract class StrongServiceStub extends Binder implements StrongService{
    	/**
    	 * Token the caller must write first; enforceInterface throws when the parcel carries any
    	 * other.
    	 */
    	private static final String DESCRIPTOR = "com.zenvodor.sdk.library.aidl.StrongService";
    	private static final int TRANSACTION_DO_FIRST =IBinder.FIRST_CALL_TRANSACTION;
    	/**
    	 * These codes must match the ones the calling side sends.
    	 */
    	private static final int TRANSACTION_DO_SECOND = IBinder.FIRST_CALL_TRANSACTION + 1;
    	public StrongServiceStub(){
    		// Lets queryLocalInterface with this descriptor return this object to callers in the
    		// same process.
    		this.attachInterface(this, DESCRIPTOR);
    	}
    	@Override
    	public IBinder asBinder() {
    		return this;
    	}
    	@Override
    	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    			throws android.os.RemoteException {
    		switch (code) {
    		case TRANSACTION_DO_FIRST:
    			data.enforceInterface(DESCRIPTOR);
    			this.doFirst();
    			reply.writeNoException();
    			return true;
    		case TRANSACTION_DO_SECOND:
    			data.enforceInterface(DESCRIPTOR);
    			this.doSecond();
    			reply.writeNoException();
    			return true;
    		case INTERFACE_TRANSACTION:
    			reply.writeString(DESCRIPTOR);
    			return true;
    		}
    		return super.onTransact(code, data, reply, flags);
    	}
    	
    	
    }
}
