package me.syrovel.itembags.spigot;

import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.regex.Pattern;

/**
 * An immutable ordered list of key parts. Equality and hash go by the parts alone.
 */
public final class DataPath {
    public final ImmutableList<String> parts;

    public DataPath(char splitSeparator, String path) {
        // The separator is quoted so that '.' splits literally, e.g. ('.', "a.b.c") gives [a, b,
        // c]. String.split drops trailing empty parts, so "a.b." gives [a, b].
        this(path.split(Pattern.quote(String.valueOf(splitSeparator))));
    }

    private DataPath(String... parts) {
        this.parts = ImmutableList.copyOf(parts);
    }

    private DataPath(List<String> parts) {
        this.parts = ImmutableList.copyOf(parts);
    }

    public static DataPath of(String... keys) {
        return new DataPath(keys);
    }

    public static DataPath of(List<String> keys) {
        return new DataPath(keys);
    }

    /**
     * Creates a DataPath with {@code other} appended onto this path.
     *
     * @param other The path to append
     * @return A new DataPath object with {@code other} appended to this path
     */
    public final DataPath append(DataPath other) {
        final ImmutableList.Builder<String> builder = new ImmutableList.Builder<String>();
        builder.addAll(this.parts);
        builder.addAll(other.parts);
        // For example, [a] appended with [b, c] gives [a, b, c]. Both inputs stay unchanged.
        return new DataPath(builder.build());
    }

    /**
     * Splits the {@link DataPath} to a list with multiple instances.
     *
     * @return List of data paths
     */
    public final ImmutableList<DataPath> split() {
        final ImmutableList.Builder<DataPath> builder = new ImmutableList.Builder<DataPath>();
        for (final String path : this.parts) {
            // Each part becomes a one-part path and is not split again, e.g. [a, b.c] gives [a]
            // and [b.c].
            builder.add(new DataPath(path));
        }
        return builder.build();
    }

    /**
     * Joins together the string parts with the given separator
     *
     * @param separator The separator to use
     * @return The joined string
     */
    public final String join(String separator) {
        return Joiner.on(separator).join(this.parts);
    }

    /**
     * Joins together the string parts with the given separator
     *
     * @param separator The separator to use
     * @return The joined string
     */
    public final String join(char separator) {
        return join(String.valueOf(separator));
    }

    @Override
    public final String toString() {
        return join('.');
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.parts);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        final DataPath other = (DataPath) obj;
        return Objects.equal(this.parts, other.parts);
    }
}
