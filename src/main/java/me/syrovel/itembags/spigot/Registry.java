package me.syrovel.itembags.spigot;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * This class represents a registry which maps
 * lowercase identifiers to objects.
 */
public class Registry<T> {

    /**
     * The objects that are currently registered.
     */
    final BiMap<String, T> objects = HashBiMap.create();

    /**
     * Registers the objects type
     *
     * @param identifier the identifier to register
     * @param objectType the objects type to register
     */
    public void register(String identifier, T objectType) {
        // A null identifier or object is rejected before lowercasing.
        Preconditions.checkNotNull(identifier, "identifier");
        Preconditions.checkNotNull(objectType, "objectType");

        // Identifiers are case-insensitive because all are stored in lowercase; "Stone" and
        // "stone" collide.
        final String finalIdentifier = identifier.toLowerCase();

        Preconditions.checkArgument(!finalIdentifier.isEmpty(), "identifier is empty");
        Preconditions.checkArgument(!this.objects.containsKey(finalIdentifier),
                "identifier is already used (" + finalIdentifier  + ")");
        // The map is a BiMap, so each object may hold only one id. Registering the same object
        // under a second id is rejected.
        Preconditions.checkArgument(!this.objects.containsValue(objectType),
                "objects type is already registered (" + finalIdentifier  + ")");

        this.objects.put(finalIdentifier, objectType);
    }

    /**
     * Gets the id of the provided objects type, if
     * it doesn't exist, it will return absent.
     *
     * @param objectType the objects type
     * @return the objects id
     */
    public Optional<String> getId(T objectType) {
        // Reverse lookup through the BiMap inverse; absent when the object was never registered.
        return Optional.fromNullable(this.objects.inverse().get(Preconditions.checkNotNull(objectType, "objectType")));
    }

    /**
     * Gets the objects type based on the provided identifier,
     * if it doesn't exist, it will return absent.
     *
     * @param identifier the identifier
     * @return the objects type
     */
    public Optional<T> get2(String identifier) {
        // Lowercases the identifier as register does, so any casing of an id finds the entry.
        return Optional.fromNullable(this.objects.get(Preconditions.checkNotNull(identifier, "identifier").toLowerCase()));
    }

    /**
     * Gets a map containing all the registered objects types
     * and their identifiers.
     *
     * @return all registered objects
     */
    public Map<String, T> getAll() {
        // Returns an unmodifiable snapshot; later registrations are not reflected in it.
        return ImmutableMap.copyOf(this.objects);
    }
}
