// Stand-in for the MSA OAID SDK (com.bun.miitmdid): the callback with the device's ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
