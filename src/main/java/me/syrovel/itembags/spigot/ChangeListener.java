package me.syrovel.itembags.spigot;

/**
 * Represents a container which listens to changes of a data view.
 */
public interface ChangeListener {
    
    /**
     * Called when the data view changes.
     * 
     * @param view The data view
     */
    void onChange(NbtDataView view);    

}
