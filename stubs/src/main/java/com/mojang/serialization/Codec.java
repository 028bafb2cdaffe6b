// Stand-in for DataFixerUpper's Codec (plain; only what N10 Custom calls): decodes a value from data of any format.
package com.mojang.serialization;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}
