package com.sybase.connector.repra.rep;

/**
 * An RepEventIdGenerator is responsible for creating unique
 * event identiffiers. These id's must be increasing numbers.
 * 
 */
public interface RepEventIdGenerator {

    /**
     * Generates a new unique identifier in increasing sequence.
     * One could oerhaps do this in the constructor, but 
     * users may wish to do so on a per-event basis, via a
     * remote connection. The main point is threads will
     * never execute concurrently by any means.
     * 
     * @return The unique id number.
     */
    public String nextEventId(int dbId);

    /**
     * Re-reads the id of the last committed event from the source stream.
     * 
     * @return The last committed unique id number.
     */
    public String lastCommittedEventId(int dbId);

}
