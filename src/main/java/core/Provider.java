package core;

/**
 * Marks a type that ServiceManager can register and start.
 */
public interface Provider {
}
