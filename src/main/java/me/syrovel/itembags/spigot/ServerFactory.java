package me.syrovel.itembags.spigot;

/**
 * Creates the server specific implementations of the item bag services.
 */
public interface ServerFactory {

    /**
     * @return the factory that opens and creates inventories
     */
    ItemBagFactory createItemBagFactory();

    /**
     * @return the factory of bag recipes
     */
    BagRecipeFactory createRecipeFactory();

    /**
     * @param settings the registry of bag settings
     * @return the service of bag items over the registry
     */
    BagService createBagService(Registry<BagSettings> settings);
}
