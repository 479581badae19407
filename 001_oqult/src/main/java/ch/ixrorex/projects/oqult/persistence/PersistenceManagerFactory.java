/*
 * Lazily created singleton that caches one PersistenceManager, builds it on first request and
 * drops it on reset.
 */
package ch.ixrorex.projects.oqult.persistence;

public class PersistenceManagerFactory {

    private static PersistenceManagerFactory INSTANCE;
    private PersistenceManager persistenceManager;

    protected PersistenceManagerFactory() {
    }

    private static PersistenceManagerFactory getPersistenceManagerFactory() {
        if (INSTANCE == null) {
            INSTANCE = new PersistenceManagerFactory();
        }
        return INSTANCE;
    }

    public static PersistenceManager getPersistenceManager() {
        // Each call goes through getPersistenceManagerFactory, so the singleton exists before its
        // field is read.
        if (PersistenceManagerFactory.getPersistenceManagerFactory().persistenceManager == null) {
            PersistenceManagerFactory.getPersistenceManagerFactory().persistenceManager = PersistenceManagerFactory.getPersistenceManagerFactory().buildPersistenceManager();
        }
        return PersistenceManagerFactory.getPersistenceManagerFactory().persistenceManager;
    }

    private PersistenceManager buildPersistenceManager() {
        // The singleton is handed over so the manager's destroy can later call reset on it.
        return new PersistenceManager(INSTANCE);
    }

    protected void reset() {
        // Only the cached manager is dropped; the factory instance itself stays.
        this.persistenceManager = null;
    }
}
