/*
 * Constructing this object asks MdidSdkHelper.InitSdk for the device identifiers and passes itself
 * as the listener. When the helper calls OnSupport with a supplier, the OAID is forwarded to the
 * AppIdsUpdater callback. A null supplier or a null callback means nothing is forwarded.
 */
package com.wellavan.tools;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class OaidHelper implements IIdentifierListener
{
    private AppIdsUpdater _listener;

    public OaidHelper(Context context, AppIdsUpdater callback){
        _listener=callback;
        getDeviceIds(context);
    }

    public void getDeviceIds(Context cxt) {
        long start = System.currentTimeMillis();
        // The result code from InitSdk is only logged at debug level.
        int result = CallFromReflect(cxt);
        long time = System.currentTimeMillis() - start;
        Log.d(getClass().getSimpleName(),"return value: "+ String.valueOf(result));
    }

    private int CallFromReflect(Context cxt){
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupported, IdSupplier _supplier)
    {
        if (_supplier == null)
        {
            return;
        }
        String oaid = _supplier.getOAID();

        _supplier.getVAID();
        _supplier.getAAID();

        if (_listener != null){
            _listener.OnIdsAvalid(oaid.toString());
        }
    }

    public interface AppIdsUpdater
    {
        void OnIdsAvalid(String ids);
    }
}
