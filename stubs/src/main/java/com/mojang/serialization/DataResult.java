// Stand-in for DataFixerUpper's DataResult (plain; only what N10 Custom calls): a value, or none after an error.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R result;

    private DataResult(R result) { this.result = result; }

    public static <R> DataResult<R> success(R result) { return new DataResult<>(result); }

    /**
     * The message is dropped here, unlike DataFixerUpper, which keeps it.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null); }

    public Optional<R> result() { return Optional.ofNullable(result); }
}
