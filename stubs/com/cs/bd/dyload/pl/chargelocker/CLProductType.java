// Stand-in for the maker's charge-locker product types (com.cs.bd.dyload.pl.chargelocker).
package com.cs.bd.dyload.pl.chargelocker;

public enum CLProductType {
    DefaultProduct
}
