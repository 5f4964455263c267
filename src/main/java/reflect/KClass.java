package reflect;

/**
 * A class as the reflection factory hands it out.
 */
public interface KClass {
    Class<?> getJavaClass();
}
