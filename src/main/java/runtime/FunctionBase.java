package runtime;

/**
 * A function object; Lambda is its base.
 */
public interface FunctionBase<R> {
}
