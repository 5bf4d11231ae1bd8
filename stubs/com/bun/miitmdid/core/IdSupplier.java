/* Stand-in for the OAID SDK's id supplier (see MdidSdkHelper). */
package com.bun.miitmdid.core;

public interface IdSupplier {
    String getOAID();
}
