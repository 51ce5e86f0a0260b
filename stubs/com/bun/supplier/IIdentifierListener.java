// Stand-in for the MSA OAID SDK's listener (com.bun.supplier), which is not served by any registry.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
