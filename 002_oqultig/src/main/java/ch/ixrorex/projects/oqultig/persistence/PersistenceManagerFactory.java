package ch.ixrorex.projects.oqultig.persistence;

/**
 * The persistence manager factory.
 */
public class PersistenceManagerFactory {
    private static PersistenceManagerFactory INSTANCE;
    private PersistenceManager persistenceManager;

    /**
     * Hidden constructor.
     */
    protected PersistenceManagerFactory() {
    }

    /**
     * Get the factory instance.
     *
     * @return The PersistenceManagerFactory instance.
     */
    private static PersistenceManagerFactory getPersistenceManagerFactory() {
        // This lazy initialization is not synchronized, so concurrent first calls can create
        // separate instances.
        if (INSTANCE == null) {
            INSTANCE = new PersistenceManagerFactory();
        }
        return INSTANCE;
    }

    /**
     * Static helper method to get the persistence manager of the factory.
     *
     * @return The persistence manager which is linked to the factory.
     */
    public static PersistenceManager getPersistenceManager() {
        // The manager is built lazily and cached until reset clears it.
        if (getPersistenceManagerFactory().persistenceManager == null) {
            getPersistenceManagerFactory().persistenceManager = getPersistenceManagerFactory().buildPersistenceManager();
        }
        return getPersistenceManagerFactory().persistenceManager;
    }

    /**
     * Builds the persistence manager.
     *
     * @return The persistence manager.
     */
    private PersistenceManager buildPersistenceManager() {
        // Passes the singleton to the manager so that destroy can reset this factory.
        return new PersistenceManager(INSTANCE);
    }

    /**
     * Clean up the factory.
     * Currently, this only destroys related persistence manager instances.
     */
    protected void reset() {
        // This only drops the reference to the manager, and the factory instance itself is kept.
        persistenceManager = null;
    }
}
