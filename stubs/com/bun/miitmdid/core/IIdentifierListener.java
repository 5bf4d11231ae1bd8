/* Stand-in for the OAID SDK's callback interface (see MdidSdkHelper). */
package com.bun.miitmdid.core;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
