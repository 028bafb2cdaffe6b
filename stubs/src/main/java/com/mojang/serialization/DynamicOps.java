// Stand-in for DataFixerUpper's DynamicOps (plain): a data format; converts a value of it into another format.
package com.mojang.serialization;

public interface DynamicOps<T> {
    <U> U convertTo(DynamicOps<U> outOps, T input);
}
